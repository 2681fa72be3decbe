/*
 * When invoked, saves the email model and shows a toast from the callback result: fixedText on
 * true, placeholder on false.
 */
package com.nortator.fapiaohezi.email

import toast.ToastGranter

class SaveAction(
    private val activity: CustomEmailAddressActivity,
    private val fixedText: String?,
    private val placeholder: String?,
) : () -> Unit {
    override fun invoke() = save()

    private fun save() {
        activity.emailModel.save {
            if (it) {
                ToastGranter.show(fixedText)
            } else {
                ToastGranter.show(placeholder)
            }
        }
    }
}
