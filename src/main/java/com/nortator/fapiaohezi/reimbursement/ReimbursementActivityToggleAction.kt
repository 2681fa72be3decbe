/*
 * Flips the flag by reading isFlagOn and writing back its negation through setFlagOn.
 */
package com.nortator.fapiaohezi.reimbursement

class ReimbursementActivityToggleAction(
    private val activity: ReimbursementActivity,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setFlagOn(!activity.viewModel.isFlagOn())
    }
}
