/*
 * Setter-style extensions that write the last screenshot scan time and the last no-match retry
 * time into AppSettings.
 */
package pelvizo

import app.util2.AppSettings

// 付款截图扫描按 setXxx 的写法记录扫描时间

fun AppSettings.setPaymentScreenshotLastScan(value: Long) {
    paymentScreenshotLastScan = value
}

fun AppSettings.setPaymentMatchLastRetryNoMatch(value: Long) {
    paymentMatchLastRetryNoMatch = value
}
