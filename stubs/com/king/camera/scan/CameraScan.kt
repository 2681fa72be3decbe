// Stand-in for com.king.camera.scan.CameraScan / BaseCameraScan (camera-scan by jenly1314; not served by any
// registry), with the members this app calls (QRCodeScanActivity: setAnalyzeImage, setPlayBeep, setVibrate) and
// those its base activity needs. The camera device (CameraX) is not rebuilt: frames are handed in with
// analyzeFrame(bitmap); the analyzer, beep/vibrate on a result and the result callback work as in the library.
package com.king.camera.scan

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.king.camera.scan.analyze.Analyzer
import java.util.concurrent.Executors

abstract class CameraScan<T> {

    /** 扫描结果回调 */
    interface OnScanResultCallback<T> {
        fun onScanResultCallback(result: AnalyzeResult<T>)

        fun onScanResultFailure() {}
    }

    abstract fun setAnalyzer(analyzer: Analyzer<T>?): CameraScan<T>

    /** 是否分析图像（识别到结果后通常先暂停，处理完再恢复） */
    abstract fun setAnalyzeImage(analyze: Boolean): CameraScan<T>

    abstract fun setOnScanResultCallback(callback: OnScanResultCallback<T>?): CameraScan<T>

    abstract fun setPlayBeep(playBeep: Boolean): CameraScan<T>

    abstract fun setVibrate(vibrate: Boolean): CameraScan<T>

    abstract fun startCamera()

    abstract fun stopCamera()

    abstract fun release()
}

open class BaseCameraScan<T>(private val context: Context) : CameraScan<T>() {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var analyzer: Analyzer<T>? = null

    @Volatile
    private var analyzeImage = true
    private var callback: OnScanResultCallback<T>? = null
    private var playBeep = false
    private var vibrate = false
    private var started = false

    override fun setAnalyzer(analyzer: Analyzer<T>?) = apply { this.analyzer = analyzer }

    override fun setAnalyzeImage(analyze: Boolean) = apply { analyzeImage = analyze }

    override fun setOnScanResultCallback(callback: OnScanResultCallback<T>?) = apply { this.callback = callback }

    override fun setPlayBeep(playBeep: Boolean) = apply { this.playBeep = playBeep }

    override fun setVibrate(vibrate: Boolean) = apply { this.vibrate = vibrate }

    /**
     * This only marks the scan as started and binds no camera. The library's BaseCameraScan binds
     * a CameraX preview and image analysis to the activity's lifecycle; here frames arrive only
     * through analyzeFrame.
     */
    override fun startCamera() {
        started = true
    }

    override fun stopCamera() {
        started = false
    }

    override fun release() {
        started = false
        analyzeImage = false
        executor.shutdownNow()
    }

    /** 交给分析器的一帧（相机预览帧或图片）；正在分析时才处理 */
    fun analyzeFrame(frame: Bitmap) {
        val analyzer = analyzer ?: return
        if (!started || !analyzeImage || executor.isShutdown) return
        executor.execute {
            if (!analyzeImage) return@execute
            val result = runCatching { analyzer.analyze(frame) }
                .onFailure { Log.w("CameraScan", "analyze failed", it) }.getOrNull()
            mainHandler.post {
                if (result != null && analyzeImage) {
                    if (playBeep) beep()
                    if (vibrate) vibrate()
                    callback?.onScanResultCallback(result)
                } else if (result == null) {
                    callback?.onScanResultFailure()
                }
            }
        }
    }

    private fun beep() = runCatching {
        val tone = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        mainHandler.postDelayed({ tone.release() }, 300)
    }

    @Suppress("DEPRECATION")
    private fun vibrate() = runCatching {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return@runCatching
        if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        else vibrator.vibrate(200)
    }
}
