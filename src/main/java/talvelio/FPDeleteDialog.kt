/*
 * Shows a delete confirmation dialog whenever the shared show state is true, with a cancel action
 * and a delete action that stays locked during a short countdown. Opening the dialog resets a
 * local timer, an integer animation counts it down, and the confirm button's label, opacity and
 * clickability all follow that timer. Every close path (back press, outside tap, cancel or delete)
 * goes through one dismiss lambda that clears show and then calls onDismiss. A second overload
 * maps a batch-delete call onto the full version, using defaults for the other parameters.
 */
package talvelio

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nortator.fapiaohezi.R
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Red1
import ui.theme.White

/**
 * 删除确认对话框
 *
 * @param show Boolean 控制显示的变量
 * @param modifier Modifier 可变参数
 * @param title String 标题
 * @param message String 内容
 * @param count Int 删除数量，显示在删除按钮上
 * @param textAlign TextAlign 内容对齐方式
 * @param cancelable Boolean 是否可关闭
 * @param onConfirm Function0<Unit>? 点击删除回调
 * @param onCancel Function0<Unit>? 点击取消回调
 * @param onDismiss Function0<Unit>? 关闭回调
 */
@Composable
fun FPDeleteDialog(
	show: MutableState<Boolean>,
	modifier: Modifier = Modifier,
	title: String = "",
	message: String = "",
	count: Int = 0,
	textAlign: TextAlign = TextAlign.Center,
	cancelable: Boolean = true,
	onConfirm: (() -> Unit)? = null,
	onCancel: (() -> Unit)? = null,
	onDismiss: (() -> Unit)? = null,
) {
	if (show.value) {
		// Because show is set to false here, the whole Dialog leaves composition, so the timer and
		// the effect below start fresh the next time it opens.
		val dismiss: () -> Unit = {
			show.value = false
			onDismiss?.invoke()
		}
		// With usePlatformDefaultWidth off, the Column's horizontal padding alone sets how wide
		// the dialog is.
		Dialog(
			onDismissRequest = dismiss, // 关闭
			properties = DialogProperties(
				dismissOnBackPress = cancelable, // 返回键
				dismissOnClickOutside = cancelable, // 点击透明区域
				usePlatformDefaultWidth = false,
			)
		) {
			// A value of 3 means the countdown is idle and delete is allowed; any other value
			// means the countdown is still running.
			var timer by remember { mutableStateOf(3) }
			// onConfirm runs while show is still true, and dismiss runs after it, so onDismiss is
			// always called last.
			val onConfirmClick = {
				onConfirm?.invoke()
				dismiss()
			}
			val onCancelClick = {
				onCancel?.invoke()
				dismiss()
			}
			// The caller's modifier is chained first, so the padding, width and background are
			// added on top of it.
			Column(modifier = modifier.padding(horizontal = 24.dp).fillMaxWidth()
				.background(White, AppShapes.Rounded8dp)) {
				if (title.isNotEmpty()) { // 标题
					Text(text = title, modifier = Modifier.padding(start = 36.dp, top = 16.dp, end = 36.dp).fillMaxWidth(), color = Black1, fontSize = 17.fpSp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
				}
				if (message.isNotEmpty()) { // 内容
					Text(
						text = message,
						modifier = Modifier.padding(start = 36.dp, top = 16.dp, end = 36.dp).fillMaxWidth(),
						color = Black2,
						fontSize = 16.fpSp,
						textAlign = textAlign
					)
				}
				ColumnSpacer(40.dp)
				FPHorizontalDivider()
				Row(modifier = Modifier.fillMaxWidth().height(56.dp)) {
					FPText(stringResource(R.string.cancel), modifier = Modifier.fillMaxHeight(1f).weight(1f).fpClickable(onClick = onCancelClick), color = Black3, fontSize = 16.fpSp, fontWeight = FontWeight.Bold, alignment = Alignment.Center)
					FPVerticalDivider()
					// 3 秒倒计时，结束后（timer 回到 3）才可点击删除
					val animatedTimer by animateIntAsState(
						targetValue = timer,
						animationSpec = tween(durationMillis = if (timer == 3) 0 else 3000, easing = LinearEasing),
						finishedListener = { timer = 3 }
					)
					// Example: the timer drops from 3 to 0, so the label shows animatedTimer as it
					// steps 3→2→1→0 over 3000 ms; the finishedListener then sets the timer back to
					// 3 and the label switches to the plain count.
					val confirmText = if (timer != 3) {
						stringResource(R.string.delete_count_countdown, count, animatedTimer)
					} else {
						stringResource(R.string.delete_count, count)
					}
					// Opacity and the enabled flag read the same condition, so the button looks
					// dimmed for exactly as long as clicks are ignored.
					FPText(confirmText, modifier = Modifier.fillMaxHeight(1f).weight(1f).alpha(if (timer == 3) 1f else 0.4f).fpClickable(enabled = timer == 3, onClick = onConfirmClick), color = Red1, fontSize = 16.fpSp, fontWeight = FontWeight.Bold, alignment = Alignment.Center)
				}
			}
			// The key is the state object, not its value, so this runs once each time the dialog
			// content enters composition and starts the countdown from 3.
			LaunchedEffect(show) { if (show.value) timer = 0 }
		}
	}
}

/** 批量删除确认：标题、说明文字、删除数量 */
@Composable
fun FPDeleteDialog(
	showDialog: MutableState<Boolean>,
	title: String,
	content: String,
	count: Int,
	onConfirm: () -> Unit,
) = FPDeleteDialog(show = showDialog, title = title, message = content, count = count, onConfirm = onConfirm)
