/*
 * Shows the manual invoice-extraction panel. It browses a link, detects a PDF, OFD or XML invoice
 * file behind it, previews that file and lets the user import it. UrlInterceptorContent picks its
 * content from urlInterceptorViewModel.fileType: a PDF reader, an OFD file card, or a WebView. The
 * WebView's client, download listener and long-press handler send invoice links and images back
 * into the view model, mainly through downloadFile. BottomSheet switches between a loading card
 * and InterceptSheetEmail, whose import button runs RetryAction. handyImport uploads the local
 * file through OssUploader and passes the uploaded path to logAttachmentViewModel for extraction.
 * Small function objects handle page refresh, image actions and upload failures, and reach the
 * current UrlInterceptorFragment through the top activity.
 */
package app.email.urlintercept

import android.annotation.SuppressLint
import android.net.http.SslError
import android.util.Log
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel
import com.rizzi.bouquet.ResourceType
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.fapiao.detail.ImportMethod
import fapiao.isOfdDownloadable
import fapiao.isPdfDownloadable
import app.fapiao.detail.openSystemBrowser
import valbevik.noRippleClickable
import valbevik.fpClickable
import valbevik.orFalse
import valbevik.toSafeString
import com.rizzi.bouquet.VerticalPDFReader
import com.rizzi.bouquet.rememberVerticalPdfReaderState
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.Black1
import ui.theme.Black12
import ui.theme.Black3
import ui.theme.Blue2
import ui.theme.Blue3
import ui.theme.Blue4
import ui.theme.Blue5
import ui.theme.Green1
import ui.theme.Orange3
import ui.theme.Orange4
import ui.theme.White
import talvelio.OssUploader
import app.util2.BuildInfo
import app.util2.FPText
import app.util2.fpSp

/**
 * 链接拦截栏内容展示
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun UrlInterceptorContent(
    urlInterceptorViewModel: UrlInterceptorViewModel,
    logAttachmentViewModel: ImportLogAttachmentViewModel,
    url: String?,
    emailId:Long?,
    onFinish: () -> Unit
) {
    // The panel stacks a fixed 56dp title bar, a 40dp hint strip, and then the content area chosen
    // by fileType. The PDF, XML and generic branches use weight(1f), so their content takes
    // whatever height is left below the two fixed rows.
    Column(
        Modifier
            .fillMaxSize()
            .background(Blue5, TopHalfRounded10dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "发票手动提取",
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Black
            )
            // Because padding is applied after noRippleClickable, the 26dp on each side of the
            // close icon is inside the tap target. Tapping anywhere in that area calls onFinish.
            Image(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .noRippleClickable {
                        onFinish.invoke()
                    }
                    .padding(start = 26.dp, end = 26.dp),
                painter = painterResource(R.drawable.base_close_gray),
                contentDescription = "close"
            )
            // The menu depends on what has been detected. A PDF, OFD or XML type passes its local
            // file to the dialog. Every other fileType, including the state before any file is
            // found, gets the LINK menu with the composable's url and RefreshHandler, so the user
            // can reload the page and probe for a file again.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fpClickable {
                        when (urlInterceptorViewModel.fileType) {
                            InterceptType.PDF -> {
                                InterceptorMenuDialog.create(
                                    InterceptType.PDF,
                                    pdfFile = urlInterceptorViewModel.pdfFile,
                                ).showFromActivity(ActivityUtils.getTopActivity())
                            }
                            InterceptType.OFD -> {
                                InterceptorMenuDialog.create(
                                    InterceptType.OFD,
                                    ofdFile = urlInterceptorViewModel.ofdFile,
                                ).showFromActivity(ActivityUtils.getTopActivity())
                            }
                            InterceptType.XML -> {
                                InterceptorMenuDialog.create(
                                    InterceptType.XML,
                                    xmlFile = urlInterceptorViewModel.xmlFile,
                                ).showFromActivity(ActivityUtils.getTopActivity())
                            }
                            else -> {
                                //URL_REQUEST类型需要主动/自动刷新当前页面表示重新探测到发票文件
                                InterceptorMenuDialog.create(
                                    InterceptType.LINK,
                                    url = url,
                                )
                                    .setOnRefresh(RefreshHandler)
                                    .showFromActivity(ActivityUtils.getTopActivity())
                            }
                        }
                    }
                    .fillMaxHeight()
                    .padding(horizontal = 12.dp),
                painter = painterResource(R.drawable.url_inspector_more),
                contentDescription = null,
                contentScale = ContentScale.Inside
            )

        }
        //提示文本
        FPText(
            text = "请找到发票PDF/OFD按纽或链接，系统将同步探测发票",
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(Black12)
                .padding(start = 12.dp, end = 8.dp),
            fontSize = 12.fpSp,
            color = Green1,
            lineHeight = 6.fpSp,
            contentAlignment = Alignment.CenterStart
        )
        //发票内容展示区域
        when (urlInterceptorViewModel.fileType) {
            // The PDF reader appears only once pdfFile is set. While it is null, this branch only
            // asks the view model to download url and draws nothing in the content area.
            InterceptType.PDF -> {
                if (urlInterceptorViewModel.pdfFile != null) {
                    // file2Uri turns the local file into a Uri, which is wrapped as
                    // ResourceType.Local for the reader. The !! relies on the null check just
                    // above.
                    val uri = UriUtils.file2Uri(urlInterceptorViewModel.pdfFile!!)
                    val state =
                        rememberVerticalPdfReaderState(
                            resource = ResourceType.Local(uri)
                        )

                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        // The 120dp bottom padding keeps the last part of the document visible
                        // above the BottomSheet, which is overlaid at BottomCenter of the same
                        // Box.
                        VerticalPDFReader(
                            state = state,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 120.dp)

                        )

                        BottomSheet(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            urlInterceptorViewModel,
                            logAttachmentViewModel = logAttachmentViewModel,
                            emailId = emailId
                        )
                    }
                } else {
                    //当前URL不是PDF文件类型，需要先下载到本地
                    urlInterceptorViewModel.downloadFile(url)
                }
            }

            // OFD has no in-app renderer here. The card shows only a type icon and the file name,
            // and the name falls back to empty text when ofdFile is null.
            InterceptType.OFD -> {
                Box(
                    Modifier
                        .fillMaxSize()
                ) {
                    Card(
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 12.dp)
                            .fillMaxWidth(),
                        backgroundColor = White,
                        shape = Rounded8dp,
                    ) {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 40.dp, end = 12.dp, bottom = 45.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(R.drawable.card_type_ofd),
                                contentDescription = null
                            )
                            Text(
                                text = urlInterceptorViewModel.ofdFile?.name ?: "",
                                color = Black3,
                                fontSize = 17.fpSp
                            )
                        }
                    }

                    BottomSheet(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        urlInterceptorViewModel,
                        logAttachmentViewModel = logAttachmentViewModel,
                        emailId = emailId
                    )
                }
            }

            // The XML branch browses urlInterceptorViewModel.currentUrl rather than the
            // composable's url, and falls back to an empty address when currentUrl is null.
            InterceptType.XML -> {
                //交给内置WebView浏览Xml文件
                val state =
                    rememberWebViewState(url = urlInterceptorViewModel.currentUrl ?: "")
                val loadingState = state.loadingState
                // The 2dp bar appears only while the state reports Loading. Its progress value is
                // the fraction carried by that Loading state.
                if (loadingState is LoadingState.Loading) {
                    LinearProgressIndicator(
                        progress = loadingState.progress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp),
                        color = Blue2,
                    )
                }
                // remember keeps one client object across recompositions, so the WebView is not
                // handed a new client on each pass. The object captures urlInterceptorViewModel
                // and url from the first composition.
                val client = remember {
                    object : AccompanistWebViewClient() {

                        /**
                         * After every finished page load, this injects a capture-phase click
                         * listener; the third argument true means it runs before the page's own
                         * handlers. Any link whose href contains .pdf, or starts with blob: or
                         * data:application/pdf, has its default navigation cancelled and is passed
                         * to window.AndroidBridge.onPdfClick.
                         */
                        override fun onPageFinished(view: WebView, url: String?) {
                            super.onPageFinished(view, url)
                            // ✅ 页面加载完成后才注入，确保脚本执行
                            Log.d("bruce_xml", "onPageFinished: 注入JS")
                            view?.evaluateJavascript(
                                """
                                            (function() {
                                              document.addEventListener('click', function(e) {
                                                let a = e.target.closest('a');
                                                if (!a) return;
                                                let href = a.getAttribute('href') || '';
                                                if (href.includes('.pdf') || href.startsWith('blob:') || href.startsWith('data:application/pdf')) {
                                                  e.preventDefault();
                                                  window.AndroidBridge.onPdfClick(href);
                                                }
                                              }, true);
                                            })();
                                        """.trimIndent(), null
                            )
                        }

                        override fun onReceivedHttpError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            errorResponse: WebResourceResponse?
                        ) {
                            super.onReceivedHttpError(view, request, errorResponse)
                        }

                        /**
                         * Any SSL certificate error cancels the load instead of proceeding, so a
                         * page with an invalid certificate is not shown.
                         */
                        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                            handler?.cancel()
                        }

                        /**
                         * Returning true stops the WebView from navigating. The checks run in
                         * order. First, a request the view model wants to intercept is downloaded
                         * instead of loaded. Next, the host test reloads the composable's original
                         * url. Otherwise false lets the WebView navigate normally.
                         */
                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            // The file extension and MIME type are worked out from the request
                            // URL, but both values feed only the log line below.
                            val fileExtension =
                                MimeTypeMap.getFileExtensionFromUrl(request?.url.toString())
                            val mimeType =
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

                            Log.d(
                                "bruce_xml",
                                "shouldOverrideUrlLoading: ${request?.url}, ${view?.hitTestResult?.type}, fileExtension: $fileExtension, mimeType: $mimeType"
                            )
                            //当前URL是PDF/OFD，需要先下载到本地
                            if (urlInterceptorViewModel.shouldInterceptRequest(
                                    view,
                                    request
                                )
                            ) {
                                // When request is null, request?.url.toString() produces the text
                                // "null", because Kotlin's toString on a null receiver returns
                                // that string.
                                urlInterceptorViewModel.downloadFile(request?.url.toString())
                                return true
                            }
                            //host以http(s)://开头时，重新加载原始链接
                            if (request?.url?.host?.startsWith("http://").orFalse()
                                || request?.url?.host?.startsWith("https://").orFalse()
                            ) {
                                // This loads the composable's url parameter, not the URL the page
                                // just asked for.
                                view?.loadUrl(url ?: "")
                                return true
                            }
                            //其余情况交由WebView自行处理
                            return false
                        }
                    }
                }

                //return true 则表示当前跳转URL被拦截，发票文件逻辑会进行下载到本地展示；false当前跳转逻辑被放行，WebView会自行处理
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                    WebView(
                        state = state,
                        modifier = Modifier
                            .padding(bottom = 120.dp)
                            .fillMaxSize(),
                        onCreated = WebViewOnCreatedNoop,
                        client = client,
                    )

                    BottomSheet(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        urlInterceptorViewModel,
                        logAttachmentViewModel = logAttachmentViewModel,
                        emailId = emailId
                    )
                }
            }

            else -> {
                //未知类型，文件收尾未知需要网页打开，文件拦截需要页面跳转
                val state =
                    rememberWebViewState(url = url ?: "")

                // Same progress bar as in the XML branch, but here it tracks the state created
                // from the composable's url.
                val loadingState = state.loadingState
                if (loadingState is LoadingState.Loading) {
                    LinearProgressIndicator(
                        progress = loadingState.progress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp),
                        color = Blue2,
                    )
                }
                // This client matches the XML branch in its injected script, SSL handling and
                // interception step. It differs only in the final rule for non-interceptable
                // links.
                val client = remember {
                    object : AccompanistWebViewClient() {

                        override fun onPageFinished(view: WebView, url: String?) {
                            super.onPageFinished(view, url)
                            // ✅ 页面加载完成后才注入，确保脚本执行
                            Log.d("bruce_xml", "onPageFinished: 注入JS")
                            // This script calls window.AndroidBridge, which this branch's
                            // onCreated registers as PdfClickBridge. A click on a matching link
                            // therefore reaches native code instead of navigating.
                            view?.evaluateJavascript(
                                """
                                            (function() {
                                              document.addEventListener('click', function(e) {
                                                let a = e.target.closest('a');
                                                if (!a) return;
                                                let href = a.getAttribute('href') || '';
                                                if (href.includes('.pdf') || href.startsWith('blob:') || href.startsWith('data:application/pdf')) {
                                                  e.preventDefault();
                                                  window.AndroidBridge.onPdfClick(href);
                                                }
                                              }, true);
                                            })();
                                        """.trimIndent(), null
                            )
                        }

                        override fun onReceivedHttpError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            errorResponse: WebResourceResponse?
                        ) {
                            super.onReceivedHttpError(view, request, errorResponse)
                        }

                        /**
                         * As in the XML branch, every SSL error cancels the request.
                         */
                        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                            handler?.cancel()
                        }

                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            val fileExtension =
                                MimeTypeMap.getFileExtensionFromUrl(request?.url.toString())
                            val mimeType =
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

                            Log.d(
                                "EmailUrlLoadFragment",
                                "shouldOverrideUrlLoading: ${request?.url}, ${request?.url?.host}, ${view?.hitTestResult?.type}, fileExtension: $fileExtension, mimeType: $mimeType"
                            )
                            //当前URL是PDF/OFD，需要先下载到本地
                            if (urlInterceptorViewModel.shouldInterceptRequest(
                                    view,
                                    request
                                )
                            ) {
                                // The download uses the requested URL, so the file comes from the
                                // link the page navigated to rather than from the starting url.
                                urlInterceptorViewModel.downloadFile(request?.url.toString())
                                return true
                            }
                            //当前URL不是http(s)://，交给系统浏览器打开
                            if (!(request?.url?.toString()?.startsWith("http://").orFalse()
                                        || request?.url?.toString()?.startsWith("https://").orFalse())
                            ) {
                                openSystemBrowser(
                                    ActivityUtils.getTopActivity(),
                                    request?.url.toString()
                                )
                                return true
                            }
                            //http(s)://链接由WebView自行加载
                            return false
                        }
                    }
                }

                //return true 则表示当前跳转URL被拦截，发票文件逻辑会进行下载到本地展示；false当前跳转逻辑被放行，WebView会自行处理
                WebView(
                    state = state,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    client = client,
                    onCreated = { webView ->
                        webView.settings.javaScriptEnabled = true
                        webView.settings.domStorageEnabled = true
                        webView.settings.allowFileAccess = true
                        webView.settings.loadWithOverviewMode = true
                        webView.settings?.allowContentAccess = true// 允许使用 content:// URL
                        webView.settings?.domStorageEnabled = true
                        webView.settings?.allowUniversalAccessFromFileURLs = true
                        webView.settings.layoutAlgorithm =
                            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                        webView.settings.userAgentString =
                            "fapiaohezi/${BuildInfo.getVersionName()} ${webView.settings.userAgentString}"
                        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                        webView.settings.setSupportZoom(true) // 支持缩放
                        webView.settings.builtInZoomControls = true // 显示缩放按钮
                        webView.settings.displayZoomControls = false // 隐藏系统缩放控件
                        webView.settings.useWideViewPort = true // 使用宽视口
                        webView.settings.layoutAlgorithm =
                            WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                        webView.settings.loadWithOverviewMode = true
                        webView.setOnLongClickListener { view ->
                            val hit = (view as WebView).hitTestResult
                            // Long press acts only on images. An IMAGE_TYPE hit opens the IMAGE
                            // menu, and its import and save actions keep this hit result.
                            // Returning true consumes the long press. Returning false for any
                            // other hit leaves the WebView's default long-press handling in place.
                            if (hit.type == WebView.HitTestResult.IMAGE_TYPE) {
                                InterceptorMenuDialog.create(InterceptType.IMAGE)
                                    .setOnImport(
                                        ImportImageAction(
                                            urlInterceptorViewModel,
                                            hit
                                        )
                                    )
                                    .setOnSaveImage(
                                        SaveImageAction(
                                            urlInterceptorViewModel,
                                            hit
                                        )
                                    )
                                    .showFromActivity(ActivityUtils.getTopActivity())

                                true
                            } else {
                                false
                            }
                        }
                        CookieManager.getInstance().setAcceptCookie(true)
                        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                        WebView.setWebContentsDebuggingEnabled(BuildInfo.isDebug())
                        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                            Log.d(
                                "bruce_xml",
                                "setDownloadListener: url: $url, userAgent: $userAgent, contentDisposition: $contentDisposition, mimeType: $mimeType, contentLength: $contentLength"
                            )
                            // The download's Content-Disposition header is reduced to a bare file
                            // name, or to null when the header is blank or has no filename
                            // parameter.
                            val fileName = parseSimpleFileName(contentDisposition)

                            // Only files that isPdfDownloadable or isOfdDownloadable accepts,
                            // judged from both the URL and the parsed name, are downloaded.
                            // Anything else only gets a toast.
                            if (isPdfDownloadable(url = url, fileName = fileName) || isOfdDownloadable(url = url, fileName = fileName)) {
                                // showLoading is called before downloadFile. The as? cast means a
                                // top activity that is not an ActivityLoadingHelper simply shows
                                // no loading dialog.
                                ActivityUtils.getTopActivity().let {
                                    // 显示一个加载框
                                    (it as? ActivityLoadingHelper)?.showLoading()
                                    urlInterceptorViewModel.downloadFile(url, fileName)

                                }
                            } else {
                                // The toast tells the user that this file format cannot be
                                // downloaded yet.
                                ToastHelper.fpToast("文件格式暂不支持下载")
                            }
                        }
                        webView.addJavascriptInterface(
                            PdfClickBridge(webView.context, webView),
                            "AndroidBridge"
                        )
                    },

                    )
            }
        }
    }
}

/**
 * Animates between two cards keyed on urlInterceptorViewModel.isLoading, using ContentTransform.
 * While loading, a blue card shows InterceptSheetContent. Otherwise an orange card shows
 * InterceptSheetEmail with the detected file and its import button. Both cards share the same 10dp
 * side padding and 40dp bottom padding.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    urlInterceptorViewModel: UrlInterceptorViewModel,
    logAttachmentViewModel: ImportLogAttachmentViewModel,
    emailId: Long? = null,
    otherId: Long? = null
) {

    AnimatedContent(
        targetState = urlInterceptorViewModel.isLoading,
        modifier = modifier.fillMaxWidth(),
        transitionSpec = ContentTransform
    ) { isLoadingState ->
        if (isLoadingState) {
            Card(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                    .fillMaxWidth()
                    .clipToBounds(),
                backgroundColor = Blue4,
                shape = Rounded8dp,
                border = BorderStroke(1.dp, Blue3)
            ) {
                // The trailing () invokes whatever InterceptSheetContent returns, so the call
                // builds something callable from the two view models and runs it at once inside
                // the card.
                InterceptSheetContent(logAttachmentViewModel, urlInterceptorViewModel)()
            }
        } else {
            Card(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 40.dp)
                    .fillMaxWidth()
                    .clipToBounds(),
                backgroundColor = Orange4,
                shape = Rounded8dp,
                border = BorderStroke(1.dp, Orange3)
            ) {

                // emailId is forwarded so that a later import can be linked to the email the link
                // came from.
                InterceptSheetEmail(logAttachmentViewModel, urlInterceptorViewModel, emailId = emailId)
            }
        }
    }
}

/**
 * 处理下载完毕后的一键导入信息
 * @param needConfirm 是否需要单次进行确认
 */
fun handyImport(
    needConfirm: Boolean,
    urlInterceptorViewModel: UrlInterceptorViewModel,
    logAttachmentViewModel: ImportLogAttachmentViewModel,
    emailId: Long? = null
) {
    // The loading dialog is shown before the type is checked. For the upload branches, the failure
    // handlers hide it again through uploadFailed.
    ActivityUtils.getTopActivity().let {
        //展示Loading
        (it as? ActivityLoadingHelper)?.showLoading()
    }
    // Each file branch uploads its local file, using the file name as the upload key and the
    // absolute path as the source. Both fall back to an empty string when the file is null.
    // onSuccess receives the uploaded path as it.
    when (urlInterceptorViewModel.fileType) {
        InterceptType.PDF -> {
            Log.d(
                "bruce_handy_import",
                "handyImport: ${urlInterceptorViewModel.pdfFile?.name}, ${urlInterceptorViewModel.pdfFile?.absolutePath}"
            )
            //上传文件，成功后根据上传后的路径进行导入
            OssUploader.uploadFile(
                key = urlInterceptorViewModel.pdfFile?.name ?: "",
                filePath = urlInterceptorViewModel.pdfFile?.absolutePath ?: "",
                onSuccess = {
                    //根据上传后的文件路径提取发票
                    logAttachmentViewModel.extractConsumeFromFile(
                        filePath = it,
                        needConfirm = needConfirm,
                        resName = urlInterceptorViewModel.pdfFile?.name
                    )
                },
                onFailure = PdfUploadErrorHandler
            )
        }

        // OFD follows the same upload-then-extract path as PDF, only with ofdFile and its own
        // failure message.
        InterceptType.OFD -> {
            //上传文件，成功后根据上传后的路径进行导入
            OssUploader.uploadFile(
                key = urlInterceptorViewModel.ofdFile?.name ?: "",
                filePath = urlInterceptorViewModel.ofdFile?.absolutePath ?: "",
                onSuccess = {
                    //根据上传后的文件路径提取发票
                    logAttachmentViewModel.extractConsumeFromFile(
                        filePath = it,
                        needConfirm = needConfirm,
                        resName = urlInterceptorViewModel.ofdFile?.name
                    )
                },
                onFailure = OfdUploadErrorHandler
            )
        }

        // XML is imported through importXMLFile rather than extracted. emailId is converted with
        // toSafeString, and the import method falls back to EMAIL_IMPORT's typeId when the view
        // model has no importMethod.
        InterceptType.XML -> {
            //上传文件，成功后根据上传后的路径进行导入
            OssUploader.uploadFile(
                key = urlInterceptorViewModel.xmlFile?.name ?: "",
                filePath = urlInterceptorViewModel.xmlFile?.absolutePath ?: "",
                onSuccess = {
                    //导入XML文件
                    logAttachmentViewModel.importXMLFile(
                        null,
                        emailId = emailId.toSafeString(),
                        filePath = it,
                        importMethod = (urlInterceptorViewModel.importMethod
                            ?: ImportMethod.EMAIL_IMPORT).typeId
                    )
                },
                onFailure = XmlUploadErrorHandler
            )
        }

        else -> {}
    }
}

/**
 * Takes the first filename parameter from a Content-Disposition value. The match ignores case,
 * allows spaces around '=', and accepts an optional opening quote. The value stops at a quote or
 * semicolon, so a single trim removes trailing spaces. For example, inline;filename = a.pdf ;
 * size=3 yields a.pdf. An RFC 5987 filename*= form is skipped, because '*' sits before '='. So
 * filename*=UTF-8''x.pdf; filename="y.pdf" yields y.pdf.
 */
fun parseSimpleFileName(cd: String?): String? {
    // A null, empty or whitespace-only header returns null before the regex runs.
    if (cd.isNullOrBlank()) return null
    // 正则表达式，匹配 filename="xxx" 或 filename=xxx（允许两端有空格）
    val regex = Regex("""(?i)fileName\s*=\s*"?([^";]+)"?""")
    val matchResult = regex.find(cd)
    // A header with no filename parameter has no match, so the result is null.
    return matchResult?.groupValues?.getOrNull(1)?.trim()
}

/** 当前显示的链接拦截页（在最上层页面里） */
private fun topUrlInterceptorFragment(): UrlInterceptorFragment? {
    // Only a FragmentActivity is searched. The lookup covers the top-level fragments of its
    // supportFragmentManager, not child fragments. When several UrlInterceptorFragment instances
    // exist, the last one in the list is used, and null is returned when there is none.
    val activity = ActivityUtils.getTopActivity() as? androidx.fragment.app.FragmentActivity ?: return null
    return activity.supportFragmentManager.fragments.filterIsInstance<UrlInterceptorFragment>().lastOrNull()
}

/** “更多”菜单的刷新：重新加载链接拦截页里的网页，重新探测发票文件 */
object RefreshHandler : () -> Unit {
    /**
     * Does nothing when no UrlInterceptorFragment or fragment view exists. Otherwise it reloads
     * the first WebView found in that view tree.
     */
    override fun invoke() {
        val root = topUrlInterceptorFragment()?.view ?: return
        findWebView(root)?.reload()
    }

    /**
     * Depth-first, pre-order search. A view that is itself a WebView is returned at once, and
     * children are searched in index order, so the first WebView in layout order is the one
     * returned.
     */
    private fun findWebView(view: android.view.View): WebView? {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}

/** 浏览 XML 文件的网页：不需要额外设置 */
object WebViewOnCreatedNoop : (WebView) -> Unit {
    /**
     * Leaves the XML WebView with its default settings and registers nothing on it.
     */
    override fun invoke(webView: WebView) {
    }
}

/** 长按网页图片 → 导入识别：识别图片中的发票，确认后按识别结果新建或添加到已有发票 */
class ImportImageAction(
    private val viewModel: UrlInterceptorViewModel,
    private val hit: WebView.HitTestResult
) : () -> Unit {
    /**
     * For an image hit, hitTestResult.extra holds the image URL. Nothing happens when extra is
     * null or the top activity is not a FragmentActivity. The recognition result opens in the
     * current interceptor fragment, with is_fapiao == 1 telling it whether an invoice was found.
     */
    override fun invoke() {
        val imageUrl = hit.extra ?: return
        val activity = ActivityUtils.getTopActivity() as? androidx.fragment.app.FragmentActivity ?: return
        viewModel.recognizeImage(activity, imageUrl) { result ->
            topUrlInterceptorFragment()?.openFapiao(result.is_fapiao == 1, result.result)
        }
    }
}

/** 长按网页图片 → 保存图片到相册 */
class SaveImageAction(
    private val viewModel: UrlInterceptorViewModel,
    private val hit: WebView.HitTestResult
) : () -> Unit {
    override fun invoke() {
        // hit.extra is passed straight to saveImage, even when it is null.
        viewModel.saveImage(hit.extra)
    }
}

/** 文件上传失败：关闭加载框并提示 */
private fun uploadFailed(message: String) {
    (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.hideLoading()
    // The dialog is hidden before the toast appears. The cast means that an activity without
    // ActivityLoadingHelper only gets the toast.
    ToastHelper.fpToast(message)
}

/**
 * The error pair from the uploader is not read; each handler shows only its fixed per-type retry
 * message.
 */
object PdfUploadErrorHandler : (Pair<String, String>) -> Unit {
    override fun invoke(error: Pair<String, String>) = uploadFailed("PDF文件上传失败，请重试")
}

object OfdUploadErrorHandler : (Pair<String, String>) -> Unit {
    override fun invoke(error: Pair<String, String>) = uploadFailed("OFD文件上传失败，请重试")
}

object XmlUploadErrorHandler : (Pair<String, String>) -> Unit {
    override fun invoke(error: Pair<String, String>) = uploadFailed("XML文件上传失败，请重试")
}

/**
 * 已探测到发票文件：显示文件名，点击“一键导入”上传文件并提取其中的发票
 */
@Composable
fun InterceptSheetEmail(
    logAttachmentViewModel: ImportLogAttachmentViewModel,
    urlInterceptorViewModel: UrlInterceptorViewModel,
    emailId: Long? = null
) {
    // The name comes from the file that matches fileType. It is null for any other type, and also
    // when that file has not been set yet.
    val fileName = when (urlInterceptorViewModel.fileType) {
        InterceptType.PDF -> urlInterceptorViewModel.pdfFile?.name
        InterceptType.OFD -> urlInterceptorViewModel.ofdFile?.name
        InterceptType.XML -> urlInterceptorViewModel.xmlFile?.name
        else -> null
    }
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // An empty or null name shows the "detecting invoice file" text. Otherwise the
            // detected name is shown, limited to two lines.
            Text(
                text = if (fileName.isNullOrEmpty()) "正在探测发票文件…" else "已探测到发票文件：$fileName",
                color = Black1,
                fontSize = 14.fpSp,
                fontWeight = FontWeight.Medium,
                maxLines = 2
            )
            Text(
                text = "点击一键导入，自动提取文件中的发票",
                color = Black3,
                fontSize = 12.fpSp
            )
        }
        // The one-tap import button appears only when a file name exists. Its click runs
        // RetryAction with both view models and emailId.
        if (!fileName.isNullOrEmpty()) {
            Text(
                text = "一键导入",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .background(Orange3, Rounded8dp)
                    .fpClickable(onClick = RetryAction(urlInterceptorViewModel, logAttachmentViewModel, emailId))
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                color = White,
                fontSize = 14.fpSp
            )
        }
    }
}
