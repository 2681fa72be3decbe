package com.nortator.fapiaohezi.reimbursement

import a1.f_2

class ReimbursementActivitySnapshotFlagLambda(
    private val flag: f_2,
) : () -> Boolean {
    override fun invoke(): Boolean = flag.a().E()
}
