/*
 * Configurer that takes a RefreshLayoutState but has an empty body, so the state is left
 * unchanged.
 */
package com.nortator.fapiaohezi.reimbursement

import com.lt.compose_views.refresh_layout.RefreshLayoutState

object ReimbursementActivityRefreshStateConfigurer : (RefreshLayoutState) -> Unit {

    override fun invoke(state: RefreshLayoutState) {
        // Keeps the default configuration.
    }
}
