/*
 * Provides a stateless singleton no-argument composable whose invocation emits no UI.
 */
package app.reimbursement.formstyle

import androidx.compose.runtime.Composable

object ReimbursementFormDialogLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    }
}
