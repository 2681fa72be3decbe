/*
 * Composable column content that wraps the reimbursement layout in a full-width, blue vertical
 * pull-to-refresh container. The top refresh state gets its handler from RefreshStateHandler. The
 * bottom state is set up by ReimbursementActivityRefreshStateConfigurer, and bottomIsLoadFinish is
 * pinned to false. Both states are remembered, so they persist across recompositions.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import ui.theme.Blue5
import com.lt.compose_views.refresh_layout.VerticalRefreshableLayout
import com.lt.compose_views.refresh_layout.rememberRefreshLayoutState

internal class FPPageLoadContentLambda(
    private val activity: ReimbursementActivity,
    private val matchScores: BottomSheetScaffoldState,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        val refreshState = rememberRefreshLayoutState(RefreshStateHandler(activity))

        // The effect is keyed on loadState, so Compose cancels and restarts
        // ReimbursementActivityScrollToFapiaoEffect whenever loadState becomes a different value;
        // the effect is given the top refresh state and the activity.
        LaunchedEffect(
            activity.reimbursementViewModel().loadState,
            ReimbursementActivityScrollToFapiaoEffect(refreshState, activity),
        )
        val bottomState = rememberRefreshLayoutState(ReimbursementActivityRefreshStateConfigurer)

        VerticalRefreshableLayout(
            refreshState,
            bottomState,
            Modifier.fillMaxWidth().background(Blue5),
            bottomIsLoadFinish = false,
            content = { ReimbursementContentLayout(activity, matchScores).invoke() },
        )
    }
}
