/*
 * Hosts a web page for freely laying out a reimbursement's attachments, and links that page to
 * native code through a JS bridge. The caller sets the reimbursement and form style in the
 * companion fields before launch, and onDestroy clears them. onCreate builds the Compose screen;
 * when its WebView is created, a login cookie is synced and the bridge handlers are registered.
 * Through the bridge the page asks for layout data, streams a base64 PDF in chunks that are
 * joined, written to a file and uploaded, and asks for attachments to crop, which are downloaded
 * and reported back. Closing the screen and exporting both ask the page first.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.activity.compose.setContent
import androidx.compose.material.LinearProgressIndicator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import valbevik.applicationViewModels
import valbevik.orFalse
import valbevik.orZero
import valbevik.toSafeFloat
import valbevik.toSafeString
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import androidx.compose.ui.unit.dp
import app.login.AccountStore
import jsbridge.JsBridge
import jsbridge.JsCallback
import jsbridge.JsHandler
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.rememberWebViewState
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.isUrlValid
import androidx.constraintlayout.compose.ConstraintLayout
import app.tracking.trackEvent
import app.dialog.fpToast
import app.dialog.hideLoading
import app.dialog.showLoading
import ui.theme.Black12
import ui.theme.Orange1
import kotlinx.coroutines.launch
import app.util2.BuildInfo.getVersionName
import app.util2.BuildInfo.isDebug
import org.json.JSONObject
import androidx.compose.foundation.background
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.kotlin.enqueue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import talvelio.OssUploader
import base.BaseActivity
import java.io.File
import java.net.URI
import com.nortator.fapiaohezi.network.response.ComposeLayoutBean

@RouterAnno(
    hostAndPath = "fp/free_composing"
)
class FreeComposingActivity : BaseActivity() {

    /**
     * Scoped to this activity; it holds the PDF buffer, the export settings and the loading flag
     * used below.
     */
    val viewModel : FreeComposingViewModel by viewModels()
    /**
     * Obtained through applicationViewModels; onCreate observes its croppedFilesEvent to upload
     * cropped files.
     */
    val fileViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * Created in registerJsHandlers when the WebView is created. While it is null, every bridge
     * call below is skipped, including the close check behind the back key.
     */
    private var jsBridge: JsBridge? = null
    /**
     * Holds the callback of the latest crop_file request. FileCompleteHandler.onSuccess answers it
     * once and then clears it, so a newer request replaces an older one that has not been answered
     * yet.
     */
    var jsCallback: JsCallback? = null

    companion object {
        /**
         * Static input that the launching code sets before starting the screen. It is read by the
         * bridge handlers and by generateFormStyle in onCreate, and cleared in onDestroy unless
         * the activity is only being recreated.
         */
        var reimbursement : ReimbursementBean? = null
        var formStyle : FormStyleBean? = null
        /**
         * Intent key; onCreate stores its boolean value in viewModel.loading, and a missing value
         * gives false.
         */
        const val PARAM_IS_FROM_PDF_PREVIEW = "is_from_pdf_preview"

        /** 当前排版的报销单（给网页的 getLayoutData） */
        fun reimbursementBean(): ReimbursementBean? = reimbursement
    }




    @SuppressLint("SetJavaScriptEnabled")
    fun registerJsHandlers(webView: WebView) {
        // Every registration below depends on this instance, so it must be created first.
        jsBridge = JsBridge(this, webView).apply {
            setLogHandler(JsLogHandler())
        }
        // 注册 Native 方法处理器
        jsBridge?.registerHandler("DeviceLoadJavascriptSuccess", DeviceInfoHandler())
        jsBridge?.registerHandler("getLayoutData", LayoutDataHandler())
        // The page sends the PDF as base64 text in chunks with index and total, and these numbers
        // arrive as Double. Example: with total 3, chunks 0, 1 and 2 are appended in order, and
        // chunk 2 (3 - 1) triggers the file write.
        jsBridge?.registerHandler("transferPDFData", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                val index:Double? = params?.get("index") as? Double
                val total:Double? = params?.get("total") as? Double
                val base64: String = (params?.get("data") as? String) ?: ""

                // Empties the buffer on the first chunk so that text left over from an earlier
                // export is not joined in front.
                if (index == 0.0) viewModel.picUrl = ""

                viewModel.picUrl = viewModel.picUrl + base64
                // If total is missing, orZero makes the target -1.0, so no chunk ever counts as
                // the last one; a missing index never matches either.
                if (index == total.orZero() - 1.0) {
                    // 最后一页数据，生成PDF
                    val reimbursement = FreeComposingActivity.reimbursement
                    // The file is named after the reimbursement id and placed under the app's
                    // internal files directory.
                    val path = "${PathUtils.getInternalAppFilesPath()}/fapiao/usercontent/files/reimbursements/attachments/${reimbursement?.id.toSafeString()}.pdf"

                    //本地生产PDF
                    val result = FileIOUtils.writeFileFromBytesByStream(File(path), EncodeUtils.base64Decode(viewModel.picUrl.replace(Regex("data:application/pdf;base64,"), "")))
                    // After a successful write, the view model uploads the file with the
                    // reimbursement id (0 when absent) and the form style. After a failed write,
                    // the loading shown by exportLayout is hidden and a toast is shown.
                    if (result) {
                        viewModel.uploadLocalPdf(
                            id = reimbursement?.id.orZero(),
                            pdfLocalPath = path,
                            bean = formStyle
                        )
                    } else {
                        this@FreeComposingActivity.hideLoading()
                        fpToast("PDF生成失败")
                    }
                }
            }

        })
        // Looks up the attachment with the page-supplied id, downloads it into the internal files
        // directory, and keeps the callback so the download listener can answer the page.
        jsBridge?.registerHandler("crop_file", object : JsHandler {

            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                // 处理裁剪文件请求
                val fileId = params?.get("id")?.toString().toSafeFloat().toLong()
                val imagePath = viewModel.findPicUrl(reimbursement, fileId)
                Log.d("demo_crop_file", "fileId: $fileId, imageUrl: $imagePath, $params")
                // If no path is found, the method returns and the page's callback is never
                // answered.
                if (imagePath.isNullOrEmpty()) return
                // Only a path that passes isUrlValid is downloaded; anything else is silently
                // ignored.
                var cropFilePath = if(imagePath.isNotEmpty() && isUrlValid(url = imagePath)) imagePath else null
                if (cropFilePath != null) {
                    //下载文件
                    runCatching {
                        val fileName = com.blankj.utilcode.util.FileUtils.getFileName(imagePath)
                        Log.d("demo_crop_file", "crop file name: $fileName")
                        // The task calls progress back at most every 30 ms.
                        // setPassIfAlreadyCompleted(false) downloads the file again even if an
                        // earlier copy exists.
                        val downloadTask = DownloadTask.Builder(imagePath, PathUtils.getInternalAppFilesPath(), fileName)
                            .setMinIntervalMillisCallbackProcess(30)
                            .setPassIfAlreadyCompleted(false)
                            .build()

                        downloadTask?.let {
                            it.enqueue(
                                onTaskEnd = FileCompleteHandler(this@FreeComposingActivity)
                            )
                        }
                        // The callback is stored only after enqueue; if runCatching catches an
                        // exception before this line, the callback is not stored.
                        setJsCallback(callback)
                    }
                }
            }

        })

    }


    /**
     * The public var jsCallback already generates a JVM setter with this name and signature, so a
     * different JVM name is needed to avoid a clash.
     */
    @JvmName("updateJsCallback")
    fun setJsCallback(callback: JsCallback?) {
        jsCallback = callback
    }

    // 导出布局
    fun exportLayout() {
        // This loading is hidden in transferPDFData only when writing the PDF fails.
        showLoading()
        // Copies the page's export settings into the view model: print_mode goes to fileName,
        // quality to pdfName, list_template to formatName, and layout to layouts.
        jsBridge?.call("exportLayout", null, object : JsCallback {
            override fun onResult(data: HashMap<String, Any>?) {
                // 处理 H5 返回的数据
                Log.d("JSBridge", "startExport handler: ${data?.toString()}")
                viewModel.fileName = data?.get("print_mode") as? String
                viewModel.pdfName = data?.get("quality") as? String
                viewModel.formatName = data?.get("list_template") as? String
                viewModel.layouts = data?.get("layout") as? List<ComposeLayoutBean>

                Log.d("JSBridge", "exportLayout: ${viewModel.fileName}, ${viewModel.pdfName}, ${viewModel.formatName}, ${viewModel.layouts}")

            }
        })
    }

    // 检查是否可以导出
    fun checkCanExport() {
        // The can value may come as text or as a number; a numeric 1 turns into "1.0", so both
        // spellings are accepted. A missing value shows a toast, and any other value does nothing.
        val callback = object : JsCallback {
            override fun onResult(data: HashMap<String, Any>?) {
                Log.d("JSBridge", "canExportLayout handler: ${data?.toString()}")
                val can = data?.get("can")?.toString()
                if(can == null) {
                    fpToast("获取数据失败")
                    return
                }
                if (can == "1" || can == "1.0") exportLayout()
            }
        }
        // 调用 JS 方法
        jsBridge?.call("canExportLayout", null, callback)
        // The event is tracked on every call, before the page answers.
        trackEvent("事件|自由排版完成")
    }

    /**
     * Only logs what the page sends; the callback is never answered.
     */
    class JsLogHandler: JsHandler {
        override fun handle(
            params: HashMap<String, Any>?,
            callback: JsCallback
        ) {
            Log.d("JSBridge", "JsLogHandler: ${params?.toString()}")
        }

    }

    /**
     * onSuccess casts activity to FreeComposingActivity, so this listener only works when that
     * activity is passed in.
     */
    class FileCompleteHandler(val activity: FragmentActivity): FileListener {
        override fun onFinish(
            message: String,
            isError: Boolean,
            cause: String?
        ) {
            // Toasts run on the UI thread. An error leaves jsCallback in place, so the page gets
            // no reply.
            if (isError) activity.runOnUiThread {
                fpToast(message)
            }
        }

        override fun onProgressChanged(progress: Int) {

        }

        override fun onSuccess(filePath: String) {
            // 返回web通知
            val activity = activity as FreeComposingActivity
            val callback = activity.jsCallback
            if (callback != null) {
                callback.onResult(hashMapOf<String, Any>("filePath" to "file://$filePath"))
                activity.jsCallback = null
            } else {
                fpToast("获取失败")
            }
        }

    }


    /**
     * Builds a JSON object with storedUserId under token and storedAccessToken under
     * refresh_token, base64-encodes it, and sets it as the fapiao-webapp cookie for the host of
     * layoutUrl. Any exception, such as an unparsable URL, is printed and ignored.
     */
    private fun syncCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val host = URI(AppConfig.layoutUrl).host
            val cookieJSONObject = JSONObject()
            cookieJSONObject.put("token", AccountStore.storedUserId)
            cookieJSONObject.put("refresh_token", AccountStore.storedAccessToken)
            val cookie = EncodeUtils.base64Encode2String(cookieJSONObject.toString().toByteArray())

            val cookieString =
                "fapiao-webapp=$cookie;path=/;domain=$host"
            cookieManager.setCookie(AppConfig.layoutUrl, cookieString)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives false.
        viewModel.loading = ParameterSupport.getBoolean(intent, PARAM_IS_FROM_PDF_PREVIEW).orFalse()
        setContent {
            rememberSystemUiController().setStatusBarColor(Black12)
            rememberSystemUiController().setSystemBarsColor(Black12)
            CommonWebViewContent()
        }
        // Replaces the default back behaviour. The screen finishes only when the page answers
        // canClosePage.
        onBackPressedDispatcher.addCallback {
            checkCanClosePage { finish() }// 拦截返回键事件，拦截事件时要手动关闭页面
        }

        // repeatOnLifecycle runs the loaders each time the activity reaches RESUMED and cancels
        // them when it leaves that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                LaunchLoadersCoroutine(this@FreeComposingActivity).invoke(this)
            }
        }

        // 裁剪后的文件上传
        fileViewModel.croppedFilesEvent.observeEvent(this) { result ->
            val croppedFile = result.second.first()
            // The loading message comes from a string resource looked up by its numeric id.
            val string = resources.getString(2131821067)
            showLoadingDialog(string)
            // Only the first cropped file of the event is uploaded, and the loading is hidden
            // whether the upload succeeds or fails.
            OssUploader.uploadFile(
                croppedFile.name,
                croppedFile.path,
                "fapiao/usercontent/files/attachments/receipts/",
                onSuccess = { hideLoading() },
                onFailure = { hideLoading() }
            )
        }
        // Reads the companion fields, so they must be set before this activity is created.
        viewModel.generateFormStyle(reimbursementBean = reimbursement, formStyle = formStyle)
    }

    override fun onDestroy() {
        // On a configuration change the fields are kept, because the recreated activity reads them
        // again in onCreate.
        if (!isChangingConfigurations) {
            reimbursement = null
            formStyle = null
        }
        super.onDestroy()
    }

    /**
     * Stacks the toolbar, a 2 dp progress bar that is shown only while the page is loading, and
     * the WebView, which fills the remaining height.
     */
    @Composable
    fun CommonWebViewContent() {
        Column(modifier = Modifier.fillMaxSize()) {
            FreeComposingToolbar()
            val webViewState =
                rememberWebViewState(AppConfig.layoutUrl)
            val state = webViewState.loadingState
            if (state is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = state.progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = Orange1,
                )
            }
            // onCreated configures the WebView settings, prefixes the user agent with the app
            // version, allows third-party cookies, syncs the login cookie, enables debugging in
            // debug builds, and registers the bridge handlers.
            com.google.accompanist.web.WebView(
                state = webViewState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onCreated = { webView ->
                    // Enable JavaScript to interact with the web page
                    webView.settings.javaScriptEnabled = true
                    webView.settings.loadWithOverviewMode = true
                    webView.settings.allowFileAccess = true
                    webView.settings.allowContentAccess = true
                    webView.settings.domStorageEnabled = true
                    webView.settings.allowUniversalAccessFromFileURLs = false
                    webView.settings.allowFileAccessFromFileURLs = false
                    webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    webView.settings.userAgentString =
                        "fapiaohezi/${getVersionName()} " + webView.settings.userAgentString
                    webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    webView.settings.setSupportZoom(true)
                    webView.settings.builtInZoomControls = true
                    webView.settings.displayZoomControls = false
                    webView.settings.useWideViewPort = true
                    webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webView.settings.loadWithOverviewMode = true
                    webView.setDownloadListener { s, s2, s3, s4, l ->
                        Log.d("Accompanist WebView", "DownloadListener s=$s s2=$s2 s3=$s3 s4=$s4 l=$l")
                    }
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                    syncCookies()
                    WebView.setWebContentsDebuggingEnabled(isDebug())
                    // 注册 JS 处理器
                    registerJsHandlers(webView)
                },
                client = remember {
                    // remember keeps the same client across recompositions, so the bridge hook is
                    // not recreated.
                    object : AccompanistWebViewClient() {
                        override fun onPageStarted(
                            view: WebView,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            super.onPageStarted(view, url, favicon)
                            Log.d("Accompanist WebView", "Page started loading for $url")
                            // Notifies the bridge each time a page starts loading.
                            jsBridge?.onPageStarted()
                        }

                        override fun onPageFinished(view: WebView, url: String?) {
                            super.onPageFinished(view, url)
                            Log.d("Accompanist WebView", "onPageFinished $url")
                        }

                        override fun onReceivedHttpError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            errorResponse: WebResourceResponse?
                        ) {
                            super.onReceivedHttpError(view, request, errorResponse)
                            Log.d("Accompanist WebView", "onReceivedSslError: $errorResponse")
                        }

                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            Log.d("Accompanist WebView", "onReceivedError: $error")
                        }

                        override fun onReceivedSslError(
                            view: WebView?,
                            handler: SslErrorHandler?,
                            error: SslError?
                        ) {
                            super.onReceivedSslError(view, handler, error)
                            Log.d("Accompanist WebView", "onReceivedSslError: $error")
                        }

                        /**
                         * If the request's host text starts with an http or https scheme, the
                         * method reloads layoutUrl and consumes the request; otherwise it returns
                         * false and the WebView loads the request itself.
                         */
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            return if (request?.url?.host?.startsWith("http://").orFalse() ||
                                request?.url?.host?.startsWith("https://").orFalse()) {
                                view?.loadUrl(AppConfig.layoutUrl)
                                true
                            } else {
                                false
                            }
                        }
                    }
                }
            )
        }
    }

    @Composable
    fun FreeComposingToolbar() {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Black12)
        ) {
            val startImage = createRef()
            // The back icon runs the same close check as the back key.
            Image(
                painter = painterResource(R.mipmap.ic_back),
                modifier = Modifier
                    .size(44.dp)
                    .constrainAs(startImage) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .clickable {
                        checkCanClosePage {
                            finish()
                        }
                    }
                    .padding(14.dp),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
        }
    }

    /**
     * The screen closes only from inside the page's reply; if the bridge is missing or the page
     * never replies, nothing happens.
     */
    fun checkCanClosePage(onAllowClosePage: () -> Unit) {
        jsBridge?.call("canClosePage", null, CanClosePageHandler(onAllowClosePage, this))
    }

    /**
     * Runs onAllowClosePage for any reply; the content of data is only logged.
     */
    class CanClosePageHandler(val onAllowClosePage: () -> Unit, val activity: FragmentActivity): JsCallback {
        override fun onResult(data: HashMap<String, Any>?) {
            // 处理 H5 返回的数据
            Log.d("JSBridge", "canClosePage handler: ${data?.toString()}")
            onAllowClosePage.invoke()
        }
    }

    /** 显示带文字的加载框 */
    fun showLoadingDialog(message: String) = showLoading(message)

}
