// Stand-in for the document scanner's result types (com.zynksoftware.documentscanner.model, a fork of zynkware's
// Document-Scanning-Android-SDK; not served by any registry), written from this app's caller
// (imageselector/AppScanActivity.kt, which imports them as scanner.ScanError / scanner.ScanResults).
package com.zynksoftware.documentscanner.model

import java.io.File

/** 扫描得到的图片文件 */
data class ScanResults(val files: List<File>?)

/** 扫描失败 */
data class ScanError(val message: String, val throwable: Throwable? = null)
