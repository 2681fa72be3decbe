/*
 * Shows the payment screenshots held in PaymentMatchViewModel.scannedItems under a dark status bar
 * and, in select mode, lets the user bind one screenshot to an expense item. Callers use
 * createIntent for plain viewing or createSelectIntent, which adds the mode flag and item id as
 * extras. A tap sends that single item to attachScreenshots behind a loading dialog, and every
 * onResume reloads the list.
 */
package com.nortator.fapiaohezi.paymentmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import base.BaseActivity
import pelvizo.PaymentPendingScreenshotScreen

class PaymentPendingScreenshotActivity : BaseActivity() {

    val viewModel: PaymentMatchViewModel by viewModels()

    /**
     * Read once, on first access; it is false when the extra is missing, as with an intent from
     * createIntent.
     */
    val selectMode: Boolean by lazy {
        intent?.getBooleanExtra("extra_select_mode", false) ?: false
    }

    /**
     * Defaults to 0 when the extra is absent, a value the tap handler rejects as invalid.
     */
    val fapiaoId: Long by lazy {
        intent?.getLongExtra("extra_fapiao_id", 0L) ?: 0L
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PaymentPendingScreenshotActivity::class.java)
        }

        /**
         * 创建选择模式的Intent
         * @param context 上下文
         * @param fapiaoId 当前费用项ID（选择后绑定到此费用项）
         */
        fun createSelectIntent(context: Context, fapiaoId: Long): Intent {
            return Intent(context, PaymentPendingScreenshotActivity::class.java).apply {
                putExtra("extra_select_mode", true)
                putExtra("extra_fapiao_id", fapiaoId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(
                color = Color(0xFF222222),
                darkIcons = false
            )
            PaymentPendingScreenshotScreen(
                items = viewModel.scannedItems,
                selectMode = selectMode,
                onBack = { finish() },
                onItemSelected = { item ->
                    if (fapiaoId <= 0) {
                        ToastHelper.fpToast("费用项信息无效")
                        return@PaymentPendingScreenshotScreen
                    }
                    ActivityLoadingHelper.showLoading(this@PaymentPendingScreenshotActivity)
                    viewModel.attachScreenshots(this@PaymentPendingScreenshotActivity, fapiaoId, listOf(item)) { result ->
                        ActivityLoadingHelper.hideLoading(this@PaymentPendingScreenshotActivity)
                        // The message in result.second is shown whatever the outcome; only a first
                        // value of 1 closes the screen, otherwise it stays open for another try.
                        ToastHelper.fpToast(result.second)
                        if (result.first == 1) {
                            finish()
                        }
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the screen returns to the front, first
        // launch included, since onResume follows onCreate.
        viewModel.loadScannedItems(this)
    }
}
