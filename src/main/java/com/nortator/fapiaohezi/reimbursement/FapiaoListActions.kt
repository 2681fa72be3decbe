/*
 * Draws one reimbursement-list row for a fapiao and lets a tap add or remove its id in the view
 * model's pendingIds. All of the row's state comes from whether pendingIds holds the id. That one
 * flag sets the text colours, the label and arrow angle of the last cell, and whether a bottom
 * divider is drawn. The date cell follows the view model's sortOrder. The amount cell opens a
 * dialog instead of toggling the row.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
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
import com.nortator.fapiaohezi.R
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.FPText
import app.util2.formattedTime
import app.util2.fpSp
import app.util2.stringToDateByDateFormat
import valbevik.noRippleClickable
import valbevik.orZero
import com.nortator.fapiaohezi.network.response.FapiaoBean
import reimbursement.singlemodify.ReimbursementSingleModifyDialog
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Red5
import ui.theme.White
import reimbursement.ui.SortOrder
import reimbursement.ui.ProductNameMapper

/*
 * Header row of a fapiao in the flat reimbursement list: the checkbox with the product
 * names, the date column, the amount cell and the expand arrow. Tapping the row toggles
 * the fapiao in the pending ids; tapping the amount opens the single modify dialog.
 */
@Suppress("FunctionName")
@Composable
fun FapiaoSetFlatHeaderItem(
    fapiaoBean: FapiaoBean,
    reimbursementViewModel: ReimbursementViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = White)
    ) {
        FPHorizontalDivider()
        // Read once per composition; the click lambda below captures this value, so a tap toggles
        // against the state the row was last drawn with.
        val isChecked = reimbursementViewModel.pendingIds.contains(fapiaoBean.id)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .noRippleClickable {
                    // Removal passes the raw id while insertion passes id.orZero(), so both
                    // branches work on the same collection but not always with the same key.
                    if (isChecked) {
                        reimbursementViewModel.pendingIds.remove(fapiaoBean.id)
                    } else {
                        // orZero() turns a null id into a non-null value, presumably zero, before
                        // it goes into pendingIds.
                        reimbursementViewModel.pendingIds.add(fapiaoBean.id.orZero())
                    }
                },
        ) {
            //checkbox
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(140f)
                    .padding(start = 16.dp, end = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The drawable here is fixed; unlike the texts around it, it does not change with
                // isChecked.
                Image(
                    painter = painterResource(R.drawable.ic_checkbox_select),
                    contentDescription = null,
                )
                // joinToString uses its default ", " separator with ProductNameMapper mapping each
                // product. A null list gives null and an empty list gives "", and both fall back
                // to the placeholder text.
                Text(
                    fapiaoBean.products?.joinToString(transform = ProductNameMapper)
                        .let { if (it.isNullOrEmpty()) "无货品信息" else it },
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 2.dp, end = 4.dp),
                    color = if (isChecked) {
                        Blue1
                    } else {
                        Black1
                    },
                    fontSize = 14.fpSp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The cell weights 140, 88, 102 and 62 split the width left after the dividers, so
            // this date cell gets 88/392 of it.
            FPVerticalDivider()
            //开票日期 or 导入日期
            FPText(
                text = when (reimbursementViewModel.sortOrder) {
                    // These sort orders show the spend date, parsed from its string and then
                    // reformatted as eight digits in year, month, day order.
                    SortOrder.KAIPIAO_DESC, SortOrder.KAIPIAO_ASC, SortOrder.AMOUNT_DESC, SortOrder.AMOUNT_ASC, SortOrder.FREE_SORT -> {
                        fapiaoBean.spend_date.stringToDateByDateFormat().formattedTime(
                            "yyyyMMdd"
                        )
                    }

                    // Import sort orders show when the record was created, in the same eight-digit
                    // form.
                    SortOrder.IMPORT_DESC, SortOrder.IMPORT_ASC -> {
                        fapiaoBean.created_at.formattedTime("yyyyMMdd")
                    }
                },
                modifier = Modifier
                    .weight(88f)
                    .padding(start = 2.dp, end = 10.dp),
                color = if (isChecked) {
                    Blue1
                } else {
                    Black1
                },
                fontSize = 14.fpSp,
                fontSizeB = 10.fpSp,
                fontWeight = FontWeight.Bold,
                textAlign = Alignment.Center,
                maxLines = 1,
            )
            FPVerticalDivider()
            // A null real_amount shows only ">".
            FPText(
                text = "${fapiaoBean.real_amount.orEmpty()}>",
                color = if (fapiaoBean.real_amount == fapiaoBean.total_amount) {
                    Blue1
                } else {
                    Red5
                },
                modifier = Modifier
                    .weight(102f)
                    .noRippleClickable {
                        // The dialog is built from the view model's reimbursement, not from this
                        // fapiaoBean. It is shown on whatever activity ActivityUtils reports as
                        // topmost.
                        ReimbursementSingleModifyDialog.getInstance(reimbursementViewModel.reimbursement)
                            .show(ActivityUtils.getTopActivity())
                    }
                    .padding(start = 4.dp, end = 4.dp),
                fontSize = 14.fpSp,
                minFontSize = 6.fpSp,
                fontWeight = FontWeight.Bold,
                alignment = Alignment.Center,
                maxLines = 1,
            )
            FPVerticalDivider()
            Row(
                modifier = Modifier
                    .weight(62f)
                    .fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {

                // Animates between 0 and 180 degrees whenever isChecked flips, so the
                // right-pointing arrow turns around instead of snapping.
                val animatedDegrees by animateFloatAsState(targetValue = if (isChecked) 180f else 0f, label = "")
                // The checked state shows the collapse label and the unchecked state shows
                // details, so a selected row reads as expanded.
                Text(
                    text = if (isChecked) {
                        stringResource(R.string.collapse)
                    } else {
                        stringResource(R.string.details)
                    },
                    color = Blue1,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.Center,
                )
                Image(
                    painter = painterResource(R.drawable.ic_arrow_right_blue),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .rotate(animatedDegrees),
                )
            }
        }
        // Only a checked row gets this second divider under the header.
        if (isChecked) {
            FPHorizontalDivider()
        }
    }
}
