package com.nortator.fapiaohezi.reimbursement

import a1.f_2
import c1.Composable
import c1.LaunchedEffect
import p0.background
import q1.Modifier
import s0.j
import s0.q_2
import ui.theme.Blue5
import wg.VerticalRefreshableLayout
import wg.rememberRefreshLayoutState

internal class FPPageLoadContentLambda(
    private val activity: ReimbursementActivity,
    private val matchScores: f_2,
) : @Composable (q_2) -> Unit {
    @Composable
    override fun invoke(scope: q_2) {
        val refreshState = rememberRefreshLayoutState(RefreshStateHandler(activity))

        LaunchedEffect(
            activity.reimbursementViewModel().loadState,
            ReimbursementActivityScrollToFapiaoEffect(refreshState, activity),
        )
        val bottomState = rememberRefreshLayoutState(ReimbursementActivityRefreshStateConfigurer)

        VerticalRefreshableLayout(
            refreshState,
            bottomState,
            Modifier.j().background(Blue5),
            bottomIsLoadFinish = false,
            content = ReimbursementContentLayout(activity, matchScores),
        )
    }
}
