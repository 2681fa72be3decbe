/*
 * Shows a dialog fragment, built with Compose, in which the user edits a free-text explanation for
 * a reimbursement set and confirms it. Callers seed the text with newInstance, chain setListener
 * to receive the result, then call showIn. The text lives in a snapshot-state field of the
 * fragment, and the composable body reads and writes it through the explanation property, so each
 * change recomposes the input. Edits longer than 100 characters are refused with a toast, and only
 * the right-hand button passes the current value to the listener before dismissing.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.R
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.dialog.fpToast
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getFpSp
import kotlinx.coroutines.delay
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.Border1
import ui.theme.White
import ui.theme.Rounded8dp

class ReimbursementExplanationDialog : DialogFragment() {

    /**
     * Held as Compose state on the fragment itself, so that newInstance can set it before any
     * composition exists and renderContent still recomposes when it changes.
     */
    private val explanationState = mutableStateOf(TextFieldValue(""))

    /**
     * Stays null until setListener is called. If it is null, confirming just dismisses the dialog
     * without reporting the text.
     */
    private var listener: ((TextFieldValue) -> Unit)? = null

    override fun getTheme() = R.style.FlatDialogWrapStyle_Animation

    /**
     * A plain wrapper over explanationState, so reads inside composables are tracked and writes
     * trigger recomposition.
     */
    var explanation: TextFieldValue
        get() = explanationState.value
        set(value) {
            explanationState.value = value
        }

    @Composable
    fun renderContent() {
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val focusRequester = remember { FocusRequester() }
            // Focus the input and open the keyboard shortly after the dialog appears
            LaunchedEffect(Unit) {
                // The 250 ms wait runs once, when this effect first enters composition, before
                // focus and the keyboard are requested. The effect is keyed on Unit, so later
                // recompositions do not refocus the input.
                delay(250)
                focusRequester.requestFocus()
                keyboardController?.show()
            }
            ColumnSpacer(30.dp)
            Text(
                text = "报销集说明",
                color = Black1,
                fontSize = getFpSp(17),
                fontWeight = FontWeight.Bold
            )
            ColumnSpacer(16.dp)
            Text(
                text = "对报销集进行说明，审批/协作人均可见",
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                color = Black6,
                fontSize = getFpSp(16),
            )
            // Toggled by the field's focus callback and used only to switch the border between
            // Blue1 and Border1.
            var isHighlighted by remember { mutableStateOf(false) }
            Row(
                modifier = Modifier
                    .padding(start = 24.dp, top = 18.dp, end = 24.dp)
                    .fillMaxWidth()
                    .height(156.dp)
                    .border(
                        width = 1.dp,
                        color = if (isHighlighted)
                            Blue1 else Border1, Rounded8dp
                    )
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BasicTextField(
                    value = explanation,
                    onValueChange = {
                        if (it.text.length > 100) {
                            fpToast("已达到最大字符数100")
                        } else {
                            explanation = it.copy()
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(vertical = 10.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            isHighlighted = it.isFocused
                        },
                    textStyle = TextStyle(
                        color = Black1,
                        fontSize = getFpSp(17),
                        textAlign = TextAlign.Start
                    ),
                    decorationBox = { innerTextField ->
                        if (explanation.text.isBlank()) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The inner field is still drawn under the placeholder, so the
                                // cursor and typed whitespace stay visible in the same top-start
                                // corner.
                                innerTextField()
                                Text(
                                    text = "请输入报销集说明",
                                    color = Black3,
                                    fontSize = getFpSp(17)
                                )
                            }
                        } else {
                            innerTextField()
                        }
                    }
                )
            }
            ColumnSpacer(20.dp)
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                FPText(
                    text = stringResource(2131820703),
                    modifier = Modifier.weight(1f).fillMaxHeight().fpClickable {
                        keyboardController?.hide()
                        dismiss()
                    },
                    color = Black3,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = "确认",
                    modifier = Modifier.weight(1f).fillMaxHeight().fpClickable {
                        keyboardController?.hide()
                        // Passes the current state value as it stands when the button is tapped,
                        // then closes the dialog.
                        listener?.invoke(explanation)
                        dismiss()
                    },
                    color = Blue1,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The whole dialog body is this single ComposeView. No layout file is inflated.
        setContent { renderContent() }
    }

    /**
     * Returns the dialog itself, so it can be chained between newInstance and showIn.
     */
    fun setListener(listener: (TextFieldValue) -> Unit) = apply {
        this.listener = listener
    }

    /**
     * Does nothing if the activity is not a FragmentActivity, because the fragment manager comes
     * from that type.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.apply {
            show(this.supportFragmentManager, "reimbursement_explanation")
        }
    }

    companion object {
        /**
         * Sets explanation before the fragment is shown, so the first composition already displays
         * the initial text.
         */
        fun newInstance(initialExplanation: TextFieldValue) = ReimbursementExplanationDialog().apply {
            explanation = initialExplanation
        }
    }
}
