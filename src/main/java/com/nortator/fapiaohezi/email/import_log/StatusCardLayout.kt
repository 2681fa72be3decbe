/*
 * Renders the attachment status card from the activity's view model: an icon at the top start, a
 * title naming the current attachment, a message, and a bordered button that opens the fapiao.
 * Each child is placed inside one ConstraintLayout, either by a constraint object or by a
 * constraint class built from sibling references. The title is the one part that reads view-model
 * state, so it shows whichever attachment is current when the card recomposes.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Rounded24dp
import app.util2.fpSp

// Status card layout: icon, title, message and a button opening the fapiao
class StatusCardLayout(private val activity: ImportLogAttachmentActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Context is read here, in composable scope, because the click action built below needs it
        // but runs outside composition.
        val context = LocalContext.current

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp)
        ) {
            // There is one reference per child, and the title and subtitle constraints are built
            // from these sibling references.
            val (iconRef, titleRef, subTitleRef, btnRef) = createRefs()

            Image(
                painter = painterResource(id = R.mipmap.ic_inovice_verify),
                contentDescription = null,
                modifier = Modifier.constrainAs(iconRef, IconConstraints).size(14.dp),
                contentScale = ContentScale.Inside
            )

            // With no current attachment or no filename, an empty string is formatted into the
            // title; long names are cut to two lines with an ellipsis.
            Text(
                text = stringResource(
                    R.string.import_log_attachment_card_title,
                    activity.viewModel.currentAttachment()?.filename ?: ""
                ),
                modifier = Modifier.constrainAs(
                    titleRef,
                    remember(iconRef) { TitleConstraints(iconRef) }
                ),
                color = Blue1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // As with the title, the constraint object is remembered and rebuilt only when the
            // references it links to change; the message is capped at three lines.
            Text(
                text = stringResource(R.string.import_log_attachment_card_msg),
                modifier = Modifier.constrainAs(
                    subTitleRef,
                    remember(titleRef, btnRef) { SubtitleConstraints(titleRef, btnRef) }
                ),
                color = Blue2,
                fontSize = 12.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )

            // This is a fixed 96 by 30 dp button whose border uses the Rounded24dp shape; tapping
            // it runs OpenFapiaoAction with the captured context and the activity.
            Row(
                modifier = Modifier
                    .constrainAs(btnRef, FooterConstraints)
                    .size(width = 96.dp, height = 30.dp)
                    .border(1.dp, Blue1, Rounded24dp)
                    .fpClickable(onClick = OpenFapiaoAction(context, activity)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.import_log_attachment_card_btn),
                    color = Blue1,
                    fontSize = 14.fpSp
                )
                // The right-pointing arrow is tinted to match the label, and its 6 dp start
                // padding keeps it clear of the text.
                Icon(
                    painter = painterResource(id = R.mipmap.ic_cursor_right),
                    contentDescription = null,
                    modifier = Modifier
                        .height(9.dp)
                        .padding(start = 6.dp),
                    tint = Blue1
                )
            }
        }
    }
}
