/*
 * Shows a bottom-sheet dialog fragment, built in Compose, where the user edits a reimbursement
 * name and sees its fill-in date. A caller makes it with newInstance, attaches callbacks through
 * the chained setters, then calls showIn. The name and date are Compose state on the fragment, so
 * typing redraws the screen, and the click handlers read the values back from the fragment. Each
 * small handler class holds the keyboard controller and the dialog. Tapping the date row passes
 * the current values to changeListener, the confirm button passes them to confirmListener, and
 * cancel only closes; all three hide the keyboard and dismiss.
 */
package reimbursement.ui

import androidx.compose.material.Text
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.Rounded8dp
import ui.theme.White
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A bare constructor leaves name empty and date null; newInstance is the path that seeds both
 * before showing.
 */
class ReimbursementInfoModifyDialog : DialogFragment() {
    /**
     * It is Compose state, so the text field, hint and clear button recompose when it changes.
     * Listeners receive the whole TextFieldValue, selection included.
     */
    var name by mutableStateOf(TextFieldValue(""))
    /**
     * Null displays as an empty label and reaches both listeners as an empty string.
     */
    var date by mutableStateOf<String?>(null)
    /**
     * Invoked by CancelAction from the confirm button; while null, that tap only hides the
     * keyboard and closes.
     */
    private var confirmListener: ((name: TextFieldValue, date: String) -> Unit)? = null
    /**
     * Invoked by ConfirmAction when the date row is tapped, so the caller gets the current name
     * and date; while null, that tap only closes.
     */
    private var changeListener: ((name: TextFieldValue, date: String) -> Unit)? = null

    /**
     * Gives the fragment's dialog window the app's BottomSheetDialog style.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialog

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ReimbursementInfoModifyContent() {
        // Despite its name, this is the software keyboard controller and may be null, so every
        // handler checks it with ?. before hiding or showing.
        val focusManager = LocalSoftwareKeyboardController.current
        Column(
            Modifier.fillMaxWidth().background(White, shape = Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 打开时聚焦输入框并弹出键盘
            val focusRequester = remember { FocusRequester() }
            // Keyed on Unit, so the delayed focus runs once when the content first composes. It is
            // cancelled if the content leaves composition before the 250 ms pass.
            LaunchedEffect(Unit, ShowAfterDelay(focusRequester, focusManager))

            ColumnSpacer(30.dp)
            Text(
                text = stringResource(R.string.abc_transaction_edit_title),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Medium
            )

            ColumnSpacer(16.dp)
            Text(
                text = stringResource(R.string.reimbursement_info_modify_fill_name),
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                color = Black6,
                fontSize = 16.fpSp
            )

            // 输入框
            val isFocused = remember { mutableStateOf(false) }
            // The border is Blue1 while the field has focus and Border1 otherwise, read from
            // isFocused on each recomposition.
            Row(
                modifier = Modifier
                    .padding(start = 24.dp, top = 18.dp, end = 24.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(
                        1.dp,
                        if (isFocused.value) Blue1 else Border1,
                        Rounded8dp
                    )
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onValueChange writes every edit back into name. BasicTextField only shows the
                // value it is given, so without that write typed text would not appear.
                BasicTextField(
                    value = name,
                    onValueChange = {
                        name = it.copy()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged(FocusChangeHandler(isFocused)),
                    textStyle = TextStyle(
                        color = Black1,
                        fontSize = 17.fpSp
                    ),
                    singleLine = true,
                    maxLines = 1,
                ) { innerTextField ->
                    if (name.text.isBlank()) {
                        // innerTextField comes first and the hint second inside the Box, so the
                        // hint draws over the empty field. Because isBlank is used, a name of only
                        // spaces still shows the hint.
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                            innerTextField()
                            Text(
                                text = stringResource(R.string.reimbursement_info_modify_name),
                                color = Black3,
                                fontSize = 17.fpSp
                            )
                        }
                    } else {
                        innerTextField()
                    }
                }
                // The clear icon shows only when the field is focused and holds non-blank text.
                // Tapping it sets name to an empty value, which puts the cursor at 0.
                if (!name.text.isBlank() && isFocused.value) {
                    Image(
                        painter = painterResource(R.drawable.abc_drawable_edit_name_delete),
                        contentDescription = null,
                        modifier = Modifier
                            .fpClickable { name = TextFieldValue("") }
                            .padding(horizontal = 12.dp, vertical = 14.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }

            ColumnSpacer(20.dp)
            FPHorizontalDivider()

            // 日期
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .fpClickable(onClick = ConfirmAction(focusManager, this@ReimbursementInfoModifyDialog))
                    .padding(start = 24.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole date row is the tap target for ConfirmAction, which hands off the
                // values and then closes this dialog rather than editing the date here.
                Text(
                    text = "填报日期",
                    modifier = Modifier.padding(),
                    color = Black2_5,
                    fontSize = 16.fpSp
                )
                Spacer(Modifier.weight(1f))
                // The date cannot be changed inside this dialog; it is only displayed, and shows
                // nothing while date is null.
                Text(
                    text = date ?: "",
                    color = Black1,
                    fontSize = 16.fpSp
                )
                Image(
                    painter = painterResource(R.drawable.reimbursement_info_modify_date_arrow_right),
                    contentDescription = null
                )
            }
            FPHorizontalDivider()

            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp)
            ) {
                // Cancel uses DismissAction, which calls neither listener, so any edits to name
                // are dropped.
                FPText(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = DismissAction(focusManager, this@ReimbursementInfoModifyDialog)),
                    color = Black3,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                // The confirm button uses CancelAction, and its cancel method is the one that
                // reports name and date through confirmListener.
                FPText(
                    text = "确认修改",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = CancelAction(focusManager, this@ReimbursementInfoModifyDialog)),
                    color = Blue1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * The content reads name and date from this fragment's state. Values seeded by newInstance
     * appear on the first draw, and later changes recompose.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ReimbursementInfoModifyContent() }
        }

    /**
     * A non-null savedInstanceState means the system recreated the fragment. It is closed at once
     * through the state-loss variant, and returning that call yields Unit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
    }

    /**
     * Returns the same dialog so the setters and showIn can be chained. A second call replaces the
     * earlier listener.
     */
    fun setConfirmListener(listener: (name: TextFieldValue, date: String) -> Unit): ReimbursementInfoModifyDialog {
        confirmListener = listener
        return this
    }

    /**
     * Chains like setConfirmListener, and a later call overwrites the stored changeListener.
     */
    fun setChangeListener(listener: (name: TextFieldValue, date: String) -> Unit): ReimbursementInfoModifyDialog {
        changeListener = listener
        return this
    }

    /**
     * Shows the dialog under the tag reimbursement_info_modify only when the activity is a
     * FragmentActivity; for any other Activity nothing happens.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.let {
            show(it, "reimbursement_info_modify")
        }
    }

    // Requests focus and shows the keyboard after a short delay.
    class ShowAfterDelay(
        val focusRequester: FocusRequester,
        val keyboard: SoftwareKeyboardController?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Serves as the suspend CoroutineScope block that LaunchedEffect runs. It waits 250 ms,
         * then requests focus, and skips showing the keyboard when no controller exists.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            delay(250)
            focusRequester.requestFocus()
            keyboard?.show()
        }
    }

    /**
     * Copies each focus change into the shared isFocused state, which drives both the border
     * colour and the clear icon.
     */
    class FocusChangeHandler(val state: MutableState<Boolean>) :
        Function1<FocusState, Unit> {
        override fun invoke(focusState: FocusState) {
            onFocusChanged(focusState)
        }

        fun onFocusChanged(focusState: FocusState) {
            state.value = focusState.isFocused
        }
    }

    // 点填报日期：收起键盘，交出当前名称与日期去选日期，关闭弹窗
    class ConfirmAction(
        val keyboard: SoftwareKeyboardController?,
        val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            confirm()
        }

        /**
         * First hides the keyboard, then calls changeListener with a null date sent as "", then
         * dismisses. The listener therefore runs while the dialog is still showing.
         */
        fun confirm() {
            keyboard?.hide()
            dialog.changeListener?.invoke(dialog.name, dialog.date ?: "")
            dialog.dismiss()
        }
    }

    class DismissAction(
        val keyboard: SoftwareKeyboardController?, val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            hideAndDismiss()
        }

        /**
         * Hides the keyboard and closes, leaving name, date and both listeners untouched.
         */
        fun hideAndDismiss() {
            keyboard?.hide()
            dialog.dismiss()
        }
    }

    // 点「确认修改」：收起键盘，交出名称与日期，关闭弹窗
    class CancelAction(
        val keyboard: SoftwareKeyboardController?,
        val dialog: ReimbursementInfoModifyDialog
    ) : Function0<Unit> {
        override fun invoke() {
            cancel()
        }

        /**
         * Runs in the same order as ConfirmAction.confirm, but reports through confirmListener
         * instead of changeListener.
         */
        fun cancel() {
            keyboard?.hide()
            dialog.confirmListener?.invoke(dialog.name, dialog.date ?: "")
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Seeds the Compose state fields before any view exists. No listener is attached here, so
         * the setters must be called for any tap to report back.
         */
        fun newInstance(initialName: TextFieldValue, initialDate: String?): ReimbursementInfoModifyDialog {
            val dialog = ReimbursementInfoModifyDialog()
            dialog.name = initialName
            dialog.date = initialDate
            return dialog
        }
    }
}
