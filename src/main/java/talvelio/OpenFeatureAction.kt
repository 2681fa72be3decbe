/*
 * Starts QR code scanning with the given context through ImagePicker, then switches team mode off.
 */
package talvelio

import android.content.Context
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel

class OpenFeatureAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        ImagePicker.scanQrCode(context)
        model.isTeamModeEnabled = false
    }
}
