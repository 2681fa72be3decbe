/*
 * Renders the import-status card on the attachment import-log screen: a success title naming the
 * imported file, a subtitle, an arrow icon that opens an explanation dialog, and a bordered button
 * that opens the duplicated fapiao. StatusCard is a composable function object, so the activity
 * can invoke it as content while it reads the view model's attachment and calls back into the
 * activity. A single remembered boolean state links the arrow icon to FPAlertDialog. Confirming
 * the dialog reports the duplicate back to the activity through confirmDuplicate(true).
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.nortator.fapiaohezi.R

import ui.FPAlertDialog

import app.util2.fpSp

import valbevik.fpClickable
import valbevik.orZero

import navigation.AppNavigator

import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Brown1
import ui.theme.Red1
import ui.theme.Rounded24dp

/**
 * The activity is held for its viewModel attachment data and for the confirmDuplicate callback.
 */
class StatusCard(
    private val activity: ImportLogAttachmentActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val context = LocalContext.current
        // Set to true by the arrow icon and handed to FPAlertDialog as its visibility. Plain
        // remember keeps it across recompositions but not across configuration changes.
        val showDuplicateDialog = remember {
            mutableStateOf(false)
        }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 16.dp,
                    bottom = 16.dp
                )
        ) {
            // Destructuring createRefs yields exactly these five references, and the constraint
            // blocks below link them to one another.
            val (
                notCleanRef, confirmTagRef, subtitleRef,
                duplicateLabelRef, expenseAmountRef
            ) = createRefs()

            Image(
                painter = painterResource(id = R.drawable.ic_i_passed),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(notCleanRef, IconConstraintsVariant)
                    .size(14.dp),
                contentScale = ContentScale.Inside,
            )

            // Read during composition, so the title shows whatever attachment the view model holds
            // when this recomposes. When there is no attachment or no filename, the elvis fallback
            // fills the format argument so it is never null.
            val filename = activity.viewModel.attachment?.filename

            Text(
                text = stringResource(
                    id = com.nortator.fapiaohezi.R.string.app_str_import_fapiao_success_with_file_name,
                    filename ?: ""
                ),
                modifier = Modifier.constrainAs(
                    confirmTagRef,
                    remember(notCleanRef) { TitleConstraintsVariant(notCleanRef) }
                ),
                color = Brown1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(
                text = stringResource(id = com.nortator.fapiaohezi.R.string.app_str_from_email),
                modifier = Modifier.constrainAs(subtitleRef) {
                    top.linkTo(confirmTagRef.bottom, margin = 4.dp)
                    start.linkTo(confirmTagRef.start)
                    // Ending at the amount button's start with fillToConstraints makes the
                    // subtitle take exactly the width between the title's start and the button.
                    // Long text wraps up to three lines there instead of running under the button.
                    end.linkTo(expenseAmountRef.start, margin = 4.dp)
                    width = Dimension.fillToConstraints
                },
                color = Blue2,
                fontSize = 12.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Image(
                painter = painterResource(id = R.drawable.fp_ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.constrainAs(
                    ref = duplicateLabelRef,
                    constrainBlock = {
                        top.linkTo(anchor = subtitleRef.bottom)
                        start.linkTo(anchor = subtitleRef.start)
                    }
                )
                    .fpClickable {
                        // Padding follows fpClickable in the chain, so the padded area around the
                        // arrow is also part of the tap target.
                        showDuplicateDialog.value = true
                    }
                    .padding(
                        top = 6.dp,
                        end = 12.dp,
                        bottom = 4.dp
                    ),
            )
            Row(
                modifier = Modifier
                    .constrainAs(expenseAmountRef) {
                        // Pinned to the parent's end and bottom with a fixed 96 by 30 size, so the
                        // subtitle, which is constrained to this button, adapts around it rather
                        // than the reverse.
                        end.linkTo(parent.end, margin = 16.dp)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(width = 96.dp, height = 30.dp)
                    .border(
                        width = 1.dp,
                        color = Blue1,
                        shape = Rounded24dp
                    )
                    .fpClickable {
                        // The attachment is read inside the click lambda, so the id comes from the
                        // view model's state at tap time, not at composition.
                        AppNavigator.openFapiao(
                            context,
                            activity.viewModel.attachment?.duplicated_fapiao_id.orZero()
                        )
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = com.nortator.fapiaohezi.R.string.app_str_duplicate_fapiao_detect),
                    modifier = Modifier,
                    color = Blue1,
                    fontSize = 14.fpSp
                )
                Icon(
                    painter = painterResource(id = R.drawable.fp_ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .height(9.dp)
                        .padding(
                            start = 6.dp
                        ),
                    tint = Blue1,
                )
            }
        }

        // These strings are resolved before the FPAlertDialog call because stringResource is
        // itself composable and must run in this composition.
        val duplicateMsgDialogTitle = stringResource(id = R.string.app_str_exist_duplicate_fapiao)
        val duplicateMsgDialogContent =
            stringResource(id = R.string.app_str_exist_duplicate_fapiao_msg)
        val duplicateMsgDialogConfirmText =
            stringResource(id = R.string.app_str_i_know)
        // Receives the same MutableState object the arrow icon sets, so opening the dialog only
        // requires flipping that value. The confirm action forwards true to the activity's
        // confirmDuplicate.
        FPAlertDialog(
            visible = showDuplicateDialog,
            title = duplicateMsgDialogTitle,
            content = duplicateMsgDialogContent,
            cancelText = stringResource(id = R.string.app_str_delete_fapiao_cancel_delete),
            cancelTextColor = Red1,
            onConfirmClick = {
                activity.confirmDuplicate(true)
            },
            confirmText = duplicateMsgDialogConfirmText,
        )
    }
}
