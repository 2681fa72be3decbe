/*
 * Callable action that starts an ACTION_VIEW Intent for a fixed web address from the held
 * activity, so the system picks the handling app.
 */
package com.nortator.fapiaohezi.email

import android.content.Intent
import android.net.Uri

class OpenHelpLinkAction(
    private val activity: ReceiveEmailActivity
) : () -> Unit {
    override fun invoke() {
        return openHelpPage()
    }

    fun openHelpPage() {
        val action = Intent.ACTION_VIEW
        val data = Uri.parse("https://shortlink.example/s/Q8NAnzzZe")
        val intent = Intent(action, data)
        activity.startActivity(intent)
    }
}
