// Stand-in for com.king.zxing.analyze.QRCodeAnalyzer (zxing-lite by jenly1314; not served by any registry): decodes
// a QR code from a frame with ZXing (com.google.zxing:core), in the configured recognition area, then the whole frame.
package com.king.zxing.analyze

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.DecodeConfig

/**
 * Decodes a Bitmap frame and returns the result, or null when no QR code is found, whereas the
 * library's analyzer is given CameraX ImageProxy frames and reports its result through a listener.
 */
open class QRCodeAnalyzer(private val config: DecodeConfig? = null) : Analyzer<Result> {

    private val reader = QRCodeReader()

    override fun analyze(frame: Bitmap): AnalyzeResult<Result>? {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        val source: LuminanceSource = RGBLuminanceSource(width, height, pixels)
        val decodeConfig = config ?: DecodeConfig()
        val area = if (decodeConfig.isFullAreaScan()) null else areaOf(width, height, decodeConfig)
        val result = area?.let { (left, top, size) -> decode(source.crop(left, top, size, size), decodeConfig) }
            ?: decode(source, decodeConfig)
        return result?.let { AnalyzeResult(frame, it) }
    }

    // 识别区域：以画面中心为准、边长为短边 * 比例的正方形，加上偏移
    private fun areaOf(width: Int, height: Int, config: DecodeConfig): Triple<Int, Int, Int>? {
        val size = (minOf(width, height) * config.getAreaRectRatio()).toInt()
        if (size <= 0) return null
        val left = ((width - size) / 2 + config.getAreaRectHorizontalOffset()).coerceIn(0, width - size)
        val top = ((height - size) / 2 + config.getAreaRectVerticalOffset()).coerceIn(0, height - size)
        return Triple(left, top, size)
    }

    private fun decode(source: LuminanceSource, config: DecodeConfig): Result? {
        for (bitmap in listOf(BinaryBitmap(HybridBinarizer(source)), BinaryBitmap(GlobalHistogramBinarizer(source)))) {
            try {
                return reader.decode(bitmap, config.getHints())
            } catch (e: Exception) {
                // 未识别到，换一种二值化再试
            } finally {
                reader.reset()
            }
        }
        return null
    }
}
