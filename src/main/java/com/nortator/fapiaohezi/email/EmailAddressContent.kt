package com.nortator.fapiaohezi.email

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import valbevik.ClickModifiers

import ui.theme.AppColors
import ui.theme.AppShapes

import ui.Sizes

import widget.Dividers

class EmailAddressContent(
    private val email: String,
    private val activity: ReceiveEmailActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        return renderEmailAddress()
    }

    @Composable
    fun renderEmailAddress() {
        val dummyModifier = Modifier
        val modifier = dummyModifier
            .fillMaxWidth()
            .height(100.dp)
        // Outer column: address row, divider and the action row
        Column(modifier) {
            val boxModifier = dummyModifier
                .fillMaxWidth()
                .height(56.dp)
            val rowModifier = boxModifier.padding(horizontal = 15.dp, vertical = 0.dp)
            // Address row: address on the left, copy button on the right
            Row(
                rowModifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    dummyModifier.weight(1.0f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painterResource(2131230947), "email")
                    Text(
                        email,
                        dummyModifier.padding(start = 6.dp),
                        color = AppColors.textPrimary(),
                        fontSize = Sizes.textSize(16),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                val copyLabel = stringResource(2131820677)
                val buttonModifier = dummyModifier
                    .border(1.dp, AppColors.primary(), AppShapes.buttonShape())
                    .width(61.dp)
                // Remember the copy action, recreated only when the address changes
                val copyAction = remember(email) { CopyEmailAddressAction(email) }
                Text(
                    copyLabel,
                    ClickModifiers.clickableNoRipple(buttonModifier, onClick = copyAction)
                        .padding(start = 0.dp, top = 3.dp, end = 0.dp, bottom = 4.dp),
                    color = AppColors.primary(),
                    fontSize = Sizes.textSize(14),
                    textAlign = TextAlign.Center
                )
            }
            Dividers.divider()
            val bottomRowModifier = dummyModifier
                .fillMaxWidth()
                .padding(start = 49.dp)
                .weight(1.0f)
            // Bottom row: custom address and help link
            Row(bottomRowModifier, verticalAlignment = Alignment.CenterVertically) {
                val customModifier = ClickModifiers.throttledClickable(
                    dummyModifier,
                    onClick = OpenCustomEmailAction(activity)
                )
                Row(customModifier) {
                    Image(painterResource(2131230949), null, dummyModifier.width(18.dp))
                    Text(
                        stringResource(2131820768),
                        dummyModifier.padding(start = 2.dp),
                        color = AppColors.textSecondary(),
                        fontSize = Sizes.textSize(14),
                        lineHeight = Sizes.textSize(23)
                    )
                }
                val helpModifier = ClickModifiers.throttledClickable(
                    dummyModifier.padding(start = 32.dp),
                    onClick = OpenHelpLinkAction(activity)
                )
                Row(helpModifier) {
                    Image(painterResource(2131230948), null, dummyModifier.width(18.dp))
                    Text(
                        stringResource(2131820767),
                        dummyModifier.padding(start = 2.dp),
                        color = AppColors.textSecondary(),
                        fontSize = Sizes.textSize(14),
                        lineHeight = Sizes.textSize(23)
                    )
                }
            }
        }
    }
}
