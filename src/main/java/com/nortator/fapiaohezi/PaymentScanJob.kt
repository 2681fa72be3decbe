/*
 * Scans payment screenshots and stores the result's page index on the view model. A
 * ScanningIndicator launched alongside turns on the submitting state only if the scan takes longer
 * than its delay.
 */
package com.nortator.fapiaohezi

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pelvizo.PaymentScreenshotScanner

class PaymentScanJob(private val context: Context,
                     private val model: MainViewModel,
                     private val flag: Boolean) {
    suspend fun run(scope: CoroutineScope) {
        val submittingJob = scope.launch {
            ScanningIndicator(model).run()
        }


        try {
            // 第三个参数使用默认值
            val result = PaymentScreenshotScanner.scan(
                context,
                model.fapiaoRepository,
                flag = flag
            )
            model.setPageIndex(result.pageIndex)
        } finally {
            // If the scan ends within 500 ms, cancelling here means submitting is never set. This
            // block resets both flags even when the scan throws.
            submittingJob.cancel()
            model.setSubmitting(false)
            model.isRestoring = false
        }
    }
}
