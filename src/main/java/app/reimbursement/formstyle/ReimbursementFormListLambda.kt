/*
 * Supplies a stateless singleton composable over tab positions whose invocation never reads the
 * given list.
 */
package app.reimbursement.formstyle

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

// Renders nothing.
object ReimbursementFormListLambda : @Composable (List<TabPosition>) -> Unit {
    @Composable
    override fun invoke(formItems: List<TabPosition>) {
    }
}
