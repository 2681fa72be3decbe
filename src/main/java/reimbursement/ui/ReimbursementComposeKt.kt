/*
 * Renders a reimbursement list grouped into invoice sets, with a header row for each set and a
 * flat item for each invoice. The header reads and toggles reimbursementViewModel.selectedIds,
 * keyed by the set's cate_id. That one set drives the header's label colour, chevron angle,
 * expand/collapse text and trailing divider. The flat item shows an invoice only while its id is
 * in reimbursementViewModel.pendingIds, and animates in and out as that changes. Neither function
 * keeps local state: both read the view model's collections, and only the header's toggle writes
 * to one.
 */
package reimbursement.ui

import android.annotation.SuppressLint
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.blankj.utilcode.util.ActivityUtils

import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

import valbevik.fpClickable
import reimbursement.singlemodify.ReimbursementSingleModifyDialog
import app.util2.FPText
import app.util2.fpSp
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Red5
import ui.theme.White
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider

/**
 * Renders one invoice row with 10dp side padding on a white background. The nullable launcher and
 * the four view models are only passed on to ReimbursementFapiaoItem.
 */
@Composable
fun FapiaoSetFlatItem(
    fapiaoBean: FapiaoBean,
    reimbursementViewModel: ReimbursementViewModel,
    categoryViewModel: CategoryViewModel,
    talveLioViewModel: TalveLioViewModel,
    mainViewModel: MainViewModel,
    launcher: ActivityResultLauncher<Intent>?,
) {
    Column(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .background(White)
    ) {
        // Visibility depends on pendingIds, not selectedIds. When the invoice id leaves
        // pendingIds, the row collapses with AnimatedVisibility's default exit animation instead
        // of vanishing at once.
        AnimatedVisibility(
            visible = reimbursementViewModel.pendingIds.contains(fapiaoBean.id)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()

            ) {
                ReimbursementFapiaoItem(
                    fapiaoBean = fapiaoBean,
                    reimbursementViewModel = reimbursementViewModel,
                    categoryViewModel = categoryViewModel,
                    talveLioViewModel = talveLioViewModel,
                    mainViewModel = mainViewModel,
                    launcher = launcher,

                    )
                // This 10dp spacer sits inside the animated column, so the gap below an invoice
                // appears and disappears together with the invoice.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                )

            }
        }
    }
}

// region 发票id_发票子项
@SuppressLint(
    "SetTextI18n", "CheckResult", "UnusedMaterial3ScaffoldPaddingParameter",
    "UnrememberedMutableState", "UnnecessaryLambdaCreation", "MutableCollectionMutableState",
    "AutoboxingStateCreation"
)
/**
 * Header for one invoice set. The caller's modifier is chained right after the empty Modifier, so
 * anything it adds comes before the full width and the white background.
 */
@Composable
fun FapiaoSetHeaderItem(
    modifier: Modifier = Modifier,
    fapiaoSetBean: FapiaoSetBean,
    reimbursementViewModel: ReimbursementViewModel,
) {
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .background(White)
    ) {
        // The top divider is always drawn; the one under the header appears only while the set is
        // expanded.
        FPHorizontalDivider()
        //  标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            //  分类名称
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(140f)
                    .padding(start = 16.dp, end = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The four cells split the row by weights 140, 88, 102 and 62, which sum to 392.
                // The category cell therefore gets about 36% of the width left after the
                // fixed-width dividers.
                Image(
                    painter = painterResource(id = R.drawable.ic_select_all),
                    contentDescription = null
                )
                // A null category_name shows as empty text, cut to one ellipsized line. The name
                // turns Blue1 while cate_id is in selectedIds, the same test that marks the set as
                // expanded.
                Text(
                    text = fapiaoSetBean.category_name
                        ?: "",
                    modifier = Modifier.padding(start = 2.dp),
                    color = if (reimbursementViewModel.selectedIds.contains(
                            fapiaoSetBean.cate_id
                        )
                    )
                        Blue1 else Black1,
                    fontSize = 14.fpSp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Count cell shows fapiao_count followed by a suffix, so a count of 3 renders as "3项".
            // It uses the same blue-when-expanded colour rule as the name.
            FPVerticalDivider()
            //  数量
            Text(
                text = fapiaoSetBean.fapiao_count.toString() + "项",
                modifier = Modifier
                    .weight(88f)
                    .padding(start = 16.dp),
                color = if (reimbursementViewModel.selectedIds.contains(
                        fapiaoSetBean.cate_id
                    )
                )
                    Blue1 else Black1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Amount cell shows real_amount, or nothing when it is null, followed by ">". It is
            // Blue1 only when total_amount equals real_amount, so a total of 100 with a real
            // amount of 80 shows in Red5. A tap opens the dialog for the view model's whole
            // reimbursement rather than for this set, shown over ActivityUtils.getTopActivity().
            FPVerticalDivider()
            //  金额
            FPText(
                text = "${fapiaoSetBean.real_amount ?: ""}>",
                modifier = Modifier
                    .weight(102f)
                    .fillMaxHeight()
                    .fpClickable {
                        //  浅点,所有报销金额
                        ReimbursementSingleModifyDialog.newInstance(
                            reimbursementViewModel.reimbursement
                        ).show(ActivityUtils.getTopActivity())
                    }
                    .padding(start = 4.dp, end = 4.dp),
                color = if (fapiaoSetBean.total_amount == fapiaoSetBean.real_amount) Blue1 else Red5,
                fontSize = 14.fpSp,
                minFontSize = 6.fpSp,
                fontWeight = FontWeight.Bold,
                alignment = Alignment.CenterEnd,
                maxLines = 1,
            )
            FPVerticalDivider()
            //  展开/收起
            Row(
                modifier = Modifier
                    .weight(62f)
                    .fillMaxHeight()
                    .fpClickable {
                        // Tapping flips whether cate_id is in selectedIds. Every expanded-state
                        // visual in this header tests that same membership, so one tap changes the
                        // colours, label, chevron and bottom divider together. Other ids are left
                        // alone, so several sets can be expanded at once.
                        if (reimbursementViewModel.selectedIds.contains(
                                fapiaoSetBean.cate_id
                            )
                        ) {
                            reimbursementViewModel.selectedIds.remove(fapiaoSetBean.cate_id)
                        } else {
                            reimbursementViewModel.selectedIds.add(fapiaoSetBean.cate_id)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                //  展开
                val rotationAngle by animateFloatAsState(
                    targetValue = if (reimbursementViewModel.selectedIds.contains(
                            fapiaoSetBean.cate_id
                        )
                    )
                        180f else 0f, label = ""
                )
                //  文字
                Text(
                    text = if (reimbursementViewModel.selectedIds.contains(
                            fapiaoSetBean.cate_id
                        )
                    ) {
                        // While expanded, the label offers collapse; otherwise it offers expand.
                        stringResource(id = R.string.label_collapse)
                    } else {
                        stringResource(id = R.string.label_expand)
                    },
                    color = Blue1,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.Center
                )
                // The chevron turns through the animated angle, from 0 to 180 degrees on expand
                // and back on collapse. A quick second tap animates from the current angle rather
                // than jumping.
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .rotate(rotationAngle)
                )
            }
        }
        // This divider separates the expanded header from whatever is drawn below it. It is
        // omitted when collapsed, so a collapsed header keeps only its top line.
        if (reimbursementViewModel.selectedIds.contains(fapiaoSetBean.cate_id)) {
            FPHorizontalDivider()
        }
    }
}
// endregion
