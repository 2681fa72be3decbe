// Stand-in for com.king.camera.scan.BaseCameraScanActivity (camera-scan by jenly1314; not served by any registry):
// sets the layout (getLayoutId), finds the preview (R.id.previewView), creates the CameraScan, hands it the
// analyzer (createAnalyzer) and this activity as result callback (initCameraScan), starts and releases it.
package com.king.camera.scan

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.king.camera.scan.analyze.Analyzer
import com.nortator.fapiaohezi.R

abstract class BaseCameraScanActivity<T> : AppCompatActivity(), CameraScan.OnScanResultCallback<T> {

    protected var previewView: View? = null

    private var cameraScan: CameraScan<T>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isContentView()) setContentView(getLayoutId())
        initUI()
    }

    open fun isContentView() = true

    abstract fun getLayoutId(): Int

    open fun getPreviewViewId(): Int = R.id.previewView

    open fun initUI() {
        previewView = findViewById(getPreviewViewId())
        val scan = createCameraScan()
        cameraScan = scan
        initCameraScan(scan)
        scan.startCamera()
    }

    open fun createCameraScan(): CameraScan<T> = BaseCameraScan(this)

    /** 配置 CameraScan：分析器与结果回调 */
    open fun initCameraScan(cameraScan: CameraScan<T>) {
        cameraScan.setAnalyzer(createAnalyzer()).setOnScanResultCallback(this)
    }

    abstract fun createAnalyzer(): Analyzer<T>?

    fun getCameraScan(): CameraScan<T> = cameraScan ?: createCameraScan().also { cameraScan = it }

    override fun onDestroy() {
        cameraScan?.release()
        super.onDestroy()
    }
}
