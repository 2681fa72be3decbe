package com.nortator.fapiaohezi.free_composing

import android.util.Log
import com.nortator.fapiaohezi.R
import ext.toAndroidColor
import jsbridge.JsCallback
import theme.Red1
import app.dialog.MessageDialog

/**
 * Handler for the JSBridge canClosePage result.
 *
 * If the page reports that it can be closed (or reports nothing), [onDiscard] is called directly;
 * otherwise a confirmation dialog is shown and [onDiscard] is called once the user confirms.
 */
internal class CanClosePageHandler(
    private val onDiscard: () -> Unit,
    private val activity: FreeComposingActivity
) : JsCallback {
    override fun onCallback(data: HashMap<String, Any>?) {
        Log.d("JSBridge", "canClosePage handler: ${data?.toString()}")
        val can = data?.get("can")?.toString()
        if (can != null && can != "1" && can != "1.0") {
            MessageDialog.Builder(activity)
                .setTitle("\u653e\u5f03\u5f53\u524d\u6392\u7248\uff1f")
                .setMessage("\u653e\u5f03\u7684\u6392\u7248\u5c06\u4e0d\u4f1a\u88ab\u4fdd\u5b58\uff0c\u8bf7\u786e\u8ba4")
                .setPositiveButton(R.string.cancel)
                .setNegativeButton("\u653e\u5f03", Red1.toAndroidColor())
                .setOnNegativeClickListener(ConfirmDiscard(onDiscard))
                .build()
                .show()
        } else {
            onDiscard()
        }
    }
}
