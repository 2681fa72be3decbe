/*
 * Renders a custom-email application status as a BoxScope composable lambda, choosing what to show
 * from bean.status. When bean is null or NOT_APPLIED, it shows a plain loading message with an
 * open button aligned inside the outer Box. When the status is APPLIED, it shows a message
 * formatted with the email and the view model's suffix, a full-width save button and a text row
 * beneath. Any other status gets the formatted message only. Clicks go to SaveAction and
 * OpenLinkAction, which receive the activity plus strings resolved here, because stringResource is
 * composable and can only be called during composition.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyBean

import components.ButtonContents

import dimens.textUnit

import model.ApplyStatus

import theme.ButtonShape
import theme.Primary
import theme.TextSecondary
import theme.TextTertiary

/**
 * A null bean is treated the same as NOT_APPLIED everywhere below, and a null email becomes an
 * empty string inside the formatted message.
 */
class StatusContent(
    private val bean: UserCustomEmailApplyBean?,
    private val email: String?,
    private val activity: CustomEmailAddressActivity,
) : @Composable BoxScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: BoxScope) {
        renderContent(scope)
    }

    @Composable
    private fun renderContent(scope: BoxScope) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(R.drawable.ic_email_status_loading),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 10.dp),
                    contentScale = ContentScale.c(),
                )
                // Example: a bean whose status equals APPLIED selects apply_status_loading_cta,
                // filled with email and activity.viewModel.emailSuffix(), each replaced by an
                // empty string when null; text past three lines is cut off.
                Text(
                    text = if ((bean == null) ||
                        (bean.status == ApplyStatus.NOT_APPLIED.status)
                    ) {
                        stringResource(R.string.apply_status_loading)
                    } else {
                        stringResource(
                            R.string.apply_status_loading_cta,
                            email ?: "",
                            activity.viewModel.emailSuffix() ?: "",
                        )
                    },
                    modifier = Modifier.padding(bottom = 15.dp),
                    color = TextSecondary,
                    fontSize = textUnit(11),
                    lineHeight = textUnit(20),
                    maxLines = 3,
                )
                // The null check comes first, so bean.status is read only on a non-null bean; the
                // save button and the row under it appear for APPLIED alone.
                if ((bean != null) &&
                    (bean.status == ApplyStatus.APPLIED.status)
                ) {
                    // These strings are resolved during composition and captured by the SaveAction
                    // instance that the click later runs.
                    val buttonText = stringResource(R.string.apply_status_action_save)
                    val successMessage = stringResource(R.string.address_save_success)
                    val actionModifier = Modifier.fillMaxWidth().height(40.dp)
                    val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Primary)
                    val buttonShape = ButtonShape
                    Button(
                        onClick = SaveAction(activity, buttonText, successMessage),
                        modifier = actionModifier,
                        shape = buttonShape,
                        colors = buttonColors,
                        content = ButtonContents.saveContent(),
                    )
                    Row(
                        modifier = Modifier.padding(top = 5.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.b(),
                    ) {
                        Text(
                            text = stringResource(2131820759),
                            color = TextTertiary,
                            fontSize = textUnit(12),
                            lineHeight = textUnit(20),
                        )
                    }
                }
            }
            // This is the same condition as the plain loading message above, so the open button
            // appears exactly when that message does. It is a second child of the outer Box, drawn
            // over the column rather than below it.
            if ((bean == null) ||
                (bean.status == ApplyStatus.NOT_APPLIED.status)
            ) {
                val openText = stringResource(R.string.apply_status_action_open)
                val openMessage = stringResource(R.string.apply_status_open_copied)
                val address = stringResource(R.string.current_custom_address)
                // align comes from the outer Box's scope and positions this 100 by 40 dp button
                // within that Box.
                val actionModifier = Modifier.width(100.dp).height(40.dp).align(Alignment.c())
                val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Primary)
                val buttonShape = ButtonShape
                // OpenLinkAction receives the button text, the message text and the current
                // address string along with the activity.
                Button(
                    onClick = OpenLinkAction(openText, openMessage, address, activity),
                    modifier = actionModifier,
                    shape = buttonShape,
                    colors = buttonColors,
                    content = ButtonContents.openContent(),
                )
            }
        }
    }
}
