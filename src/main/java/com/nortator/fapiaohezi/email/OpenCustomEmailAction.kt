/*
 * Callable action that starts CustomEmailAddressActivity from the held ReceiveEmailActivity with
 * an explicit Intent that carries no extras.
 */
package com.nortator.fapiaohezi.email

import android.content.Intent

class OpenCustomEmailAction(
    private val activity: ReceiveEmailActivity
) : () -> Unit {
    override fun invoke() {
        return openCustomEmailAddress()
    }

    fun openCustomEmailAddress() {
        activity.apply {
            val target = CustomEmailAddressActivity::class.java
            val intent = Intent(this, target)
            startActivity(intent)
        }
    }
}
