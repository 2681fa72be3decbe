/*
 * Builds the rows of an invoice action menu inside a caller's ColumnScope. Each row is a fixed
 * 138×40 dp clickable strip with an icon and a label, and dividers separate the rows. Each click
 * handler is an object built from the view model, one of the constructor's callbacks and
 * expandedState. The caller creates the instance once and then calls it with the column scope. One
 * row is shown only when CarrierUtil.isFeatureEnabled(featureState) returns true.
 */
package talvelio

import util.CarrierUtil

import androidx.compose.material.Text
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.dialog.FPHorizontalDivider
import app.fapiao.detail.FapiaoViewModel
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import androidx.compose.ui.unit.dp
import valbevik.fpClickable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import ui.theme.Black1

/**
 * Holds the states and callbacks that each row's click handler receives. The first three list
 * callbacks take List<FapiaoBean>, while onIdsCollected and onIdsNotified take ArrayList<Long>;
 * context is passed only to the optional row's handler.
 */
class FapiaoEditMenuContent(
    private val flagState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val onPassInvoices: (List<FapiaoBean>) -> Unit,
    private val viewModel: FapiaoViewModel,
    private val onPassInvoicesLogged: (List<FapiaoBean>) -> Unit,
    private val featureState: State<Boolean>,
    private val context: Context,
    private val onPassIfPresent: (List<FapiaoBean>) -> Unit,
    private val onIdsCollected: (ArrayList<Long>) -> Unit,
    private val onIdsNotified: (ArrayList<Long>) -> Unit,
) {
    /**
     * Lets callers write content(this) from inside a Column, so the rows land in that column
     * instead of a new container.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        scope.buildMenuItems()
    }

    /**
     * Emits the rows in a fixed order: refuse, move invoice, divide bill, the optional verify row,
     * swap drawers, report reimbursement and send notification.
     */
    @Composable
    fun ColumnScope.buildMenuItems() {
        // Aliases flagState; it is the same MutableState object, not a copy of its value.
        var flag = flagState

        // Item 0
        val item0Click = remember(flag, expandedState) {
            // Because of remember, this handler is reused across recompositions until flag or
            // expandedState is a different object; the other rows build a fresh handler object on
            // every recomposition.
            SetFlagAndHide(flag, expandedState)
        }
        // fpClickable comes before padding, so the click area covers the whole 138 dp width,
        // including the 12 dp start inset that only shifts the icon and text.
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = item0Click)
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon out of accessibility announcements; the
            // Text label next to it carries the row's meaning.
            Image(
                painter = painterResource(R.drawable.ic_report_icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            // All labels share the Black1 colour and getFpSp(12) size, so changing one row's style
            // breaks the uniform look unless all rows are changed.
            Text(
                text = stringResource(R.string.refuse),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }
        // Dividers are drawn between rows, not after the last one.
        FPHorizontalDivider()

        // Item 1
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = PassInvoicesAndHide(onPassInvoices, viewModel, expandedState))
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The move-invoice handler gets onPassInvoices, while the divide-bill row below gets
            // onPassInvoicesLogged; both share the same viewModel and expandedState.
            Image(
                painter = painterResource(R.drawable.ic_fapiao_change_2),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.move_invoice),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }
        // The divide-bill row has no divider after it here; the next divider depends on whether
        // the optional row is shown.
        FPHorizontalDivider()

        // Item 2
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = PassInvoicesAndLogEvent(onPassInvoicesLogged, viewModel, expandedState))
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_divide_expense),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.divide_bill),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }

        // Optional item, shown only while featureState is true
        if (CarrierUtil.isFeatureEnabled(featureState)) {
            // This divider sits inside the branch, so a hidden verify row leaves no extra line;
            // the divider before the swap row is then the only one after divide bill.
            FPHorizontalDivider()
            // Reading featureState during composition means a change in its value recomposes this
            // menu, adding or removing the verify row.
            Row(
                modifier = Modifier
                    .size(138.dp, 40.dp)
                    .fpClickable(onClick = ValidateSelectedInvoices(viewModel, context, expandedState))
                    .padding(start = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_verify_fpzp),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = stringResource(R.string.verify_bills),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Black1,
                    fontSize = getFpSp(12)
                )
            }
        }

        // This divider is always drawn, separating either divide bill or verify from the swap row.
        FPHorizontalDivider()

        // Item 3
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = PassInvoicesIfPresent(onPassIfPresent, viewModel, expandedState))
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The swap-drawers handler receives onPassIfPresent instead of the other list
            // callbacks.
            Image(
                painter = painterResource(R.drawable.icon_drawer_exchange_small),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.swap_drawes),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }
        // The next two rows pass id lists instead of FapiaoBean lists to their callbacks.
        FPHorizontalDivider()

        // Item 4
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = CollectIdsAndCallback(viewModel, onIdsCollected, expandedState))
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The reimbursement handler gets onIdsCollected along with the view model.
            Image(
                painter = painterResource(R.drawable.ic_reimbursement_icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.report_reim),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }
        FPHorizontalDivider()

        // Item 5
        Row(
            modifier = Modifier
                .size(138.dp, 40.dp)
                .fpClickable(onClick = CollectIdsAndNotify(viewModel, onIdsNotified, expandedState))
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The notification row is last and so has no trailing divider; a new row added below
            // it must also add a divider above it.
            Image(
                painter = painterResource(R.drawable.ic_send_notifition),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(R.string.send_reimbursement_notify),
                modifier = Modifier.padding(start = 8.dp),
                color = Black1,
                fontSize = getFpSp(12)
            )
        }
    }
}
