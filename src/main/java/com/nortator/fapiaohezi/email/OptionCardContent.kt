/*
 * Renders a selectable option card as a composable lambda. The card has a header row with the
 * subtitle, a bracketed tag when selected and an icon when enabled, with a radio image at the far
 * end. Below that come the title in smaller secondary text, then caller-supplied content that is
 * shown only while the card is selected. invoke delegates to renderContent, so an instance can be
 * passed wherever a `@Composable () -> Unit` is expected. Every displayed value comes from
 * read-only constructor properties, so nothing is remembered across recompositions.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nortator.fapiaohezi.R

import dimens.textUnit

import theme.Primary
import theme.TextDisabled
import theme.TextPrimary
import theme.TextSecondary

/**
 * Note that subtitle fills the large header text and title fills the smaller line beneath it.
 */
class OptionCardContent(
    private val title: String,
    // Change flags of the composable that creates this card.
    private val outerChanged: Int,
    private val selected: Boolean,
    private val content: (@Composable BoxScope.() -> Unit)?,
    private val enabled: Boolean,
    private val subtitle: String,
    private val tag: String,
    private val iconSelected: Boolean,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        renderContent()
    }

    @Composable
    private fun renderContent() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.e(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = subtitle,
                        color = TextPrimary,
                        fontSize = textUnit(16),
                    )
                    // The tag is shown only on a selected card, and its color follows enabled: a
                    // selected but disabled card shows it in TextDisabled, otherwise Primary.
                    if (selected) {
                        Text(
                            text = "[$tag]",
                            modifier = Modifier.padding(start = 2.dp),
                            color =
                                if (!enabled) {
                                    TextDisabled
                                } else {
                                    Primary
                                },
                            fontSize = textUnit(16),
                        )
                    }
                    // The trailing icon appears only when enabled, and iconSelected picks the
                    // drawable; for example, iconSelected false gives ic_help_mark.
                    if (enabled) {
                        Image(
                            painter =
                                painterResource(
                                    if (!iconSelected) {
                                        R.drawable.ic_help_mark
                                    } else {
                                        R.drawable.ic_filter_all_select
                                    },
                                ),
                            contentDescription = null,
                            modifier = Modifier.padding(start = 10.dp),
                        )
                    }
                }
                // The radio image has three cases: unselected gives ic_radio_unselected whatever
                // enabled is, selected and disabled gives ic_radio_selected, and selected and
                // enabled uses the numeric resource id in the inner else branch.
                Image(
                    painter =
                        painterResource(
                            if (selected) {
                                if (!enabled) {
                                    R.drawable.ic_radio_selected
                                } else {
                                    2131231025
                                }
                            } else {
                                R.drawable.ic_radio_unselected
                            },
                        ),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                )
            }
            Text(
                text = title,
                color = TextSecondary,
                fontSize = textUnit(12),
            )
            // Extra content is composed only when the card is selected and a content lambda was
            // given, so a null content or an unselected card adds nothing below the title.
            if ((selected) &&
                (content != null)
            ) {
                // The full-width Box supplies the BoxScope receiver that the content lambda's type
                // requires.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    content()
                }
            }
        }
    }
}
