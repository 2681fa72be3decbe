/*
 * Draws one invoice card in a reimbursement list with Jetpack Compose and briefly highlights it
 * when it is the invoice just edited. The card watches fapiaoEdit in FapiaoViewModel, and when
 * that value's id equals this item's id, it sets selected. Selection drives three delayed
 * animations, and each one, when it finishes, clears fapiaoEdit and resets selected, so the
 * highlight plays forward and then back once. Taps are handed to action objects and to
 * AppNavigator, with the view models and launcher the caller passes in.
 */
package reimbursement.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.login.AccountStore
import app.dialog.FPDashDivider
import app.fapiao.detail.FapiaoViewModel
import talvelio.ButtonStyle
import talvelio.FapiaoValidateStatusButton
import valbevik.fpClickable
import valbevik.orZero
import valbevik.sharedViewModel
import navigation.AppNavigator
import ui.theme.AppColors
import ui.theme.AppShapes
import app.util2.RowSpacer
import app.util2.fpSp
import validate.getValidateStatus

/**
 * The category, talvelio and main view models and the nullable launcher are only forwarded to the
 * click actions built below.
 */
@Composable
fun ReimbursementFapiaoItem(
    fapiaoBean: FapiaoBean,
    reimbursementViewModel: ReimbursementViewModel,
    categoryViewModel: CategoryViewModel,
    talveLioViewModel: TalveLioViewModel,
    mainViewModel: MainViewModel,
    launcher: ActivityResultLauncher<Intent>?
) {
    val context = LocalContext.current
    // Each item reads fapiaoEdit from the view model returned here. Setting fapiaoEdit to an
    // invoice selects only the item whose id matches it.
    val fapiaoViewModel: FapiaoViewModel = sharedViewModel()
    val liveData by fapiaoViewModel.fapiaoEdit.observeAsState()
    val isVip by AccountStore.vipEnabled.collectAsState()
    var selected by remember { mutableStateOf(false) }
    // Keyed on liveData, so the comparison runs again each time fapiaoEdit changes. When a finish
    // listener sets fapiaoEdit to null, this effect runs again and leaves selected false.
    LaunchedEffect(liveData) {
        selected = liveData?.id == fapiaoBean.id
    }
    // tween(300, 500) waits 500 ms and then animates for 300 ms. Selecting lifts the card from 0
    // to 2 dp between 500 and 800 ms. The finish listener then clears selection, which plays the
    // reverse animation with the same delay.
    val fapiaoElevation by animateDpAsState(
        if (selected) 2.dp else 0.dp,
        animationSpec = tween(
            300, 500,
            easing = LinearOutSlowInEasing
        ),
        label = "",
        finishedListener = {
            fapiaoViewModel.fapiaoEdit.value = null
            selected = false
        })
    // The border widens from 1 to 2 dp with the same timing as the elevation. Its finish listener
    // repeats the same reset, so whichever animation ends first triggers the fade back.
    val borderWidthAni by animateDpAsState(
        if (selected) 2.dp else 1.dp,
        animationSpec = tween(
            300, 500,
            easing = LinearOutSlowInEasing
        ),
        label = "",
        finishedListener = {
            fapiaoViewModel.fapiaoEdit.value = null
            selected = false
        })
    // This animated colour is applied as the card background, fading from White to Blue5. The
    // border itself always stays Blue1.
    val borderColorAni by animateColorAsState(
        if (selected) AppColors.Blue5 else AppColors.White,
        animationSpec = tween(
            300, 500,
            easing = LinearOutSlowInEasing
        ), label = "", finishedListener = {
            fapiaoViewModel.fapiaoEdit.value = null
            selected = false
        })
    // The outer padding shrinks by the current elevation. At 2 dp elevation the start, top and end
    // padding drop to 8 dp, so the card grows outward as it lifts. No bottom padding is set.
    Card(
        modifier = Modifier
            .padding(
                start = (10.dp - fapiaoElevation),
                top = (10.dp - fapiaoElevation),
                end = (10.dp - fapiaoElevation)
            )
            .fillMaxWidth()
            .fpClickable {
                // Tapping anywhere on the card outside the inner clickable areas opens the invoice
                // by the id passed through orZero.
                AppNavigator.openTalveLio(context, fapiaoBean.id.orZero())
            },
        shape = AppShapes.rounded8dp,
        backgroundColor = borderColorAni,
        border = BorderStroke(width = borderWidthAni.value.dp, color = AppColors.Blue1)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            Arrangement.Top,
            Alignment.Start
        ) {
            // TalveLioContent returns a block that runs inside the ConstraintLayout scope. It is
            // invoked with this so that its children can use that scope's constraints.
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth(),
                content = {
                    TalveLioContent(
                    fapiaoBean,
                    context,
                    reimbursementViewModel
                ).invoke(this) }
            )
            // The 40 dp start inset lines the divider up with the category chip row below, which
            // also starts at 40 dp.
            FPDashDivider(
                modifier = Modifier
                    .padding(start = 40.dp, top = 10.dp, end = 16.dp)
                    .fillMaxWidth()
            )
            // The footer is 44 dp tall. SpaceBetween keeps the category and validation group on
            // the left and the receipt button on the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 40.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A category with id 0L gets the grey (Black) palette for background, border,
                    // text and icon. Any other id gets the blue palette. A null category also gets
                    // blue, because null == 0L is false.
                    Row(
                        modifier = Modifier
                            .height(24.dp)
                            .background(
                                if (fapiaoBean.category?.id == 0L) AppColors.Black5 else AppColors.Blue4,
                                AppShapes.rounded12dp
                            )
                            .border(
                                1.dp,
                                if (fapiaoBean.category?.id == 0L) AppColors.Black4 else AppColors.Blue2,
                                AppShapes.rounded12dp
                            )
                            .fpClickable(
                                onClick = ChangeCategoryAction(
                                    fapiaoBean,
                                    categoryViewModel,
                                    context
                                )
                            )
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null category or null name shows as empty text, so the chip then holds
                        // only the arrow.
                        Text(
                            fapiaoBean.category?.name.orEmpty(),
                            color = if (fapiaoBean.category?.id == 0L) AppColors.Black3 else AppColors.Blue1,
                            fontSize = 12.fpSp,
                        )
                        Icon(
                            modifier = Modifier.padding(start = 5.dp),
                            painter = painterResource(id = R.drawable.p04_ic_arrow_down),
                            contentDescription = "arrow",
                            tint = if (fapiaoBean.category?.id == 0L) AppColors.Black2_5 else AppColors.Blue2
                        )
                    }
                    // isVip comes from a collected StateFlow, so a change in VIP status recomposes
                    // the item and shows or hides the validation button with an 8 dp gap.
                    if (isVip) {
                        RowSpacer(8.dp)
                        FapiaoValidateStatusButton(
                            fapiaoBean.validateStatus,
                            ButtonStyle.OUTLINE,
                            onClick = OpenValidateAction(context, fapiaoBean)
                        )
                    }
                }
                // fillMaxHeight stretches the tap area over the full 44 dp footer height, not just
                // the text.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable(
                            onClick = ReceiptImportAction(
                                fapiaoBean,
                                context,
                                talveLioViewModel,
                                mainViewModel,
                                launcher
                            )
                        )
                        .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the receipt count before the fixed label. For example, three receipts
                    // render as "3张附单", and the count goes through orZero when receipts is null.
                    Text(
                        text = "${fapiaoBean.receipts?.size.orZero()}张附单",
                        color = AppColors.Blue6,
                        fontSize = 12.fpSp
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.p03_ic_arrow_up),
                        contentDescription = null,
                        tint = AppColors.Blue6,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}
