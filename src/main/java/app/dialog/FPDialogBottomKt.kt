/*
 * Builds the bottom button bar of a dialog: a horizontal divider above a 56dp row with an optional
 * secondary button, a vertical divider and a positive button, each button taking an equal share of
 * the width. With a nonzero countdown, the positive button shows the remaining seconds in
 * parentheses, is drawn at 40% opacity and ignores clicks until an integer animation falls to
 * zero. The second overload renames the parameters (right is positive, left is secondary) and
 * forwards them to the first, with non-null click handlers.
 */
package app.dialog

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import valbevik.fpClickable
import app.util2.FPText
import app.util2.fpSp
import ui.theme.Black3
import ui.theme.Blue1

/**
 * @param positiveBtn 确定按钮文字
 * @param positiveColor 确定按钮文字颜色
 * @param secondaryColor 取消按钮文字颜色
 * @param secondaryBtn 可选的次要按钮
 */
@Composable
fun FPDialogBottom(
    positiveBtn: String,
    positiveColor: Color = Blue1,
    secondaryBtn: String = "",
    secondaryColor: Color = Black3,
    countdown: Int = 0,
    onPositiveClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
) {
    Column(Modifier.fillMaxWidth()) {
        FPHorizontalDivider()
        Row(Modifier.fillMaxWidth().height(56.dp)) {

            // An empty secondary label hides both that button and its divider, so the positive
            // button fills the whole row.
            if (secondaryBtn.isNotEmpty()) {
                FPText(
                    text = secondaryBtn,
                    color = secondaryColor,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = { onSecondaryClick?.invoke() }),
                )
                // The vertical divider is drawn only when there are two buttons to separate.
                FPVerticalDivider()
            }

            // A countdown of 0 skips all timing and takes the plain branch below.
            if (countdown != 0) {
                // The target is remembered without a key, so a later change to countdown does not
                // restart the timer while this branch stays in composition.
                var target by remember { mutableStateOf(countdown) }
                // On the first frame target equals countdown, so the duration is 0 and the value
                // starts at the full count; once target becomes 0 the duration is countdown
                // seconds with linear easing, e.g. countdown 5 runs a 5000 ms animation that
                // passes through 4, 3, 2 and 1 at about one-second steps.
                val animatedValue by animateIntAsState(
                    targetValue = target,
                    animationSpec = tween(
                        durationMillis = if (target == countdown) 0 else countdown * 1000,
                        delayMillis = 0,
                        easing = LinearEasing,
                    ),
                    label = "countdown"
                )
                LaunchedEffect(Unit) {
                    // Runs once after this branch first enters composition; dropping the target
                    // here is what starts the animation.
                    target = 0
                }
                // Example with "OK" and countdown 3: "OK(3)", "OK(2)", "OK(1)", then "OK" once the
                // value reaches 0.
                val showText =
                    if (animatedValue == 0) positiveBtn else "$positiveBtn($animatedValue)"

                FPText(
                    text = showText,
                    color = positiveColor,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .alpha(if (animatedValue == 0) 1.0f else 0.4f)
                        .fpClickable(
                            enabled = animatedValue == 0,
                            onClick = { onPositiveClick?.invoke() },
                        ),
                )


            } else {
                // Without a countdown the button is fully opaque and clickable at once.
                FPText(
                    text = positiveBtn,
                    color = positiveColor,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = { onPositiveClick?.invoke() }),
                )
            }
        }
    }
}

// talvelioA: for talvelio/DisbandReimbursementAlertDialog (右侧确认 text1、左侧取消 text2，右侧按钮倒计时 rightItemCount 秒)
@Composable
@JvmName("FPDialogBottomRightLeft")
fun FPDialogBottom(
    text1: String,
    textColor1: Color = Blue1,
    text2: String = "",
    textColor2: Color = Black3,
    rightItemCount: Int = 0,
    rightItemOnClick: () -> Unit,
    leftItemOnClick: () -> Unit,
) = FPDialogBottom(
    positiveBtn = text1,
    positiveColor = textColor1,
    secondaryBtn = text2,
    secondaryColor = textColor2,
    countdown = rightItemCount,
    onPositiveClick = rightItemOnClick,
    onSecondaryClick = leftItemOnClick,
)
