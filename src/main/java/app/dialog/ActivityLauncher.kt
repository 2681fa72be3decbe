/*
 * Starts an activity for a result at any time: each launch registers its own callback under a
 * random key and passes resultCode and data to the ResultCallback.
 */
package app.dialog

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.UUID

/**
 * 打开另一个页面并取回它的结果（resultCode 与 data）。
 */
class ActivityLauncher(private val activity: FragmentActivity) {

    interface ResultCallback {
        fun onResult(resultCode: Int, data: Intent?)
    }

    fun launch(intent: Intent, callback: ResultCallback) {
        val key = "activity_launcher_" + UUID.randomUUID()
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        // Registering without a lifecycle owner leaves removal to the caller, so the callback
        // unregisters before reporting; launcher is nullable only so the lambda can refer to
        // itself.
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            callback.onResult(result.resultCode, result.data)
        }
        launcher.launch(intent)
    }
}
