/*
 * Scans QR codes from the camera or from a picked gallery image and turns each one into either an
 * in-app navigation or an invoice import request. Camera results arrive in onScanResultCallback,
 * which pauses analysis and then routes by URI scheme and host: app-action links go to
 * RouteTracker, matching https links open MainActivity, and everything else goes to
 * importFromQrUrl. Gallery images are decoded with a fresh analyzer from createAnalyzer. Imports
 * run through the view model, and the resultFlow collector set up in onCreate hides the loading
 * dialog, toasts the message, and either opens the import log list or resumes camera analysis.
 */
package com.nortator.fapiaohezi.qrcode

import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.analyze.QRCodeAnalyzer
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.google.zxing.Result
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.RegexUtils
import com.nortator.fapiaohezi.MainActivity
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.recognition.TextRecognitionViewModel
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import app.fapiao.detail.ImportMethod
import app.dialog.LoadingDialog
import app.dialog.ToastHelper
import kotlinx.coroutines.launch
import valbevik.clickNoRepeat
import navigation.AppNavigator
import org.json.JSONObject
import app.startup.RouteTracker
import app.videopreview.ImagePicker
import com.google.mlkit.vision.common.InputImage

@RouterAnno(hostAndPath = "fp/qrcode_scanner")
class QRCodeScanActivity : BaseScanActivity() {

    /**
     * Shared by the gallery and camera import paths; its resultFlow decides what happens after
     * every import attempt.
     */
    val viewModel by viewModels<TextRecognitionViewModel>()

    lateinit var backIv: ImageView

    lateinit var galleryIv: ImageView

    override fun getLayoutId() = R.layout.activity_qrcode_scanner

    /**
     * Lazy, so the dialog is built on the first showLoading or dismissLoading call.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    fun dismissLoading(force: Boolean = false) {
        loadingDialog.tryDismiss(force)
    }

    /**
     * The default message is read from resources on each call.
     */
    fun showLoading(message: String = resources.getString(2131821043)) {
        loadingDialog.showMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.BLACK)
        BarUtils.setNavBarColor(this, Color.BLACK)
        super.onCreate(savedInstanceState)
        backIv = findViewById(R.id.iv_back)
        galleryIv = findViewById(R.id.iv_gallery)

        backIv.clickNoRepeat {
            finish()
        }

        galleryIv.clickNoRepeat {
            // Only the first returned file is used; cancelling only shows a toast.
            ImagePicker.pickImagesWithPermission(this, { files ->
                files.firstOrNull()?.let {

                    //1、读取图片
                    val bitmap = ImageUtils.getBitmap(it.filePath)
                    //2、用扫码同一个解码器（ZXing）识别图中的二维码
                    createAnalyzer().analyze(bitmap).let { barcode ->
                        val qrCode =
                            barcode?.result?.text ?: ""
                        // A failed decode yields an empty string, which then fails the URL check
                        // below.
                        Log.d(
                            "alex_qrcode",
                            "filepath：${it.filePath}，bitmap【${bitmap.width}, ${bitmap.height}】：$bitmap，qrCodeResult: $qrCode"
                        )
                        // Only text that passes the URL check is sent for import; the loading
                        // dialog stays up until resultFlow emits.
                        if (RegexUtils.isURL(qrCode)) {
                            showLoading()
                            viewModel.importSmsFapiao(
                                qrCode,
                                ImportMethod.QR_CODE_IMPORT.typeId
                            )

                        } else {
                            ToastHelper.fpToast("未识别到有效二维码")
                        }
                    }
                }

            }, {
                // 处理取消
                ToastHelper.fpToast("取消选择图片")
            }, false, 1)
        }

        lifecycleScope.launch {
            // Because the state is CREATED, collection keeps running while the activity is stopped
            // and is cancelled when it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.resultFlow.collect { (errorCode, message) ->
                    dismissLoading()
                    // Code 1 is treated as success: the import log list opens, and this activity
                    // finishes only if the router reports success. Any other code re-enables the
                    // camera analysis that was paused in onScanResultCallback.
                    if (errorCode == 1) {
                        AppNavigator.openImportLogList(this@QRCodeScanActivity, callback = object : CallbackAdapter() {
                            override fun onSuccess(result: RouterResult) {
                                finish()
                            }
                        })
                    } else {
                        getCameraScan().setAnalyzeImage(true)
                    }
                    // The message is shown for every result, whether it succeeded or failed.
                    ToastHelper.fpToast(message)
                }
            }
        }
    }

    /** 自定义解码配置 */
    override fun createAnalyzer(): Analyzer<Result> {
        val options = DecodeConfig()
        // Restricts decoding to QR codes inside a centred area sized by the 0.8 ratio, with no
        // offset, instead of the full frame.
        options.setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setFullAreaScan(false)
            //设置识别区域比例
            .setAreaRectRatio(0.8f)
            // 设置识别区域水平方向偏移量
            .setAreaRectHorizontalOffset(0)
            // 设置识别区域垂直方向偏移量
            .setAreaRectVerticalOffset(0)
        return QRCodeAnalyzer(options)
    }

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        cameraScan.setPlayBeep(true)
        cameraScan.setVibrate(true)
    }

    /** 扫描结果回调  */
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Pauses analysis so no further results arrive while this one is handled. Only
        // importFromQrUrl's non-URL branch or a non-1 import result turns it back on, so the
        // app-action, MainActivity and parse-failure paths leave it paused.
        getCameraScan().setAnalyzeImage(false)

        // 这里是过滤自己生成的二维码
        val rawValue = result.result.text
        Log.d("alex_qrcode", "onScanResultCallback: ${rawValue}")
        // Any parse exception is caught here, and in that case nothing else happens.
        val uri = runCatching { Uri.parse(rawValue) }
        if (uri.isSuccess) {
            val uriData = uri.getOrThrow()
            when (uriData.scheme) {
                "scanapp" -> {
                    when (uriData.authority) {
                        "appAction" -> {
                            val aaction = uriData.path?.removePrefix("/")
                            val queryObjId = uriData.getQueryParameter("object_id")
                            RouteTracker.handleAppAction(this, aaction ?: "", queryObjId)
                        }

                        else -> {
                            importFromQrUrl(rawValue)
                        }
                    }
                }

                "https" -> {
                    when (uriData.authority) {
                        "scanapp.example" -> {
                            // 跳转MainActvivity
                            val fragmentData = uriData.fragment
                            // The fragment is read as JSON. Malformed JSON or a missing fragment
                            // gives an empty pair, and optString returns an empty string for a
                            // missing key.
                            var (pageNameData, objectIdData) = if (fragmentData != null) {
                                runCatching {
                                    val obj = JSONObject(fragmentData)
                                    val pn = obj.optString("page_name")
                                    val oi = obj.optString("object_id")
                                    pn to oi
                                }.getOrDefault("" to "")
                            } else {
                                "" to ""
                            }
                            // Without a page name, the page falls back to webview, with the whole
                            // URI passed as the object id.
                            if (pageNameData.isEmpty()) {
                                // 兜底打开webview
                                objectIdData = uriData.toString()
                                pageNameData = "webview"
                            }
                            startActivity(Intent(this, MainActivity::class.java).apply {
                                // Assigning flags replaces any existing flags with NEW_TASK alone.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                putExtra("start_main_action", "jump_schema")
                                putExtra("page_name", pageNameData)
                                putExtra("object_id", objectIdData)
                            })
                        }

                        else -> {
                            importFromQrUrl(rawValue)
                        }
                    }
                }

                else -> {
                    importFromQrUrl(rawValue)
                }
            }
        }
    }

    // 从url二维码导入发票
    fun importFromQrUrl(qrUrl: String?) {
        // Mirrors the gallery path: a URL starts an import, and its result later arrives through
        // resultFlow.
        if (RegexUtils.isURL(qrUrl)) {
            showLoading()
            viewModel.importSmsFapiao(qrUrl, ImportMethod.QR_CODE_IMPORT.typeId)
        } else {
            ToastHelper.fpToast("未找到可下载的发票链接")
            // Resumes scanning here because no import result will come to re-enable it.
            getCameraScan().setAnalyzeImage(true)
        }
    }
}
