/*
 * Draws the footer row of a reimbursement card with two tap targets: adding fapiao to the
 * reimbursement and editing its remark. The add path asks XmlRepository.isInsertEnable whether
 * insertion is allowed and shows its message as a toast when it is not. Otherwise it opens
 * FapiaoSelectFragment and passes the chosen IDs to FapiaoIdListHandler. The remark path opens
 * UpdateRemarkDialog prefilled with the current remark and sends the result to
 * ReimbursementSelectHandler. Both paths read the reimbursement through
 * reimbursementViewModel.getReimbursement(), which may return null.
 */
package reimbursement.ui

import analytics.track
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import components.FPHorizontalDivider
import app.dialog.ToastHelper
import dimens.RowSpacer
import dimens.fpSp
import extensions.clickable
import extensions.orZero
import theme.Black2
import theme.Black2_5
import theme.Black3
import theme.White

@Composable
fun ReimbursementAddFapiaoRow(reimbursementViewModel: ReimbursementViewModel) {
    // The context is read here because a CompositionLocal can only be read during composition, not
    // inside the click lambda that later uses it.
    val context  = LocalContext.current
    Column (modifier = Modifier.fillMaxWidth()) {
        //添加按钮
        FPHorizontalDivider()
        // The same value pads both the start and the end edge, so changing it moves both.
        val leftPadding = 10f
        // Modifier order matters here: the 10dp padding sits outside the background and the click
        // area, while the 20dp start padding after clickable lies inside them, so taps on that
        // inset still add fapiao.
        Row(
            modifier = Modifier
                .padding(start = leftPadding.dp, end = leftPadding.dp)
                .height(44.dp)
                .fillMaxWidth()
                .background(color = White)
                .clickable {
                    // 添加到已有报销集
                    var canModify = XmlRepository.isInsertEnable(reimbursementViewModel.getReimbursement())
                    // canModify is a pair: first says whether insertion is allowed, and second is
                    // the message toasted when it is not.
                    if (!canModify.first) {
                        ToastHelper.fpToast(canModify.second)
                    } else {
                        // The chain sets the scene, attaches the handler for the selected IDs, and
                        // only then displays the picker from the captured context.
                        FapiaoSelectFragment
                            .show(FapiaoSelectScene.ADD_TO_REIMBURSEMENT)
                            .onSelected(FapiaoIdListHandler(context, reimbursementViewModel))
                            .showFromContext(context)
                        // The event is tracked only when the picker opens, not when insertion is
                        // refused.
                        track("事件|报销集追加发票")
                    }
                }
                .padding(start = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.icon_add_fapiao),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = Black2_5)
            )
            Text(
                modifier = Modifier.padding(start = 5.dp),
                text = stringResource(R.string.reimbursement_card_add_fapiao),
                color = Black2,
                fontSize = 13.fpSp,
            )

            // 添加说明
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clickable {
                        // A null remark becomes an empty field, and the selection range sits at
                        // the text's length, so the cursor starts at the end: a remark "abc" gives
                        // TextRange(3), and null gives 0.
                        UpdateRemarkDialog.newInstance(TextFieldValue(reimbursementViewModel.getReimbursement()?.audit_remark
                            ?: "", TextRange(reimbursementViewModel.getReimbursement()?.audit_remark?.length.orZero())))
                            .onSelected(ReimbursementSelectHandler(reimbursementViewModel))
                            .showWhenResumed(a_2.d())
                    }
                    .padding(start = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                val remarkEmpty = "报销集说明"
                // takeIf turns an empty remark into the placeholder too, so both null and "" show
                // remarkEmpty.
                val remark = reimbursementViewModel.getReimbursement()?.audit_remark?.takeIf { it.isNotEmpty() } ?: remarkEmpty
                // weight(1f) gives the text the width left over after the spacer and icon, so a
                // long remark is ellipsized on one line and the edit icon stays visible.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text=remark,
                    color = Black3,
                    fontSize = 14.fpSp,
                    textAlign = TextAlign.Right,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                RowSpacer(2.dp)
                Image(
                    modifier = Modifier,
                    painter = painterResource(R.mipmap.edit),
                    contentDescription = "",
                )
            }
        }
    }
}
