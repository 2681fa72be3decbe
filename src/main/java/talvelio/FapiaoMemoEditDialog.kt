/*
 * Shows a dialog fragment whose Compose content lets the user edit one line of memo text and hand
 * it back. newInstance seeds the text state, setOnSaveListener stores a callback, and showIn
 * attaches the fragment to an activity's fragment manager. Content reads and writes memoValue on
 * every edit. The save button passes the current text to the callback and then dismisses, while
 * the other button only dismisses.
 */
package talvelio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getFpSp
import valbevik.fpClickable
import valbevik.orZero
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import kotlinx.coroutines.delay

class FapiaoMemoEditDialog: BaseAlertDialog() {
    /**
     * Compose snapshot state, so Content recomposes whenever it is reassigned; it holds both the
     * text and the cursor selection.
     */
    var memoValue: TextFieldValue by mutableStateOf(TextFieldValue(""))
    /**
     * Called with the final text on save; when null, saving only dismisses.
     */
    var onMemoSaved: ((String) -> Unit)? = null

    companion object {
        fun newInstance(fapiaoMemo: String?): FapiaoMemoEditDialog {
            return FapiaoMemoEditDialog().apply {
                val memo = fapiaoMemo.orEmpty()
                // Collapses the cursor after the last character, so "abc" yields TextRange(3); for
                // a null memo the text is empty via orEmpty, and the position comes from orZero on
                // a null length.
                memoValue = TextFieldValue(memo, TextRange(fapiaoMemo?.length.orZero()))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent { Content() }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Content() {
        val focusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        // Keyed on Unit, so it runs once when Content enters composition. After 400 ms it moves
        // focus to the text field through focusRequester, which only works because the field's
        // modifier chain attaches that requester. It then shows the soft keyboard if a controller
        // is available.
        LaunchedEffect(Unit) {
            delay(400)
            focusRequester.requestFocus()
            keyboardController?.show()
        }

        Column(
            modifier = Modifier.fillMaxWidth().background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ColumnSpacer(30.dp)

            Text(
                "\u62a5\u9500\u8bf4\u660e",
                color = Black1,
                fontSize = 17.getFpSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            ColumnSpacer(16.dp)

            Text(
                "\u6d88\u8d39\u573a\u666f/\u62a5\u9500\u8bf4\u539f\u56e0\uff0c\u5982\u63d0\u4ea4\uff0c\u5ba1\u6838\u4eba\u5458\u53ef\u89c1",
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                color = Black6,
                fontSize = 16.getFpSp(),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            ColumnSpacer(16.dp)

            // Every edit replaces memoValue, keeping text and selection together. In the modifier
            // chain the first padding sits outside the 1 dp border and the second padding sits
            // inside it, so the text is inset 10 dp by 15 dp from the border.
            BasicTextField(
                value = memoValue,
                onValueChange = { newValue: TextFieldValue -> memoValue = newValue },
                modifier = Modifier.padding(start = 24.dp, end = 24.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .border(1.dp, Black6, Rounded8dp)
                    .padding(horizontal = 10.dp, vertical = 15.dp,)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Black1, fontSize = 17.getFpSp(), lineHeight = 24.getFpSp(),
                ),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                decorationBox = { innerTextField ->
                    if (memoValue.text.isEmpty()) {
                        // With empty text the placeholder is drawn over the inner field in a Box
                        // aligned start-centre; innerTextField is still called so the cursor and
                        // input keep working.
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                            innerTextField()
                            Text(
                                "\u8bf7\u8f93\u5165",
                                modifier = Modifier,
                                color = Black3,
                                fontSize = 17.getFpSp(),
                                lineHeight = 24.getFpSp(),
                            )
                        }
                    } else {
                        // Once there is any text, the placeholder disappears and only the field is
                        // drawn.
                        innerTextField()
                    }
                }
            )

            ColumnSpacer(46.dp)

            FPHorizontalDivider()

            // Both buttons take weight 1f, so they split the row width equally on either side of
            // the vertical divider.
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp),
            ) {

                // Dismisses without calling onMemoSaved, so any edits are dropped; its label comes
                // from a string resource.
                FPText(stringResource(2131820703),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(
                            onClick = { dismiss() }
                        ), color = Black3, fontSize = 17.getFpSp(),
                    fontWeight = FontWeight.Medium, alignment = Alignment.Center)

                FPVerticalDivider()

                // Invokes the callback with the plain text, not the selection, before dismissing.
                FPText("\u4fdd\u5b58",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(
                            onClick = {
                                onMemoSaved?.invoke(memoValue.text)
                                dismiss()
                            }
                        ), color = Blue1, fontSize = 17.getFpSp(),
                    fontWeight = FontWeight.Medium, alignment = Alignment.Center)
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance and before showIn.
     */
    fun setOnSaveListener(listener: (String) -> Unit): FapiaoMemoEditDialog {
        onMemoSaved = listener
        return this
    }

    fun showIn(context: Context) {
        // For any other kind of context nothing is shown and no error is raised; otherwise the
        // fragment is added under the tag fapiao_memo.
        if (context is FragmentActivity) {
            show(context.supportFragmentManager, "fapiao_memo")
        }
    }
}
