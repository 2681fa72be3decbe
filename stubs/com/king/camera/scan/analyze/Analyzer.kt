// Stand-in for com.king.camera.scan.analyze.Analyzer (camera-scan by jenly1314, used by zxing-lite; not served by any
// registry). Written from this app's caller (qrcode.QRCodeScanActivity.createAnalyzer). The library analyzes CameraX
// ImageProxy frames (androidx.camera is not served either); here a frame is a Bitmap.
package com.king.camera.scan.analyze

import android.graphics.Bitmap
import com.king.camera.scan.AnalyzeResult

/** 分析一帧图像；识别到结果时返回，否则返回 null */
fun interface Analyzer<T> {
    fun analyze(frame: Bitmap): AnalyzeResult<T>?
}
