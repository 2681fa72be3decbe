/*
 * Shows a bottom-sheet-themed DialogFragment, built with Compose, where the user edits a name and
 * sees a date. The name and date live in Compose state on the fragment itself, so typing in the
 * field and any outside assignment to date both redraw the content. Callers build it with
 * newInstance, attach listeners through the chainable setters, then call showIn. Tapping the date
 * row hands the current values to the change listener and keeps the dialog open. Confirm passes
 * them to the confirm listener and then dismisses, while cancel only dismisses; in both callbacks
 * a null date arrives as an empty string.
 */
package reimbursement.ui

import a1.Text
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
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
import click.clickable
import click.simpleClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.Rounded8dp
import ui.theme.White

class ReimbursementInfoModifyDialog : DialogFragment() {
    /**
     * Holds the whole TextFieldValue so cursor and selection travel with the text; every
     * assignment recomposes the field and the clear icon.
     */
    var name by mutableStateOf(TextFieldValue(""))
    /**
     * Null means no date yet; it is shown as empty text and passed to listeners as "".
     */
    var date by mutableStateOf<String?>(null)
    /**
     * Called only from the confirm button, just before dismiss; if null, confirm simply closes the
     * dialog.
     */
    private var confirmListener: ((name: TextFieldValue, date: String) -> Unit)? = null
    /**
     * Called when the date row is tapped; the dialog stays open so the caller can pick a date and
     * write it back into date, which the row then redraws.
     */
    private var changeListener: ((name: TextFieldValue, date: String) -> Unit)? = null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ReimbursementInfoModifyContent() {
        // This is the soft keyboard controller, not a focus manager; it can be null, hence the
        // safe calls everywhere it is used.
        val focusManager = LocalSoftwareKeyboardController.current
        Column(
            Modifier.fillMaxWidth().background(White, shape = Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 打开时聚焦输入框并弹出键盘
            val focusRequester = remember { FocusRequester() }
            // Keyed on Unit, so it runs once when the content enters composition rather than on
            // every recomposition; by then focusRequester is attached to the text field below.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
                focusManager?.show()
            }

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
            // The border turns Blue1 while isFocused is true; onFocusChanged on the text field
            // keeps that flag current.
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
                // The field is controlled: onValueChange must write back into name, or typed
                // characters would never appear.
                BasicTextField(
                    value = name,
                    onValueChange = {
                        name = it.copy()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { isFocused.value = it.isFocused },
                    textStyle = TextStyle(
                        color = Black1,
                        fontSize = 17.fpSp
                    ),
                    singleLine = true,
                    maxLines = 1,
                ) { innerTextField ->
                    if (name.text.isBlank()) {
                        // Stacks the hint over the empty inner field, both start-aligned; since
                        // isBlank is used, a value of "  " also shows the hint over the spaces.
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
                // The clear icon appears only with non-blank text and focus; tapping it replaces
                // name with an empty TextFieldValue, resetting the cursor to 0.
                if (!name.text.isBlank() && isFocused.value) {
                    Image(
                        painter = painterResource(app.abc.ui2.R.drawable.abc_drawable_edit_name_delete),
                        contentDescription = null,
                        modifier = Modifier
                            .simpleClickable { name = TextFieldValue("") }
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
                    .clickable {
                        // Hides the keyboard first, then hands over the current name and date; the
                        // dialog itself does not change date here.
                        focusManager?.hide()
                        changeListener?.invoke(name, date ?: "")
                    }
                    .padding(start = 24.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A literal label rather than a string resource, unlike the other texts.
                Text(
                    text = "填报日期",
                    modifier = Modifier.padding(),
                    color = Black2_5,
                    fontSize = 16.fpSp
                )
                // Takes the leftover width so the date text and arrow sit at the row's end.
                Spacer(Modifier.weight(1f))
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
                FPText(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // Cancel notifies no listener; any edits to name are dropped with the
                            // dialog.
                            focusManager?.hide()
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = "确认修改",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // Order matters: keyboard hidden, listener sees the final values, and
                            // only then the fragment is dismissed.
                            focusManager?.hide()
                            confirmListener?.invoke(name, date ?: "")
                            dismiss()
                        },
                    color = Blue1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * The ComposeView reads the fragment's name and date state directly, so no arguments bundle is
     * involved.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ReimbursementInfoModifyContent() }
        }

    /**
     * Returns this for chaining, for example newInstance(n, d).setConfirmListener {
     * }.showIn(activity); calling it again replaces the earlier listener.
     */
    fun setConfirmListener(listener: (name: TextFieldValue, date: String) -> Unit): ReimbursementInfoModifyDialog {
        confirmListener = listener
        return this
    }

    /**
     * Same chaining pattern; only the most recently set listener is kept.
     */
    fun setChangeListener(listener: (name: TextFieldValue, date: String) -> Unit): ReimbursementInfoModifyDialog {
        changeListener = listener
        return this
    }

    /**
     * Does nothing when the activity is not a FragmentActivity.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.let {
            // Shown under this fixed tag in the activity's support fragment manager.
            show(it, "reimbursement_info_modify")
        }
    }

    companion object {
        /**
         * Sets both state fields on a fresh instance before it is shown; a null initialDate leaves
         * the date row empty.
         */
        fun newInstance(initialName: TextFieldValue, initialDate: String?): ReimbursementInfoModifyDialog {
            val dialog = ReimbursementInfoModifyDialog()
            dialog.name = initialName
            dialog.date = initialDate
            return dialog
        }
    }
}
