/*
 * Fills a ConstraintLayout scope with an expired-membership card: a full-width background image, a
 * title and expiry date joined in a spread-inside horizontal chain, an arrow positioned from the
 * title, and a renew button. Each call resets the scope, creates five references and attaches each
 * child through a constraint object from this package. The scope's helper hash is read before and
 * after, so the caller hears about helper changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.login

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black11
import ui.theme.Rounded19dp
import ui.theme.White
import app.util2.FPText
import app.util2.getFpSp

/** Content of the expired-membership card inside a ConstraintLayout. */
class VipExpiredContent(
    private val scope: ConstraintLayoutScope,
    private val outerChanged: Int,
    private val onHelpersChanged: () -> Unit,
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read before reset so the check at the end can compare this pass's helpers against the
        // previous ones.
        val previousHelpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (background, title, expireDate, arrow, renewButton) = createRefs()
            // Spread-inside places the title at the chain's start and the date at its end, with
            // the free space between them.
            createHorizontalChain(title, expireDate, chainStyle = ChainStyle.SpreadInside)
            Image(
                painterResource(R.drawable.prm_img_vip_bg),
                "vip",
                Modifier.constrainAs(background, EmptyConstraint).fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Text(
                "会员已过期",
                modifier = Modifier.constrainAs(title, ConstraintStartToParent),
                color = Black1,
                fontSize = getFpSp(20),
                fontWeight = FontWeight.Bold
            )
            // Remembered per title reference, so the same ConstraintPriceRow is reused until title
            // changes; it puts the arrow's end at the title's start.
            Image(
                painterResource(2131231257),
                null,
                Modifier.constrainAs(arrow, remember(title) { ConstraintPriceRow(title) })
            )
            // When vipInfo is null the template prints "null" before the suffix.
            Text(
                "${AccountStore.vipInfo?.expires_at}到期",
                modifier = Modifier.constrainAs(expireDate, ConstraintEndAlignedText),
                color = Black1,
                fontSize = getFpSp(14)
            )
            // The click runs OpenVipActivity, which opens VIPActivity and logs an event.
            FPText(
                text = "立即续费",
                modifier = Modifier.constrainAs(renewButton, ConstraintTopBelowLabel)
                    .size(96.dp, 38.dp)
                    .background(
                        brush = Brush.linearGradient(listOf(Black1, Black11)),
                        shape = Rounded19dp
                    )
                    .fpClickable(onClick = OpenVipActivity(context)),
                color = White,
                fontSize = getFpSp(15),
                fontWeight = FontWeight.Bold,
                textAlign = Alignment.Center
            )
        }
        // Notifies only on a hash change, not on every recomposition.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }

}
