/*
 * Scan-result callback that ignores the result and asks the main view model to refresh its stats
 * and list.
 */
package com.nortator.fapiaohezi

import pelvizo.PaymentScreenshotScanner

/** 扫描结果回调 — 刷新列表 */
internal class ScanResultRefreshLambda(
    private val activity: MainActivity
) : (PaymentScreenshotScanner.ScanResult) -> Unit {
    override fun invoke(it: PaymentScreenshotScanner.ScanResult) {
        activity.mainViewModel.refreshStatsAndList()
    }
}
