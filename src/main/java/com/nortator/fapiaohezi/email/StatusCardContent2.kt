/*
 * Draws a status card with texts from the import_failed string resources: a warning icon, a title
 * that includes the selected attachment's filename, an explanatory line and a bordered action
 * button. Every child is placed through ConstraintLayout references rather than nested rows and
 * columns. A tap on the button calls the activity's onRetry through throttleClickable. The title
 * reads selectedAttachment during composition, so it shows whatever attachment is current when
 * this content composes.
 */
package com.nortator.fapiaohezi.email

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.nortator.fapiaohezi.R

import dimen.nonScaledSp

import theme.buttonShape
import theme.textColorPrimary
import theme.textColorSecondary

import util.throttleClickable

/**
 * 状态卡片内容：图标、带附件文件名的标题、说明文字，以及右侧的操作按钮。
 */
class StatusCardContent2(val activity: EmailAttachmentActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
        ) {
            // These references let each child anchor to the others by name; subtitle links to
            // button even though button is declared after it.
            val (icon, title, subtitle, button) = createRefs()

            // 状态图标
            Image(
                painter = painterResource(R.drawable.ic_warning_circle_fill),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icon) {
                        // The icon is pinned to the top-start corner and serves as the anchor for
                        // the title's position.
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .size(14.dp),
                contentScale = ContentScale.Crop
            )

            // 标题：包含当前附件的文件名
            Text(
                text = stringResource(
                    R.string.import_failed_subtext,
                    activity.viewModel.selectedAttachment?.filename ?: ""
                ),
                modifier = Modifier.constrainAs(title) {
                    // Aligning the title's top with the icon's top keeps the 14 dp icon beside the
                    // first line when the title wraps to two lines.
                    top.linkTo(icon.top)
                    start.linkTo(icon.end, margin = 6.dp)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches the title from 6 dp past the icon to the parent
                    // end, so a long filename is cut with an ellipsis after two lines instead of
                    // widening the card.
                    width = Dimension.fillToConstraints
                },
                color = textColorPrimary,
                fontSize = 14.nonScaledSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // 说明文字
            Text(
                text = stringResource(R.string.import_failed_subtitle),
                modifier = Modifier.constrainAs(subtitle) {
                    // The subtitle hangs 6 dp below the title and shares the title's start edge.
                    top.linkTo(title.bottom, margin = 6.dp)
                    start.linkTo(title.start)
                    // Ending 12 dp before the button keeps the subtitle clear of the 96 dp wide
                    // button, while the title runs to the parent end.
                    end.linkTo(button.start, margin = 12.dp)
                    width = Dimension.fillToConstraints
                },
                color = textColorSecondary,
                fontSize = 12.nonScaledSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )

            // 操作按钮
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .constrainAs(button) {
                        // The button is anchored to the bottom-end corner, so it lines up with the
                        // card's lower edge rather than with any of the texts.
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .size(96.dp, 30.dp)
                    .border(1.dp, textColorPrimary, buttonShape)
                    .throttleClickable { activity.onRetry() }
            ) {
                // The label and wand icon are centred together inside the fixed 96 by 30 dp
                // bordered box.
                Text(
                    text = stringResource(R.string.import_failed_action),
                    color = textColorPrimary,
                    fontSize = 14.nonScaledSp
                )
                // Start padding widens the icon rather than moving the label, which leaves a 6 dp
                // gap after the text.
                Icon(
                    painter = painterResource(R.drawable.ic_wand),
                    contentDescription = null,
                    modifier = Modifier
                        .height(9.dp)
                        .padding(start = 6.dp),
                    tint = textColorPrimary
                )
            }
        }
    }
}
