/*
 * Fills a ConstraintLayout with the attachment status row: an icon, a title naming the attachment
 * file, a subtitle, and a bordered copy button. Each child is placed by a constraint object. The
 * title is placed from the icon, the subtitle from the title and the button, and the button from
 * SubtitleConstraint. The filename is read from the activity's view model during composition.
 * Tapping the button runs CopyFapiaoIdAction with the Context and the activity.
 */
package com.nortator.fapiaohezi.email

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import extensions.clickableNoRipple
import sizing.textSize
import theme.Black
import theme.ButtonShape
import theme.TextSecondary

// ConstraintLayout content for the status row
internal class StatusRowContent(
    private val scope: ConstraintLayoutScope,
    private val activity: EmailAttachmentActivity,
    private val context: Context
) : @Composable () -> Unit {
    /**
     * StatusCardContent calls this inside its ConstraintLayout lambda, so the scope is valid while
     * composeStatusRow runs.
     */
    @Composable
    override fun invoke() {
        composeStatusRow()
    }

    @Composable
    private fun composeStatusRow() {
        with(scope) {
            // These four refs are the keys that the constraint objects link to. Declaration order
            // doesn't matter because the layout solves all constraints together, so the subtitle
            // can refer to contentRef before the button is composed.
            val (icon, title, subTitle, contentRef) = createRefs()

            // The title's top and start are measured from this 14dp icon.
            Image(
                painter = painterResource(id = R.drawable.ic_email_attachment_status),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icon, StartConstraint)
                    .size(14.dp),
                contentScale = ContentScale.Fit
            )

            // If the view model has no attachment, the title is formatted with an empty filename.
            val filename = activity.viewModelOf().attachment?.filename ?: ""

            // The remember keyed on icon keeps one TitleConstraint while the ref stays the same.
            // Two lines with an ellipsis shorten long filenames.
            Text(
                text = stringResource(id = R.string.email_attachment_title, filename),
                modifier = Modifier.constrainAs(title, remember(icon) { TitleConstraint(icon) }),
                color = Black,
                fontSize = textSize(14),
                fontWeight = FontWeight.W600,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // ContentConstraint takes both the title ref and the button ref, so the subtitle's
            // position depends on both. The remember builds a new one only when either ref
            // changes.
            Text(
                text = stringResource(id = R.string.email_attachment_subtitle),
                modifier = Modifier.constrainAs(
                    subTitle,
                    remember(title, contentRef) { ContentConstraint(title, contentRef) }
                ),
                color = TextSecondary,
                fontSize = textSize(12),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )

            // The button is a fixed 96x30dp box with a 1dp black border in ButtonShape. A tap,
            // with no ripple, invokes a CopyFapiaoIdAction built from the Context and the
            // activity.
            Row(
                modifier = Modifier
                    .constrainAs(contentRef, SubtitleConstraint)
                    .size(96.dp, 30.dp)
                    .border(1.dp, Black, ButtonShape)
                    .clickableNoRipple(onClick = CopyFapiaoIdAction(context, activity)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.email_attachment_copy),
                    color = Black,
                    fontSize = textSize(14)
                )
                // The 6dp start padding puts space between the icon and the copy label.
                Icon(
                    painter = painterResource(id = R.drawable.ic_email_attachment_action),
                    contentDescription = null,
                    modifier = Modifier
                        .height(9.dp)
                        .padding(start = 6.dp),
                    tint = Black
                )
            }
        }
    }
}
