/*
 * Function object that asks the view model to accept the redirect email, then toasts the success
 * or failure message given at construction, depending on the Boolean the model passes back.
 */
package app.email

import app.dialog.ToastHelper
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel

class SaveEmailAction(
    private val model: CustomEmailAddressViewModel,
    private val successMessage: String,
    private val failureMessage: String,
) : () -> Unit {
    override fun invoke() {
        model.acceptRedirectEmail { it: Boolean ->
            if (it) {
                ToastHelper.fpToast(successMessage)
            } else {
                ToastHelper.fpToast(failureMessage)
            }
        }
    }
}
