/*
 * Shows a bottom-sheet dialog in which the user enters text and starts recognition, then delivers
 * the outcome. onCreateView hosts the Compose screen TextRecognitionContent, which reads and
 * writes the text through viewModel.textFieldValue; that same value decides whether the recognize
 * button is enabled. onViewCreated stretches the Material sheet to nearly full screen and collects
 * viewModel.resultFlow while the fragment is resumed. Each result goes to a parent
 * InvoiceBasicInfoFragment when there is one, and otherwise is handled here by onRecognizeResult.
 * An inner ModalBottomSheetLayout holds a two-item menu whose actions share the screen's coroutine
 * scope and sheet state.
 */
package app.ui.viewmodels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.recognition.TextRecognitionViewModel
import base.BaseActivity
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import kotlinx.coroutines.launch
import navigation.AppNavigator
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import ui.theme.Rounded6dp
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.dpInt
import app.util2.fpSp
import app.util2.screenHeight

class TextRecognitionFragment : SheetDialogFragment() {

  /**
   * Scoped to this fragment through viewModels(), so it survives configuration changes but ends
   * with the fragment; the text field state and the result flow both live here.
   */
  val viewModel: TextRecognitionViewModel by viewModels()

  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  fun TextRecognitionContent() {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Starts hidden, and skipHalfExpanded makes the menu sheet go straight from hidden to fully
    // expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The height of screenHeight minus 16dp matches the peekHeight set in onViewCreated, so the
    // dialog opens with a 16dp gap above it.
    ModalBottomSheetLayout(
      modifier = Modifier
        .fillMaxWidth()
        .height(screenHeight - 16.dp)
        .background(Blue5, TopHalfRounded10dp)
        .pointerInput(Unit) {
          // Any touch outside the text field drops the keyboard focus
          forEachGesture {
            awaitPointerEventScope {
              // requireUnconsumed = false lets this see a press even when a child, such as a
              // button or the text field, has already consumed it.
              awaitFirstDown(requireUnconsumed = false)
            }
            // Runs once per gesture, right after the first press, without waiting for the finger
            // to lift.
            focusManager.clearFocus()
          }
        },
      sheetState = modalBottomSheetState,
      sheetShape = TopHalfRounded10dp,
      sheetBackgroundColor = White,
      sheetContent = {
        BottomMenu(
          LaunchFirstStep(coroutineScope, modalBottomSheetState),
          LaunchSecondStep(coroutineScope, modalBottomSheetState),
        )
      },
      content = {
        Column(
          modifier = Modifier.fillMaxSize(),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Top bar, 54dp tall, with the close icon pinned to the start edge and the title centred
          // over the full width.
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(54.dp),
          ) {
            Icon(
              modifier = Modifier
                .fillMaxHeight()
                .fpClickable(onClick = DismissAction(this@TextRecognitionFragment))
                .padding(horizontal = 20.dp)
                .align(Alignment.CenterStart),
              painter = painterResource(R.drawable.drawable_baseline_close_24),
              tint = Black1,
              contentDescription = null,
            )
            Text(
              modifier = Modifier.align(Alignment.Center),
              text = stringResource(2131821157),
              color = Black1,
              fontSize = 17.fpSp,
              fontWeight = FontWeight.Normal,
            )
          }
          // Local focus flag, set by FocusChangedHandler; it only swaps the border colour, from
          // White (invisible on the white field) to Blue1 while focused.
          val isFocused = remember { mutableStateOf(false) }
          // The value comes from the view model and every edit goes through TextChangedHandler.
          // The outer padding sits outside the background, and the inner 16dp padding keeps the
          // text inside the border.
          BasicTextField(
            value = viewModel.textFieldValue,
            onValueChange = TextChangedHandler(this@TextRecognitionFragment),
            modifier = Modifier
              .padding(start = 10.dp, top = 10.dp, end = 10.dp)
              .fillMaxWidth()
              .height(160.dp)
              .background(White, shape = Rounded8dp)
              .border(1.dp, if (isFocused.value) Blue1 else White, Rounded8dp)
              .padding(all = 16.dp)
              .onFocusChanged(FocusChangedHandler(isFocused)),
            textStyle = TextStyle(color = Black1, fontSize = 16.fpSp),
            decorationBox = { DecorationContentLambda(this@TextRecognitionFragment).invoke(it) },
          )
          // Recognize button: when the text is blank, including whitespace only such as "  ", it
          // is drawn at 0.4 alpha and clicks are disabled; any visible character enables it at
          // full alpha.
          FPText(
            modifier = Modifier
              .padding(start = 10.dp, top = 20.dp, end = 10.dp)
              .fillMaxWidth()
              .height(42.dp)
              .alpha(if (viewModel.textFieldValue.text.isBlank()) 0.4f else 1.0f)
              .background(Blue1, shape = Rounded6dp)
              .fpClickable(
                enabled = !viewModel.textFieldValue.text.isBlank(),
                onClick = RecognizeClickAction(this@TextRecognitionFragment),
              ),
            text = stringResource(2131821074),
            color = White,
            fontSize = 16.fpSp,
            alignment = Alignment.Center,
            fontWeight = FontWeight.Normal,
          )
          // Clickable link row; the outer top padding sits outside the click area and the 20dp
          // inner padding enlarges the touch target.
          Row(
            modifier = Modifier
              .padding(top = 20.dp)
              .fpClickable(onClick = OpenJoinGroupAction)
              .padding(horizontal = 20.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
          ) {
            Text(
              text = stringResource(2131820959),
              fontSize = 14.fpSp,
              color = Blue1,
            )
            RowSpacer(4.dp)
            Icon(
              modifier = Modifier,
              painter = painterResource(R.drawable.drawable_help_outline_24),
              tint = Blue1,
              contentDescription = null,
            )
          }
        }
      },
    )
  }

  @Composable
  fun BottomMenu(onCloseAutoRecognition: () -> Unit, onClose: () -> Unit) {
    // navigationBarsPadding keeps the lower row above the system navigation bar.
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
      FPText(
        text = stringResource(2131820718),
        modifier = Modifier
          .fillMaxWidth()
          .height(56.dp)
          .fpClickable(onClick = ForwardingFunctionA(onCloseAutoRecognition)),
        color = Black1,
        fontSize = 17.fpSp,
        alignment = Alignment.Center,
      )
      FPHorizontalDivider(
        height = 8.dp,
      )
      FPText(
        text = stringResource(2131820703),
        modifier = Modifier
          .fillMaxWidth()
          .height(56.dp)
          .fpClickable(onClick = ForwardingFunctionB(onClose)),
        color = Black1,
        fontSize = 17.fpSp,
        alignment = Alignment.Center,
      )
    }
  }

  /**
   * Shows the dialog only when the context is a BaseActivity; for any other context nothing
   * happens and nothing is reported.
   */
  fun showIn(context: Context) {
    (context as? BaseActivity)?.let { activity ->
      show(activity.supportFragmentManager, "text_recognition")
    }
  }

  override fun getTheme(): Int {
    return R.style.SheetDialogStyle
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The Compose tree is the whole dialog view, so its state follows the view model rather than a
    // layout file.
    return ComposeView(requireContext()).apply {
      setContent {
        TextRecognitionContent()
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A tap on the dim area outside the sheet cancels the dialog.
    dialog?.setCanceledOnTouchOutside(true)
    // Looks up the Material bottom-sheet container. runCatching guards BottomSheetBehavior.from,
    // which throws when the view has no BottomSheetBehavior.
    dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheetView ->
      runCatching {
        BottomSheetBehavior.from(bottomSheetView)
      }.onSuccess { bottomSheetBehavior ->
        bottomSheetBehavior.peekHeight =
          ScreenUtils.getScreenHeight() - 16.dpInt
      }
    }
    lifecycleScope.launch {
      // Collection is cancelled when the fragment drops below RESUMED and starts again on resume,
      // so results are handled only while the dialog is in front.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.resultFlow.collect { result ->
          (parentFragment as? InvoiceBasicInfoFragment)?.receiveResult(result)
          if (parentFragment !is InvoiceBasicInfoFragment) {
            onRecognizeResult(result)
          }
        }
      }
    }
  }

  // 单独打开（不在发票基本信息页内）时自己处理识别结果：导入后打开导入记录（其他导入记录）
  private fun onRecognizeResult(result: Pair<Int, String>) {
    // The loading indicator is hidden first, whatever the outcome.
    dismissLoading()
    // A first value of 1 means success; any other code shows the second value as the error message
    // and keeps the dialog open so the user can retry.
    if (result.first == 1) {
      fpToast("识别成功，已导入发票")
      // Navigation uses requireContext, so it must happen before dismiss() detaches the fragment.
      AppNavigator.openImportLogList(requireContext())
      dismiss()
    } else {
      fpToast(result.second)
    }
  }

  companion object {

    /**
     * Takes no arguments and sets no Bundle; all state comes from the view model after creation.
     */
    fun newInstance(): TextRecognitionFragment {
      return TextRecognitionFragment()
    }
  }
}
