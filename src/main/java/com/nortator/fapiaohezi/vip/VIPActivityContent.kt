/*
 * Draws the VIP page inside a ConstraintLayout scope: a full-width header image, one of three
 * header variants picked from the view model's flags, a white rounded middle image, an invisible
 * tap area, a clickable decoration image and a fixed-height spacer. The class is itself a
 * composable function type, so a caller runs it from a ConstraintLayout content lambda, and the
 * scope it holds supplies createRefs and constrainAs. Each element is placed through a reference
 * from createRefs, and several constraint objects are built from another element's reference and
 * remembered against that reference. Click handlers get either the activity or the coroutine scope
 * with the bottom sheet state.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import kotlinx.coroutines.CoroutineScope
import valbevik.fpClickable
import ui.theme.Gold1
import ui.theme.Gold2
import ui.theme.Gold4
import ui.theme.TopHalfRounded16dp
import ui.theme.White
import app.util2.formattedYMDTime
import app.util2.getFpSp

/**
 * Content of the VIP page's constraint layout.
 */
class VIPActivityContent(
    private val state: ConstraintLayoutScope,
    private val activity: VIPActivity,
    private val scope: CoroutineScope,
    private val sheetState: BottomSheetScaffoldState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // createRefs and constrainAs belong to ConstraintLayoutScope, so every layout call below
        // must stay inside this block.
        with(state) {
            // Both createRefs calls run on every composition whatever branch is taken, so any
            // branch below can use any reference. The first call gives seven references and the
            // second gives four.
            val (layoutParentRef, layoutContentRef, layoutTitleRef, layoutMiddleRef, layoutScrollableRef, layoutMoreBenefitsRef, layoutBottomRef) = createRefs()
            val (layoutCardContainerRef, layoutCardPriceRef, layoutCardIconCrownRef, layoutCardOpenBtnRef) = createRefs()

            val background = painterResource(R.drawable.bg_vip_activity_header)
            // An empty Modifier is the root of each element's own chain, so settings from one
            // element never reach the next.
            val parentModifier = Modifier
            val backgroundModifier = parentModifier.constrainAs(layoutParentRef, EndToParentConstraints)
            val fillWidth = backgroundModifier.fillMaxWidth()
            val topImageModifier = fillWidth
            Image(
                painter = background,
                contentDescription = null,
                modifier = topImageModifier,
                contentScale = ContentScale.FillWidth
            )
            // The order of checks decides the header. With the VIP flag and both the gold and
            // premium flags set, the gold card wins because it is tested first. The premium branch
            // runs only when gold is false. If the VIP flag is false, the default branch runs
            // whatever the other flags are.
            if (activity.viewModel.getVipFlag() && activity.viewModel.getGoldFlag()) {
                val goldCardBackground = painterResource(R.drawable.bg_vip_activity_card)
                // Remembered against layoutCardPriceRef, so the constraint object is rebuilt only
                // when that reference changes. The card background is placed relative to the price
                // column.
                val viPFooterConstraints = remember(layoutCardPriceRef) {
                    VipFooterConstraints(layoutCardPriceRef)
                }
                val goldCardBackgroundModifier = parentModifier.constrainAs(layoutCardContainerRef, viPFooterConstraints)
                Image(
                    painter = goldCardBackground,
                    contentDescription = null,
                    modifier = goldCardBackgroundModifier,
                    contentScale = ContentScale.None
                )
                // The card background, crown and open button are all placed through
                // layoutCardPriceRef, so this column anchors the whole gold card.
                val priceModifier = parentModifier.constrainAs(layoutCardPriceRef, BaselineConstraints)
                Column(
                    modifier = priceModifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val color = Gold4
                    // The three lines of this column use sizes 26, 16 and 12 through getFpSp,
                    // which sets the order of emphasis from top to bottom.
                    val fpSp = getFpSp(26)
                    Text(
                        "高级会员",
                        parentModifier,
                        color = color,
                        fontSize = fpSp,
                        fontWeight = FontWeight.Black
                    )
                    // The header text goes through formattedYMDTime, and then the suffix "到期"
                    // (expires) is added, which reads as an expiry date.
                    val formattedYMDTime =
                        activity.viewModel.getHeaderText().formattedYMDTime + "到期"
                    val color2 = Gold4
                    val fpSp2 = getFpSp(16)
                    Text(
                        formattedYMDTime,
                        color = color2,
                        fontSize = fpSp2,
                        fontWeight = FontWeight.Black
                    )
                    val color3 = Gold1
                    val fpSp3 = getFpSp(12)
                    Text(
                        "已开通会员，可点击续费",
                        color = color3,
                        fontSize = fpSp3
                    )
                }
                val crownIcon = painterResource(R.drawable.ic_vip_crown)
                val viPBadgeConstraints = remember(layoutCardPriceRef) {
                    VipBadgeConstraints(layoutCardPriceRef)
                }
                val crownModifier = parentModifier.constrainAs(layoutCardIconCrownRef, viPBadgeConstraints)
                // The icon is tinted Gold2 and has a null content description, so accessibility
                // services skip it.
                Icon(crownIcon, null, crownModifier, Gold2)
                val footerBackground = painterResource(R.drawable.bg_vip_activity_start)
                val viPPriceConstraints = remember(layoutCardPriceRef) {
                    VipPriceConstraints(layoutCardPriceRef)
                }
                val footerModifier = parentModifier.constrainAs(layoutCardOpenBtnRef, viPPriceConstraints)
                // In the gold branch only this image takes clicks. Its handler is built from the
                // class's scope and sheetState.
                Image(
                    painter = footerBackground,
                    contentDescription = null,
                    modifier = footerModifier.fpClickable(onClick = LaunchSheetCoroutine(scope, sheetState))
                )
            } else if (activity.viewModel.getVipFlag() && activity.viewModel.getPremiumFlag()) {
                // The premium header uses BaselineConstraintsAlt for its title, not the
                // BaselineConstraints used by the gold price column.
                val expiredTitle = painterResource(R.drawable.ic_vip_title_vip_expired)
                val expiredTitleModifier = parentModifier.constrainAs(layoutTitleRef, BaselineConstraintsAlt)
                Image(
                    painter = expiredTitle,
                    contentDescription = null,
                    modifier = expiredTitleModifier
                )
                val contentIcon = painterResource(R.drawable.ic_vip_caption_renew)
                // Keyed on layoutParentRef, so the caption is placed relative to the header image
                // drawn above.
                val viPCaptionConstraints = remember(layoutParentRef) {
                    VipCaptionConstraints(layoutParentRef)
                }
                val contentIconModifier = parentModifier.constrainAs(layoutContentRef, viPCaptionConstraints)
                Image(
                    painter = contentIcon,
                    contentDescription = null,
                    modifier = contentIconModifier
                )
            } else {
                // The default header uses the same ic_vip_caption_renew caption as the premium
                // branch. Only the title image and the constraint objects differ.
                val defaultTitle = painterResource(R.drawable.ic_vip_title)
                val defaultTitleModifier = parentModifier.constrainAs(layoutTitleRef, TitleConstraints)
                Image(
                    painter = defaultTitle,
                    contentDescription = null,
                    modifier = defaultTitleModifier
                )
                val defaultContentIcon = painterResource(R.drawable.ic_vip_caption_renew)
                val firstRowConstraints = remember(layoutParentRef) {
                    FirstRowConstraints(layoutParentRef)
                }
                val defaultContentModifier = parentModifier.constrainAs(layoutContentRef, firstRowConstraints)
                Image(
                    painter = defaultContentIcon,
                    contentDescription = null,
                    modifier = defaultContentModifier
                )
            }
            // From here on, everything is drawn after the branch, so it appears for every flag
            // combination.
            val middleImage = painterResource(R.drawable.bg_vip_activity_scrollable_start)
            val bottomRowConstraints = remember(layoutParentRef) {
                BottomRowConstraints(layoutParentRef)
            }
            val middleModifier = parentModifier.constrainAs(layoutMiddleRef, bottomRowConstraints)
            // Modifier order matters here. The white rounded background fills the full bounds. The
            // clip then rounds the image's drawing, and the padding after the clip draws the image
            // 16 dp lower, so a white strip shows above it.
            val middleBackgroundModifier = middleModifier.background(White, TopHalfRounded16dp)
            val clippedModifier = middleBackgroundModifier.clip(TopHalfRounded16dp)
            val extendedModifier = clippedModifier.padding(top = 16.dp)
            Image(
                painter = middleImage,
                contentDescription = null,
                modifier = extendedModifier,
                contentScale = ContentScale.FillWidth
            )
            // Both the tap area and the decoration are placed through layoutMiddleRef, so they
            // move with the middle image.
            val endItemsConstraints = remember(layoutMiddleRef) {
                EndItemsConstraints(layoutMiddleRef)
            }
            val moreBenefitsModifier = parentModifier.constrainAs(layoutMoreBenefitsRef, endItemsConstraints)
            val moreBenefitsClickModifier = moreBenefitsModifier.fpClickable(onClick = MoreBenefitsClickAction(activity))
            // This Spacer draws nothing and is only a 180 by 52 dp tap target. Its click runs
            // MoreBenefitsClickAction with the activity.
            Spacer(moreBenefitsClickModifier.size(180.dp, 52.dp))
            val decorationImage = painterResource(R.drawable.ic_vip_decorations)
            val viPHeaderConstraints = remember(layoutMiddleRef) {
                VipHeaderConstraints(layoutMiddleRef)
            }
            val decorationModifier = parentModifier.constrainAs(layoutBottomRef, viPHeaderConstraints)
            // The decoration image is clickable as a whole. Its click runs MembershipPageClick
            // with the activity.
            val decorationClickModifier = decorationModifier.fpClickable(onClick = MembershipPageClick(activity))
            val decorationFinalModifier = decorationClickModifier
            Image(
                painter = decorationImage,
                contentDescription = null,
                modifier = decorationFinalModifier,
                contentScale = ContentScale.FillWidth
            )
            // The last element is placed relative to the decoration through layoutBottomRef.
            val startToRefConstraints = remember(layoutBottomRef) {
                StartToRefConstraints(layoutBottomRef)
            }
            val spacerHeightModifier = parentModifier.constrainAs(layoutScrollableRef, startToRefConstraints)
            // This is a 320 dp tall empty element that draws nothing and takes no clicks.
            val spacerHeight = spacerHeightModifier.height(320.dp)
            Spacer(spacerHeight)
        }
    }
}
