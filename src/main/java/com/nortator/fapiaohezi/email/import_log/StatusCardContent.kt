/*
 * Draws the expanded status card for an import log attachment inside a ConstraintLayout: a file
 * icon, the attachment's filename, a hint text and a collapse button. Children are placed through
 * the TitleRowConstraints, SubtitleConstraints and ValueConstraints objects, plus an inline block
 * for the button. Its only state input is the activity: statusCollapsed decides whether anything
 * is drawn, viewModel.attachment supplies the filename, and the button calls back into collapse.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.util2.fpSp
import valbevik.noRippleClickable
import ui.theme.Orange1
import ui.theme.Orange2
import ui.theme.Rounded24dp

/**
 * 状态卡片内容：附件文件名、说明文字及收起按钮
 */
internal class StatusCardContent(private val activity: ImportLogAttachmentActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When statusCollapsed is true the composable returns before emitting any layout, so the
        // card takes no space.
        if (activity.statusCollapsed) return
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
        ) {
            // Each of the four refs is bound to one child below. The filename's
            // SubtitleConstraints are remembered per iconRef, and a null attachment formats an
            // empty filename into the string.
            val (iconRef, filenameRef, hintRef, buttonRef) = createRefs()
            // 文件图标
            Image(
                painter = painterResource(2131231042),
                contentDescription = null,
                modifier = Modifier.constrainAs(iconRef, TitleRowConstraints).size(14.dp),
                contentScale = ContentScale.Inside
            )
            // 附件文件名
            Text(
                text = stringResource(2131820838, activity.viewModel.attachment?.filename ?: ""),
                modifier = Modifier.constrainAs(filenameRef, remember(iconRef) { SubtitleConstraints(iconRef) }),
                color = Orange1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Keyed on both filenameRef and buttonRef, so ValueConstraints is rebuilt only when
            // one of those refs changes.
            Text(
                text = stringResource(2131820837),
                modifier = Modifier.constrainAs(hintRef, remember(filenameRef, buttonRef) { ValueConstraints(filenameRef, buttonRef) }),
                color = Orange2,
                fontSize = 12.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // 收起按钮
            Row(
                modifier = Modifier
                    .constrainAs(buttonRef) {
                        // The button is anchored to the parent's top end with a 16dp margin,
                        // without reference to the other children.
                        end.linkTo(parent.end, margin = 16.dp)
                        top.linkTo(parent.top)
                    }
                    .size(96.dp, 30.dp)
                    .border(1.dp, Orange1, Rounded24dp)
                    .noRippleClickable { activity.collapse(false) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clicking anywhere on the fixed 96x30dp bordered row, with no ripple, calls
                // activity.collapse(false).
                Text(text = stringResource(2131820835), color = Orange1, fontSize = 14.fpSp)
                Icon(
                    painter = painterResource(2131231202),
                    contentDescription = null,
                    modifier = Modifier.height(9.dp).padding(start = 6.dp),
                    tint = Orange1
                )
            }
        }
    }
}
