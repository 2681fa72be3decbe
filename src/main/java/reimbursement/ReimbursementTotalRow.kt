/*
 * Composable footer row showing the number of invoices held by the view model and the
 * reimbursement total, read from its current reimbursement bean.
 */
package reimbursement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.White

/**
 * 报销单发票列表底部的合计：张数和报销金额。
 */
@Composable
fun ReimbursementTotalRow(reimbursementViewModel: ReimbursementViewModel) {
    val bean = reimbursementViewModel.reimbursement
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(White)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.reimbursement_total_count, reimbursementViewModel.fapiaos.size),
            modifier = Modifier.weight(1f),
            color = Black3,
            fontSize = 13.fpSp
        )
        Text(
            text = stringResource(R.string.reimbursement_total_amount, bean?.total_real_amount ?: bean?.total_amount.orEmpty()),
            color = Black1,
            fontSize = 15.fpSp,
            fontWeight = FontWeight.Bold
        )
    }
}
