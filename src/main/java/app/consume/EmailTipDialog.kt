/*
 * Shows a full-width modal card, but only while show.value is true. The card has a tinted header
 * with two images and the title in a bordered box, a bold headline, three bullet rows (the first
 * one repeats the title), and a bottom bar with confirm and cancel buttons. The buttons and every
 * dialog dismiss request all pass through one dismiss lambda. It sets show.value to false and then
 * calls onDismiss, so the caller's state turns off and the dialog leaves composition on the next
 * recomposition. Each button runs its own callback first and only then dismisses.
 */
package app.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.*
import com.nortator.fapiaohezi.R

/**
 * The caller owns show, and this function writes false back to it whenever the dialog closes. With
 * the default empty title, the header box is empty and the first bullet starts straight with its
 * literal text.
 */
@Composable
fun EmailTipDialog(
    show: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    title: String = "",
    cancelable: Boolean = true,
    onCancel: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // When show.value is false nothing is composed and the remembered lambdas below are dropped,
    // so they are built again each time the dialog reappears.
    if (show.value) {
        // Hiding happens before notifying, so onDismiss already sees show.value as false. Keying
        // on show and onDismiss means a new state object or callback produces a new lambda instead
        // of a stale one.
        val dismiss: () -> Unit = remember(show, onDismiss) {
            {
                show.value = false
                onDismiss?.invoke()
            }
        }
        // The lambda is keyed on dismiss as well, because dismiss gets a new identity whenever its
        // own keys change. onConfirm runs while show.value is still true.
        val confirmClick: () -> Unit = remember(onConfirm, dismiss) {
            {
                onConfirm?.invoke()
                dismiss()
            }
        }
        // This mirrors confirmClick: onCancel runs first, then the shared dismiss, so cancelling
        // also calls onDismiss.
        val cancelClick: () -> Unit = remember(onCancel, dismiss) {
            {
                onCancel?.invoke()
                dismiss()
            }
        }
        // Back press and outside taps reach dismiss only when cancelable is true; otherwise only
        // the two buttons can close the dialog. Turning off the platform default width lets the
        // card span the window minus the 24dp side padding.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                dismissOnBackPress = cancelable,
                dismissOnClickOutside = cancelable,
                usePlatformDefaultWidth = false
            )
        ) {
            // The caller's modifier comes before the padding, so anything it adds sits outside the
            // 24dp inset. The rounded background is drawn but does not clip the children, which is
            // why the header uses a shape rounded only on top.
            Column(
                modifier = modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(White, Rounded8dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Blue5, TopHalfRounded8dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ColumnSpacer(height = 16.dp)
                    Image(
                        painter = painterResource(id = R.drawable.tip_icon1),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                    ColumnSpacer(height = 12.dp)
                    Image(
                        painter = painterResource(id = R.drawable.tip_icon2),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                    ColumnSpacer(height = 16.dp)
                    // Modifier order matters here. The 23dp outer padding comes first, then the
                    // border and background are drawn on the inset area, and the final 4dp
                    // vertical padding keeps the text inside that box.
                    FPText(
                        text = title,
                        modifier = Modifier
                            .padding(horizontal = 23.dp)
                            .fillMaxWidth()
                            .border(1.dp, Black7, Rounded2_5dp)
                            .background(White, Rounded2_5dp)
                            .padding(vertical = 4.dp),
                        color = Black7,
                        fontSize = 14.fpSp,
                        alignment = Alignment.Center,
                    )
                    ColumnSpacer(height = 20.dp)
                }
                ColumnSpacer(height = 24.dp)
                // The headline is a literal in code, whereas the button labels come from string
                // resources.
                Text(
                    text = "收票邮箱已复制",
                    color = Black2_5,
                    fontSize = 20.fpSp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row aligns its children to the top, so the 8dp top padding lowers this
                    // 4dp dot to sit beside the first text line. The start padding places it 24dp
                    // from the card edge (16dp row padding plus 8dp).
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                            .size(4.dp)
                            .background(Black2, CircleShape)
                    )
                    // If the title is long, this text wraps under itself, while the dot stays
                    // aligned with the first line.
                    Text(text = "${title}是您的专用收票邮箱，已为您复制", color = Black2)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                            .size(4.dp)
                            .background(Black2, CircleShape)
                    )
                    // This row uses the same dot layout as the first one, with 12dp top spacing
                    // instead of 24dp.
                    Text(text = "在京东等APP使用此邮箱接收发票", color = Black2)
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                            .size(4.dp)
                            .background(Black2, CircleShape)
                    )
                    // This is the last bullet; the 40dp spacer that follows separates the text
                    // from the button bar.
                    Text(text = "本APP会自动导入发票，分析抬头与金额，并将发票智能归类", color = Black2)
                }
                ColumnSpacer(height = 40.dp)
                FPHorizontalDivider()
                // Both labels have weight 1f, so they split the width left over after the vertical
                // divider equally. fillMaxHeight makes the whole 56dp height tappable.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Confirm sits on the left and cancel on the right, and each label fills its
                    // half of the bar.
                    FPText(
                        text = stringResource(id = R.string.string_confirm),
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable(onClick = confirmClick),
                        color = Black3,
                        fontSize = 16.fpSp,
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center
                    )
                    FPVerticalDivider()
                    FPText(
                        text = stringResource(id = R.string.string_cancel),
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable(onClick = cancelClick),
                        color = Blue1,
                        fontSize = 16.fpSp,
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center
                    )
                }
            }
        }
    }
}
