/*
 * Shows the payment-matching Compose screen backed by an activity-scoped view model, and refreshes
 * that model's data each time the activity returns to the foreground.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import base.BaseActivity
import pelvizo.PaymentMatchScreen
import ui.theme.Blue1

class PaymentMatchActivity : BaseActivity() {

    /**
     * viewModels() keeps this instance across configuration changes for the activity's lifetime.
     */
    val viewModel by viewModels<PaymentMatchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            rememberSystemUiController().setStatusBarColor(
                color = Blue1
            )
            PaymentMatchScreen(
                paymentMatchViewModel = viewModel,
                onBack = { finish() }
            )
        }
    }

    /**
     * Runs on every resume, not only first launch, so pending and scanned lists are reloaded
     * before scanning restarts.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadPendingItems(this)
        viewModel.loadScannedItems(this)
        viewModel.startScan(this)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, PaymentMatchActivity::class.java)
    }

}
