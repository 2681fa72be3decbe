// Stand-in for com.king.camera.scan.AnalyzeResult (camera-scan by jenly1314; not served by any registry):
// the analyzed frame and what was recognized in it (QRCodeScanActivity reads result.result.text).
package com.king.camera.scan

import android.graphics.Bitmap

open class AnalyzeResult<T>(val bitmap: Bitmap?, val result: T)
