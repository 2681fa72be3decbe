/*
 * A composable that takes padding values and renders FPPageLoadView at full width and 300dp tall.
 * FPPageLoadView is driven by the reimbursement view model's uiState.
 * ReimbursementActivityRefreshAction is its retry handler, and FPPageLoadContentLambda builds its
 * content.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.base.FPPageLoadView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

internal class FPPageLoadViewLambda(
    private val columnScope: ColumnScope,
    private val activity: ReimbursementActivity,
    private val changedFlags: Int,
    private val matchScores: BottomSheetScaffoldState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // The stored ColumnScope becomes the receiver here and is also passed explicitly as scope,
        // so FPPageLoadView and its content both run against the caller's column.
        with(columnScope) {
            FPPageLoadView(
                scope = columnScope,
                modifier = Modifier.fillMaxWidth().height(300.dp),
                state = activity.reimbursementViewModel().uiState,
                onRetry = ReimbursementActivityRefreshAction(activity),
                content = {
                    FPPageLoadContentLambda(
                    activity = activity,
                    matchScores = matchScores,
                ).invoke(this) },
            )
        }
    }
}
