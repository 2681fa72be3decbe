// Stand-in for com.king.zxing.BarcodeCameraScanActivity (zxing-lite by jenly1314; not served by any registry):
// the camera-scan activity whose results are ZXing Results; finds the viewfinder (R.id.viewfinderView).
package com.king.zxing

import com.google.zxing.Result
import com.king.camera.scan.BaseCameraScanActivity
import com.king.view.viewfinderview.ViewfinderView
import com.nortator.fapiaohezi.R

abstract class BarcodeCameraScanActivity : BaseCameraScanActivity<Result>() {

    protected var viewfinderView: ViewfinderView? = null

    open fun getViewfinderViewId(): Int = R.id.viewfinderView

    override fun initUI() {
        viewfinderView = findViewById(getViewfinderViewId())
        super.initUI()
    }
}
