package com.nortator.fapiaohezi.reimbursement

import a1.f_2
import c1.Composable
import com.nortator.fapiaohezi.base.FPPageLoadView
import d3.dp
import q1.Modifier
import s0.height
import s0.j
import s0.q_2
import s0.w0_2

internal class FPPageLoadViewLambda(
    private val columnScope: q_2,
    private val activity: ReimbursementActivity,
    private val changedFlags: Int,
    private val matchScores: f_2,
) : @Composable (w0_2) -> Unit {
    @Composable
    override fun invoke(it: w0_2) {
        with(columnScope) {
            FPPageLoadView(
                modifier = Modifier.j().height(300.dp),
                uiState = activity.reimbursementViewModel().uiState,
                refreshAction = ReimbursementActivityRefreshAction(activity),
                content = FPPageLoadContentLambda(
                    activity = activity,
                    matchScores = matchScores,
                ),
            )
        }
    }
}
