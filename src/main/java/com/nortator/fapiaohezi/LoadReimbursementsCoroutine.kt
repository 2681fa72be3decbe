/*
 * Coroutine body for launch(block = ...) that runs a UserCategoryLoader for the team or personal
 * version and the given reimbursement id, which may be null.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 加载报销单可用的分类（个人版 / 团队版）（[MainViewModel.loadReimbursements]）
 */
class LoadReimbursementsCoroutine(
    private val isTeamVersion: Boolean,
    private val model: MainViewModel,
    private val reimId: Long?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserCategoryLoader(isTeamVersion, model, reimId).run()
    }
}
