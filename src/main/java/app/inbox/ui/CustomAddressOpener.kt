/*
 * Starts CustomEmailAddressActivity from the held context each time it is invoked, with no extras
 * on the intent.
 */
package app.inbox.ui

import android.content.Context
import android.content.Intent
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressActivity

class CustomAddressOpener(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, CustomEmailAddressActivity::class.java)
        context.startActivity(intent)
    }
}
