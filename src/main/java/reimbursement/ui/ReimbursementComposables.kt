/*
 * Holds shared spacer lambdas that lazy lists can use as item content to add fixed vertical gaps,
 * each drawing a ColumnSpacer.
 */
package reimbursement.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer

/**
 * Each field is a val, so every caller reuses the same lambda instance.
 */
object ReimbursementComposables {

    /** 10dp 间距 */
    val smallSpacerLambda: @Composable LazyItemScope.() -> Unit = { ColumnSpacer(10.dp) }
    /** 10dp 间距 */
    val mediumSpacerLambda: @Composable LazyItemScope.() -> Unit = { ColumnSpacer(10.dp) }
    /** 96dp 间距 */
    val largeSpacerLambda: @Composable LazyItemScope.() -> Unit = { ColumnSpacer(96.dp) }
}
