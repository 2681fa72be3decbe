// Stand-in for com.umeng.message.UmengNotifyClick (Umeng push SDK, vendor-channel notification clicks), written from
// the app's caller (inittask/push/MfrMessageActivity.kt): the activity opened from a notification hands its intent to
// onCreate/onNewIntent; the message body (JSON in the "body" extra, as the vendor channels deliver it) becomes a
// UMessage passed to onMessage.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import com.umeng.message.entity.UMessage
import org.json.JSONObject

abstract class UmengNotifyClick {

    abstract fun onMessage(msg: UMessage)

    fun onCreate(activity: Activity, intent: Intent?) {
        handle(intent)
    }

    fun onNewIntent(intent: Intent?) {
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        val body = intent?.getStringExtra(EXTRA_BODY) ?: return
        val json = runCatching { JSONObject(body) }.getOrNull() ?: return
        onMessage(UMessage(json))
    }

    companion object {
        const val EXTRA_BODY = "body"
    }
}
