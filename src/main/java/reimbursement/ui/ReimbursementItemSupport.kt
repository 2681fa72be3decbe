/*
 * Glue for reimbursement list cards and the rename field. Composable wrappers fill in defaults
 * before calling the card builders: the card wrapper passes index 0 and a no-op lambda and invokes
 * the built content at once, and the archived wrapper only adds LocalContext.current. The
 * remaining classes are function objects that Compose callbacks accept as values. The text-field
 * handlers all read or write the view model's titleValue, so the hint, the clear button and typed
 * input stay in step. DelayedShowEffect has the shape of a suspend block taking a CoroutineScope.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.fpSp
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.theme.Black9
import valbevik.fpClickable
import valbevik.noRippleClickable

/** 报销单列表项里的点击（带防重复点击） */
object ClickModifiers {
    /**
     * Both helpers only append a click to the end of the modifier chain they are given.
     */
    fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.fpClickable(onClick = onClick)

    /** 无水波纹的点击 */
    fun simpleClickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.noRippleClickable(onClick = onClick)
}

/** 已报销的报销单卡片（ConstraintLayout 内） */
@Composable
fun ConstraintLayoutScope.ReimbursementCardContent(
    model: ReimbursementViewModel,
    bean: ReimbursementBean,
    dateInfo: Pair<Boolean, String>,
    menuItems: Pair<Boolean, String>,
    expanded: MutableState<Boolean>,
    onDismiss: (() -> Unit)?,
    context: Context,
) = ReimbursementCardContent(this, 0, {}, model, bean, dateInfo, menuItems, expanded, onDismiss ?: {}, context).invoke()

/** 已归档的报销单卡片：与已报销的卡片相同 */
@Composable
fun ConstraintLayoutScope.ReimbursementItemContentLambda(
    model: ReimbursementViewModel,
    bean: ReimbursementBean,
    dateInfo: Pair<Boolean, String>,
    menuItems: Pair<Boolean, String>,
    expanded: MutableState<Boolean>,
    onDismiss: (() -> Unit)?,
) = ReimbursementCardContent(model, bean, dateInfo, menuItems, expanded, onDismiss, LocalContext.current)

/** 重命名弹窗打开后稍等再让输入框获得焦点并弹出键盘 */
class DelayedShowEffect(
    private val show: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    // Does nothing when show is false, so running it after the dialog closes has no effect.
    override suspend fun invoke(scope: CoroutineScope) {
        if (show.value) {
            delay(100L)
            // requestFocus throws if the requester is not yet attached to a composed node.
            // runCatching swallows that, so the keyboard is still asked to show.
            runCatching { focusRequester.requestFocus() }
            keyboard?.show()
        }
    }
}

/** 报销集名称输入 */
class TextFieldValueChangeHandler(private val model: ReimbursementViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        // Every change, including a selection-only move, replaces titleValue. DecorationBoxContent
        // reads titleValue to decide whether to show the hint.
        model.titleValue = value
    }
}

/** 输入框焦点变化 */
class FocusStateChangeHandler(private val focused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focused.value = state.isFocused
    }
}

/** 输入框：为空时显示提示 */
class DecorationBoxContent(private val model: ReimbursementViewModel) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box {
            // The hint is drawn beneath innerTextField in the same Box, and only while
            // titleValue's text is empty.
            if (model.titleValue.text.isEmpty()) {
                Text("请输入报销集名称", color = Black9, fontSize = 17.fpSp)
            }
            innerTextField()
        }
    }
}

/** 清空输入 */
class ClearTextAction(private val model: ReimbursementViewModel) : () -> Unit {
    override fun invoke() {
        // A fresh TextFieldValue also resets the selection, which puts the cursor at position 0.
        model.titleValue = TextFieldValue("")
    }
}

/** 选择要加入的报销单（再点一次取消） */
fun com.nortator.fapiaohezi.MainViewModel.selectReimbursement(bean: ReimbursementBean?) {
    // Plain assignment with no comparison against the current value. Passing null clears the
    // selection.
    selectedReimbursement = bean
}

/** 报销中的报销单卡片：点击回调可为空 */
@Composable
fun ConstraintLayoutScope.ReimbursementItemContent(
    viewModel: ReimbursementViewModel,
    index: Int,
    bean: ReimbursementBean,
    precheckWarning: Pair<Boolean, String>,
    dropdownState: Pair<Boolean, String>,
    expanded: MutableState<Boolean>,
    onDropdownRequest: (() -> Unit)?,
    context: Context,
) = ReimbursementItemContent(viewModel, index, bean, precheckWarning, dropdownState, expanded, onDropdownRequest ?: {}, context)
