// Stand-in for com.king.zxing.DecodeConfig and DecodeFormatManager (zxing-lite by jenly1314; not served by any
// registry), with the members this app calls (QRCodeScanActivity.createAnalyzer): decode hints and the recognition
// area (a centered square of areaRectRatio of the frame's shorter side, shifted by the offsets) unless full-area scan.
package com.king.zxing

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType

class DecodeConfig {

    private var hints: Map<DecodeHintType, Any> = DecodeFormatManager.DEFAULT_HINTS
    private var fullAreaScan = false
    private var areaRectRatio = 0.8f
    private var areaRectHorizontalOffset = 0
    private var areaRectVerticalOffset = 0

    fun getHints() = hints
    fun setHints(hints: Map<DecodeHintType, Any>) = apply { this.hints = hints }

    fun isFullAreaScan() = fullAreaScan
    fun setFullAreaScan(fullAreaScan: Boolean) = apply { this.fullAreaScan = fullAreaScan }

    fun getAreaRectRatio() = areaRectRatio
    fun setAreaRectRatio(ratio: Float) = apply { areaRectRatio = ratio }

    fun getAreaRectHorizontalOffset() = areaRectHorizontalOffset
    fun setAreaRectHorizontalOffset(offset: Int) = apply { areaRectHorizontalOffset = offset }

    fun getAreaRectVerticalOffset() = areaRectVerticalOffset
    fun setAreaRectVerticalOffset(offset: Int) = apply { areaRectVerticalOffset = offset }
}

object DecodeFormatManager {

    /** 只识别二维码 */
    @JvmField
    val QR_CODE_HINTS: Map<DecodeHintType, Any> = hints(listOf(BarcodeFormat.QR_CODE))

    /** 常用的一维码与二维码 */
    @JvmField
    val DEFAULT_HINTS: Map<DecodeHintType, Any> = hints(
        listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417)
    )

    private fun hints(formats: List<BarcodeFormat>): Map<DecodeHintType, Any> = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to formats,
        DecodeHintType.TRY_HARDER to true,
        DecodeHintType.CHARACTER_SET to "UTF-8",
    )
}
