/*
 * Draws the empty-state body of the payment match list: a box filling the list's viewport, with a
 * top-aligned column holding a 100 dp gap and PaymentMatchEmptyLayout. In debug builds the column
 * also gets a 36 dp tall button tinted Blue1, whose click runs RetryMatchAction. LazyColumnContent
 * supplies the item scope this needs.
 */
package pelvizo

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

import app.fapiao.detail.AppConfig
import app.util2.ColumnSpacer

import ui.theme.Blue1

class DebugActionsItem(
    private val model: PaymentMatchViewModel,
    private val context: Context,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        val modifierCompanion = Modifier
        // fillParentMaxSize is only reachable through the LazyItemScope, so this must run inside a
        // lazy list item; it sizes the box to the list viewport rather than to its content.
        val emptyLayoutModifier = with(item) { modifierCompanion.fillParentMaxSize() }.fillMaxWidth()
        val boxAlignment = Alignment.TopCenter

        // Outer box node
        Box(emptyLayoutModifier, contentAlignment = boxAlignment) {

        // Inner column node
        val columnAlignment = Alignment.CenterHorizontally
        Column(modifierCompanion, verticalArrangement = Arrangement.Top, horizontalAlignment = columnAlignment) {
        ColumnSpacer(100.dp)
        PaymentMatchEmptyLayout()
        // Debug builds add a button that restarts the scan.
        if (AppConfig.isDebug()) {
            Spacer(modifierCompanion.height(12.dp))
            val buttonModifier = modifierCompanion.height(36.dp)
            val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Blue1)
            // A new RetryMatchAction is built on each recomposition; clicking it calls
            // model.scan(context, true).
            Button(
                RetryMatchAction(
                    model,
                    context,
                ),
                buttonModifier,
                colors = buttonColors,
                content = PaymentMatchComposables.lambda1,
            )
        }
        }
        }
    }
}
