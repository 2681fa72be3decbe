/*
 * Callable action that asks the activity's view model to delete one EmailBean, with
 * ShowFailureToastAction toasting if the result is false.
 */
package com.nortator.fapiaohezi.email

import com.nortator.fapiaohezi.network.response.EmailBean

class DeleteEmailAction(
    private val activity: ReceiveEmailActivity,
    private val bean: EmailBean
) : () -> Unit {
    override fun invoke() {
        return deleteEmail()
    }

    fun deleteEmail() {
        val viewModel = activity.viewModel
        viewModel.deleteEmail(
            bean,
            ShowFailureToastAction
        )
    }
}
