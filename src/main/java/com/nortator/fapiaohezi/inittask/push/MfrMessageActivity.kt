/*
 * Handles clicks on pushed notifications by passing each launching intent to notifyClickListener,
 * from onCreate and again from onNewIntent. The listener's onMessage logs the raw payload, hands
 * the message to RouteTracker for navigation, and then finishes the activity. A message whose raw
 * payload is null is neither routed nor followed by finish, so the activity stays open.
 */
package com.nortator.fapiaohezi.inittask.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.dialog.ActivityLoadingHelper
import app.startup.RouteTracker
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MfrMessageActivity : ActivityLoadingHelper() {

    @JvmField
    val notifyClickListener: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            msg.raw?.toString()?.let {
                Log.d("bruce_push", "MfrMessageActivity body: $it")
                RouteTracker.handleNotificationClick(this@MfrMessageActivity, msg)
                this@MfrMessageActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notifyClickListener.onCreate(this, intent)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("bruce_push", "MfrMessageActivity onNewIntent")
        // Passes on the intent that arrives while this activity already exists, so that a later
        // click also reaches onMessage.
        notifyClickListener.onNewIntent(intent)
    }
}
