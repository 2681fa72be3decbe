/*
 * Holds two shared composable lambdas, one taking a list of tab positions and one taking no
 * arguments.
 */
package app.reimbursement.formstyle

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val formListContent: @Composable (List<TabPosition>) -> Unit = ReimbursementFormListLambda
    val formDialogContent: @Composable () -> Unit = ReimbursementFormDialogLambda
}
