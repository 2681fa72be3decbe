package com.nortator.fapiaohezi.reimbursement

import wg.f_2

object ReimbursementActivityRefreshStateConfigurer : (f_2) -> Unit {

    override fun invoke(state: f_2) {
        // Keeps the default configuration.
    }
}
