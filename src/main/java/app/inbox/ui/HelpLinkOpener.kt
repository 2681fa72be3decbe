/*
 * Opens a fixed help address with an ACTION_VIEW intent, so whichever installed app handles links
 * shows it.
 */
package app.inbox.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class HelpLinkOpener(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://help.example/s/Q8NAnzzZe")
            )
        )
    }
}
