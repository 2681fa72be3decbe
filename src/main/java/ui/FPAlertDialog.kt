/*
 * Shows modal alert dialogs in Compose: a white rounded card with an optional centered title, a
 * body, and a bottom row holding up to two text buttons. The caller owns a MutableState<Boolean>
 * flag, and the dialog is composed only while it is true. Each dialog builds one dismiss lambda
 * that sets the flag false and then runs onDismiss. Back presses, outside taps and both buttons
 * all reach this lambda. The general overload takes a composable body. The message overload adds
 * an optional countdown that locks the confirm button. The two lighter overloads only map their
 * parameters onto the general one.
 */
package ui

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.dialog.CallbackPairInvoker
import app.dialog.CallbackPairInvokerB
import app.dialog.CallbackPairInvokerC
import app.dialog.ConditionalCallbackPair
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.dialog.ResetCounterSuspendLambda
import app.dialog.SetIntegerValueLambda
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp

/**
 * General form: the body is the caller's composable, and the confirm handler also receives
 * dismissOnConfirm, so a caller can keep the dialog open after confirming.
 */
@Composable
fun FPAlertDialog(
    show: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    title: String = "",
    content: @Composable () -> Unit,
    dismissible: Boolean = true,
    confirmText: String = "",
    dismissOnConfirm: Boolean = true,
    confirmTextColor: Color = Blue1,
    onConfirm: (() -> Unit)? = null,
    cancelText: String = "",
    cancelTextColor: Color = Black3,
    onCancel: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
) {
    // Everything below exists only while the flag is true, so state remembered inside it is
    // dropped when the dialog closes, and a later opening starts fresh.
    if (show.value) {
        // The lambda is remembered under show and onDismiss, so recompositions reuse one instance.
        // Setting the flag first removes the dialog on the next recomposition, and the caller's
        // callback runs afterwards.
        val dismiss: () -> Unit = remember(show, onDismiss) {
            { show.value = false; onDismiss?.invoke() }
        }
        // When dismissible is false, back and outside taps raise no dismiss request, so only the
        // buttons or the caller can close it. Turning off the platform default width lets the 24dp
        // side padding below set the card width.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                dismissOnBackPress = dismissible,
                dismissOnClickOutside = dismissible,
                usePlatformDefaultWidth = false
            )
        ) {
            // The caller's modifier is applied outermost. Padding comes before background, so the
            // 24dp side margins stay transparent and the white rounded card sits inset from the
            // window edges.
            Column(
                modifier = Modifier
                    .then(modifier)
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(
                        color = White,
                        shape = Rounded8dp
                    )
            ) {
                // An empty title skips the Text, and with it the 16dp top padding.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 36.dp, top = 16.dp, end = 36.dp)
                            .fillMaxWidth(),
                        color = Black1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                }

                // No padding is added around the caller's body, so it must supply its own spacing.
                content()

                // With both labels empty there is no divider or button row. The dialog can then
                // close only through a dismiss request, when dismissible is true, or by the caller
                // clearing the flag.
                if (confirmText.isNotEmpty() || cancelText.isNotEmpty()) {
                    FPHorizontalDivider()
                    // 确认和取消
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                    ) {
                        // Cancel sits on the left. Each button has weight 1f, so a lone button
                        // fills the row and two buttons split it evenly.
                        if (cancelText.isNotEmpty()) {
                            FPText(
                                text = cancelText,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .fpClickable(
                                        onClick = remember(onCancel, dismiss) {
                                            // The handler is built from onCancel and dismiss and
                                            // remembered with them as keys, so it is rebuilt only
                                            // when one of them changes.
                                            CallbackPairInvokerB(onCancel, dismiss)
                                        }
                                    ),
                                color = cancelTextColor,
                                fontSize = 16.fpSp,
                                fontWeight = FontWeight.W600,
                                alignment = Alignment.Center
                            )
                        }

                        if (cancelText.isNotEmpty() && confirmText.isNotEmpty()) {
                            // The separator is drawn only when both buttons are present.
                            FPVerticalDivider()
                        }

                        if (confirmText.isNotEmpty()) {
                            FPText(
                                text = confirmText,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .fpClickable(
                                        onClick = remember(onConfirm, dismissOnConfirm, dismiss) {
                                            // The handler receives onConfirm, the dismissOnConfirm
                                            // flag and dismiss, and is remembered under all three.
                                            ConditionalCallbackPair(onConfirm, dismissOnConfirm, dismiss)
                                        }
                                    ),
                                color = confirmTextColor,
                                fontSize = 16.fpSp,
                                fontWeight = FontWeight.W600,
                                alignment = Alignment.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Message form: the body is plain text followed by a fixed gap. Its confirm button can be locked
 * behind a countdown of countDownTotal seconds.
 */
@Composable
fun FPAlertDialog(
    show: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    messageTextAlign: TextAlign = TextAlign.Center,
    dismissible: Boolean = true,
    confirmText: String = "",
    confirmTextColor: Color = Blue1,
    onConfirm: (() -> Unit)? = null,
    cancelText: String = "",
    cancelTextColor: Color = Black3,
    onCancel: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    countDownEnabled: Boolean = false,
    countDownTextRes: Int = 0,
    countDownTotal: Int = 60
) {
    if (show.value) {
        // Same dismiss path as the general form: clear the flag, then run onDismiss.
        val dismiss: () -> Unit = remember(show, onDismiss) {
            { show.value = false; onDismiss?.invoke() }
        }
        // Dismissal rules match the general form.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(
                dismissOnBackPress = dismissible,
                dismissOnClickOutside = dismissible,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(
                modifier = Modifier
                    .then(modifier)
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(
                        color = White,
                        shape = Rounded8dp
                    )
            ) {
                // An empty title is skipped entirely.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 36.dp, top = 16.dp, end = 36.dp)
                            .fillMaxWidth(),
                        color = Black1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                }

                // An empty message is skipped. Its alignment comes from messageTextAlign, which
                // defaults to centered.
                if (message.isNotEmpty()) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(start = 36.dp, top = 16.dp, end = 36.dp)
                            .fillMaxWidth(),
                        color = Black2,
                        fontSize = 16.fpSp,
                        textAlign = messageTextAlign
                    )
                }

                // This 40dp gap is always added, even when no buttons follow.
                ColumnSpacer(40.dp)

                if (confirmText.isNotEmpty() || cancelText.isNotEmpty()) {
                    FPHorizontalDivider()
                    // 确认和取消
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                    ) {
                        if (cancelText.isNotEmpty()) {
                            FPText(
                                text = cancelText,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .fpClickable(
                                        onClick = remember(onCancel, dismiss) {
                                            // Remembered under onCancel and dismiss, like the
                                            // general form's cancel handler.
                                            CallbackPairInvoker(onCancel, dismiss)
                                        }
                                    ),
                                color = cancelTextColor,
                                fontSize = 16.fpSp,
                                fontWeight = FontWeight.W600,
                                alignment = Alignment.Center
                            )
                        }

                        if (cancelText.isNotEmpty() && confirmText.isNotEmpty()) {
                            FPVerticalDivider()
                        }

                        // The countdown state lives inside this branch, so it exists only when a
                        // confirm label is given.
                        if (confirmText.isNotEmpty()) {
                            // Target seconds of the countdown; equal to countDownTotal while no countdown runs
                            val countDownState = remember { mutableStateOf(countDownTotal) }
                            // The displayed number animates toward the target. The duration is 0
                            // when the target equals countDownTotal, so a return to the total
                            // snaps at once. Otherwise it takes countDownTotal×1000 ms with linear
                            // easing. Example: total 60 and target 0 gives 60→0 over 60 s, reading
                            // 45 after 15 s.
                            val remaining = animateIntAsState(
                                targetValue = countDownState.value,
                                animationSpec = tween(
                                    durationMillis = if (countDownState.value == countDownTotal) 0 else countDownTotal * 1000,
                                    easing = LinearEasing
                                ),
                                finishedListener = remember(countDownTotal, countDownState) {
                                    // The finish listener is built from countDownTotal and the
                                    // state and remembered under both. It fires when an animation
                                    // of the displayed number ends.
                                    SetIntegerValueLambda(countDownTotal, countDownState)
                                }
                            )
                            // The key is the MutableState object itself, not its value, so a flag
                            // flip does not restart the effect. Because this code is composed only
                            // while the flag is true, the effect launches each time the dialog
                            // opens. The block is the remembered lambda built from
                            // countDownEnabled and the state.
                            LaunchedEffect(
                                show,
                                remember(countDownEnabled, countDownState) {
                                    ResetCounterSuspendLambda(countDownEnabled, countDownState)
                                }
                            )
                            // The countdown label shows only when countdowns are enabled and the
                            // target differs from the total. Otherwise the plain confirmText
                            // shows. Example: enabled, total 60, target 0 → the label shows the
                            // formatted resource; target back at 60 → confirmText.
                            val label = if (countDownEnabled && countDownState.value != countDownTotal) {
                                // countDownTextRes must be a format string taking one integer,
                                // which is filled with the current animated seconds.
                                stringResource(countDownTextRes, remaining.value)
                            } else {
                                confirmText
                            }
                            // While the target differs from the total, the button is drawn at 40%
                            // opacity and its click is disabled. Both return to normal once the
                            // target equals the total again.
                            FPText(
                                text = label,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                                    .alpha(if (countDownState.value == countDownTotal) 1f else 0.4f)
                                    .fpClickable(
                                        enabled = countDownState.value == countDownTotal,
                                        onClick = remember(onConfirm, dismiss) {
                                            // This handler is remembered under onConfirm and
                                            // dismiss only. There is no dismissOnConfirm option in
                                            // this form.
                                            CallbackPairInvokerC(onConfirm, dismiss)
                                        }
                                    ),
                                color = confirmTextColor,
                                fontSize = 16.fpSp,
                                fontWeight = FontWeight.W600,
                                alignment = Alignment.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

// search: for app.tag.TagManageFragment（文字内容，确认按钮颜色，内容下方可带一条提示）
@Composable
fun FPAlertDialog(
    show: MutableState<Boolean>,
    title: String = "",
    content: String,
    confirmText: String = "",
    confirmColor: Color = Blue1,
    onConfirm: (() -> Unit)? = null,
    cancelText: String = "",
    showTip: Boolean = false,
    tipRes: Int = 0,
    tipMaxLines: Int = Int.MAX_VALUE
) {
    // This call forwards to the general form with a composable body. Dismissal by back or outside
    // tap therefore stays on, dismissOnConfirm stays true, and no onCancel or onDismiss is passed.
    FPAlertDialog(
        show,
        title = title,
        content = {
            Column {
                // The text uses the same 36dp side padding as the title, so both share one
                // centered column.
                Text(
                    text = content,
                    modifier = Modifier
                        .padding(start = 36.dp, top = 16.dp, end = 36.dp)
                        .fillMaxWidth(),
                    color = Black2,
                    fontSize = 16.fpSp,
                    textAlign = TextAlign.Center
                )
                // The tip needs both showTip and a non-zero resource id, so a tipRes of 0 hides
                // it. The default tipMaxLines of Int.MAX_VALUE leaves its length unlimited.
                if (showTip && tipRes != 0) {
                    Text(
                        text = stringResource(tipRes),
                        modifier = Modifier
                            .padding(start = 36.dp, top = 8.dp, end = 36.dp)
                            .fillMaxWidth(),
                        color = Black3,
                        fontSize = 13.fpSp,
                        maxLines = tipMaxLines,
                        textAlign = TextAlign.Center
                    )
                }
            }
        },
        confirmText = confirmText,
        confirmTextColor = confirmColor,
        onConfirm = onConfirm,
        cancelText = cancelText
    )
}

// reimb: for reimbursement.ui.ReimbursementItem（showDialog / dismissText 的参数名）
@Composable
fun FPAlertDialog(
    showDialog: MutableState<Boolean>,
    title: String = "",
    content: @Composable () -> Unit,
    confirmText: String = "",
    dismissOnConfirm: Boolean = true,
    dismissText: String = "",
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) = FPAlertDialog(
    showDialog,
    title = title,
    content = content,
    confirmText = confirmText,
    dismissOnConfirm = dismissOnConfirm,
    onConfirm = onConfirm,
    cancelText = dismissText,
    onDismiss = onDismiss,
)
