/*
 * Draws a notice as a Compose function object, so an instance can be passed and invoked like any
 * composable lambda. It lays out a badge image, a title, a subtitle and a bordered button inside
 * one ConstraintLayout. The title shows the current attachment's filename, read from the
 * attachment view model. A button click passes the interceptor view model's target id, wrapped in
 * NumberUtils.orZero, to AppNavigator along with the composition's context. Both view models are
 * held for the instance's lifetime and read again on every recomposition.
 */
package app.email.urlintercept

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
import app.util2.getFpSp
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel
import navigation.AppNavigator
import ui.theme.AppShapes
import ui.theme.Blue1
import ui.theme.Blue2
import valbevik.NumberUtils
import valbevik.fpClickable
class InterceptSheetContent(
    private val attachmentViewModel: ImportLogAttachmentViewModel,
    private val interceptorViewModel: UrlInterceptorViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderContent()
    }

    @Composable
    fun renderContent() {
        // The context is read here during composition because the click callback runs outside
        // composition and cannot read LocalContext itself.
        val context = LocalContext.current
        val modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 16.dp)
        ConstraintLayout(modifier) {
            // All four references come from this one createRefs call so that the constraint
            // objects can refer to one another within the same layout.
            val (badge, title, subtitle, button) = createRefs()
            Image(
                painterResource(2131231018),
                null,
                Modifier
                    .constrainAs(badge, PlainBadgeConstraints)
                    .size(14.dp),
                contentScale = ContentScale.Inside
            )
            // If either the attachment or its filename is null, an empty string is used, so the
            // formatted title still renders.
            val text = attachmentViewModel.getAttachment()?.getFilename() ?: ""
            val stringResource = stringResource(2131820840, text)
            // Keyed on the badge reference, so the constraint object is created once and reused
            // across recompositions unless that reference changes.
            val titleConstraints = remember(badge) { PlainTitleConstraints(badge) }
            Text(
                stringResource,
                Modifier.constrainAs(title, titleConstraints),
                color = Blue1,
                fontSize = getFpSp(14),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            val subtitleText = stringResource(2131820839)
            // The subtitle is placed against both the title and the button, so its constraints are
            // rebuilt only when either reference changes.
            val subtitleConstraints = remember(title, button) { PlainSubtitleConstraints(title, button) }
            Text(
                subtitleText,
                Modifier.constrainAs(subtitle, subtitleConstraints),
                color = Blue2,
                fontSize = getFpSp(12),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // Size comes before border and click handling, so both the outline and the touch
            // target cover exactly the 96 by 30 dp box.
            val buttonModifier = Modifier
                .constrainAs(button, PlainButtonConstraints)
                .size(96.dp, 30.dp)
                .border(1.dp, Blue1, AppShapes.rounded24dp)
                .fpClickable(onClick = {
                    AppNavigator.navigate(
                        context,
                        NumberUtils.orZero(interceptorViewModel.getTargetId())
                    )
                })
            Row(
                modifier = buttonModifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(2131820842),
                    color = Blue1,
                    fontSize = getFpSp(14)
                )
                // Because the padding follows the height modifier, the 6 dp gap widens the icon's
                // slot next to the label without changing its 9 dp height.
                Icon(
                    painterResource(2131231202),
                    null,
                    Modifier
                        .height(9.dp)
                        .padding(start = 6.dp),
                    tint = Blue1
                )
            }
        }
    }

}
