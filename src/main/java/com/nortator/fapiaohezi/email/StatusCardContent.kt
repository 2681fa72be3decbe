/*
 * Draws the attachment status card as a full-width ConstraintLayout with 16dp of padding above and
 * below. Its children come from StatusRowContent, which gets the layout's scope, the activity and
 * the current Context.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

// Status card laid out with a ConstraintLayout
class StatusCardContent(private val activity: EmailAttachmentActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composeStatusCard()
    }

    @Composable
    private fun composeStatusCard() {
        val context = LocalContext.current
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
        ) {
            // Passing this ConstraintLayoutScope lets StatusRowContent create refs and constrain
            // its children in this layout, and that scope exists only inside this lambda.
            StatusRowContent(this, activity, context).invoke()
        }
    }
}
