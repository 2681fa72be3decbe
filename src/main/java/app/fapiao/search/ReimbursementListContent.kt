/*
 * Fills a LazyColumn with the reimbursement sets from the view model's reimbursedList. When its
 * data is null or empty, a single transparent card holds the empty view with a spacer below it.
 * Otherwise each set becomes one ReimbursementItem row. A row's callback reloads the list using
 * the current query text.
 */
package app.fapiao.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.nortator.fapiaohezi.base.PageStateI
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ReimbursementItem

class ReimbursementListContent(
    private val reimbursementViewModel: ReimbursementViewModel,
    private val state: InvoiceState
) : (LazyListScope) -> Unit {

    override fun invoke(
        scope: LazyListScope
    ) {

        val data = reimbursementViewModel.reimbursedList?.data
        if (data == null || data.isEmpty()) {
            scope.item {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dp16),
                    shape = RoundedCornerShape(dp6),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.Transparent
                    )
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Empty()
                        Spacer(modifier = Modifier.padding(top = dp60))
                    }
                }
            }
        } else {

            // The check above makes this non-empty; the fallback only gives a non-null list type.
            val data = reimbursementViewModel.reimbursedList?.data ?: emptyList()

            scope.items(data) { item ->
                ReimbursementItem(item, ReimbursementStatus.REIMBURSING.index, reimbursementViewModel) {
                    // Reloads with PageStateI and the live searchText, so the refreshed list still
                    // matches the current query.
                    reimbursementViewModel.loadReimbursements(
                        PageStateI,
                        keyword = state.searchText.text
                    )
                }
            }

        }
    }
}
