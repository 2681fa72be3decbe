/*
 * Waits delayMillis, then asks the view model to scan payment screenshots using the given context.
 */
package com.nortator.fapiaohezi

import android.content.Context
import kotlinx.coroutines.delay

class PaymentMatchScheduler(private val delayMillis: Long,
                            private val model: MainViewModel,
                            private val context: Context) {
    suspend fun run() {
        delay(delayMillis)
        model.scanPaymentScreenshots(context)
    }
}
