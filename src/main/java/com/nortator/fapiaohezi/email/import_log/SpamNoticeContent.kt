/*
 * Lays out a notice inside a caller-supplied ConstraintLayout scope asking whether a message is
 * really spam. It shows an icon, a question label, a two-line hint and a bordered button that
 * moves the message back to the inbox. Each child is placed by its own constraint object, and the
 * button's click goes to MoveToInboxClick for the activity.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import valbevik.fpClickable
import ui.theme.Orange1
import ui.theme.Orange2
import ui.theme.Rounded16dp
import app.util2.RowSpacer
import app.util2.fpSp

/**
 * Content composable for SpamNotice section.
 */
@Composable
fun SpamNoticeContent(
    scope: ConstraintLayoutScope,
    activity: ImportLogDetailActivity
) {
        with(scope) {
            // All four references are created together because the hint's constraints need both
            // the question and button references before any child is placed.
            val (icon, question, hint, moveButton) = createRefs()
            Image(
                painter = painterResource(2131231042),
                contentDescription = null,
                modifier = Modifier.constrainAs(icon, IconConstraints.SpamNotice).size(14.dp)
            )
            // The question's constraint object is remembered per icon reference, so recomposition
            // reuses it while that reference stays the same.
            Text(
                text = "这不是垃圾邮件？",
                modifier = Modifier.constrainAs(question, remember(icon) { QuestionTextConstraints(icon) }),
                color = Orange1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Medium
            )
            // Two lines match the text's embedded newline; if a narrow width forces more wrapping,
            // the overflow is ellipsized.
            Text(
                text = "如果您确认这不是垃圾邮件，\n将其移回收票箱后可自动解析邮件",
                modifier = Modifier.constrainAs(hint, remember(question, moveButton) { HintTextConstraints(question, moveButton) }),
                color = Orange2,
                fontSize = 12.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Fixed 108 by 32 dp button with a 1 dp rounded orange border, its label and image
            // centred both ways.
            Row(
                modifier = Modifier
                    .constrainAs(moveButton, MoveButtonConstraints)
                    .size(108.dp, 32.dp)
                    .border(1.dp, Orange1, Rounded16dp)
                    .fpClickable(onClick = MoveToInboxClick(activity)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "移回收票箱",
                    color = Orange1,
                    fontSize = 14.fpSp
                )
                // A 4 dp gap separates the label from the trailing image.
                RowSpacer(4.dp)
                Image(
                    painter = painterResource(2131231210),
                    contentDescription = null
                )
            }
        }
}
