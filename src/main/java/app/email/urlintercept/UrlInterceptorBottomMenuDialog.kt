/*
 * Shows a bottom sheet menu of actions for intercepted content. The rows it offers depend on the
 * intercept type passed to create. A caller first builds the dialog with create, then attaches
 * callbacks with the chained setters, and then calls showFromActivity. The Compose content reads
 * the stored fields when it is composed, so every field must be set before the sheet is shown.
 * Each action row closes the sheet after running its action, and a Cancel row is always placed at
 * the bottom.
 */
package app.email.urlintercept

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.dialog.ToastHelper
import app.fapiao.detail.openSystemBrowser
import app.fapiao.detail.shareFile
import app.util2.FPText
import app.util2.fpSp
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import valbevik.fpClickable
import share.ShareType
import share.wechat.WxShare
import java.io.File
import ui.theme.Black1
import com.nortator.fapiaohezi.R

/**
 * All state lives in plain properties set by create and the setters. None of it is written to the
 * fragment's arguments Bundle.
 */
class UrlInterceptorBottomMenuDialog : BaseBottomSheetDialogFragment() {
    // 识别二维码
    private var onRecognizeQRCode: (() -> Unit)? = null

    // 导入识别
    private var onImport: (() -> Unit)? = null

    // 保存图片
    private var onSaveImage: (() -> Unit)? = null

    // 刷新
    private var onRefresh: (() -> Unit)? = null

    /**
     * Stays null only if the dialog is built without create. In that case the else branch runs and
     * the sheet shows only the Cancel row.
     */
    private var interceptorType: InterceptType? = null
    /**
     * Of the three file fields, only the one that matches interceptorType is read. For example,
     * pdfFile is used only in the PDF branch, and it is passed on as is, even when null.
     */
    private var pdfFile: File? = null
    private var ofdFile: File? = null
    private var xmlFile: File? = null
    /**
     * Read only in the LINK branch, both for the browser row and for the WeChat share row.
     */
    private var webUrl: String? = null

    /**
     * Builds one menu row. The row is 56dp tall and full width with centered text, and the whole
     * row area responds to clicks.
     */
    @Composable
    private fun UrlInterceptorItem(
        title: String,
        onItemClicked: () -> Unit
    ) {
        FPText(
            text = title,
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .fpClickable { onItemClicked() },
            alignment = Alignment.Center,
            color = Black1,
            fontSize = 17.fpSp
        )
    }

    /**
     * The sheet's view is a ComposeView rather than an inflated layout. The menu content is
     * composed from the current field values.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                UrlInterceptorBottomMenuContent()
            }
        }
    }

    @Composable
    private fun UrlInterceptorBottomMenuContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Picks which rows to show. Any type without a branch here falls through to an empty
            // block, which leaves only the Cancel row.
            when (interceptorType) {
                InterceptType.IMAGE -> {
                    // Each image row, along with the divider after it, appears only when its
                    // callback was set. If only setOnImport was called, the IMAGE sheet shows just
                    // the import row and Cancel.
                    onRecognizeQRCode?.let {
                        UrlInterceptorItem(title = stringResource(R.string.recognize_qr_code)) {
                            it()
                            dismiss()
                        }
                        FPHorizontalDivider()
                    }
                    onImport?.let {
                        UrlInterceptorItem(title = stringResource(R.string.import_identify)) {
                            it()
                            dismiss()
                        }
                        FPHorizontalDivider()
                    }
                    // No divider follows this row. The padded divider above Cancel separates it
                    // from the Cancel row instead.
                    onSaveImage?.let { saveImageFun ->
                        UrlInterceptorItem(title = stringResource(R.string.save_image)) {
                            // activity is null once the fragment is detached. In that case the
                            // click is ignored, and the sheet stays open because dismiss is not
                            // reached.
                            val act = activity ?: return@UrlInterceptorItem
                            // The permission result arrives later through the callback object.
                            // Saving happens only inside onGranted.
                            XXPermissions.with(act)
                                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                .request(object : OnPermissionCallback {
                                    // On denial a storage-permission toast is shown and the save
                                    // callback is not run.
                                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                                        ToastHelper.fpToast(R.string.permission_storage)
                                    }

                                    // The save callback runs only after the permission has been
                                    // granted. It is followed by another dismiss call.
                                    override fun onGranted(permissions: List<String>, all: Boolean) {
                                        saveImageFun()
                                        dismiss()
                                    }
                                })
                            // This dismiss runs as soon as the request has been issued, before
                            // either permission callback fires.
                            dismiss()
                        }
                    }
                }

                // PDF, OFD and XML each show a single share row that hands the matching file to
                // the system share helper.
                InterceptType.PDF -> {
                    UrlInterceptorItem(title = stringResource(R.string.share2cater)) {
                        activity.shareFile(pdfFile)
                        dismiss()
                    }
                }

                InterceptType.OFD -> {
                    UrlInterceptorItem(title = stringResource(R.string.share2cater)) {
                        activity.shareFile(ofdFile)
                        dismiss()
                    }
                }

                InterceptType.XML -> {
                    UrlInterceptorItem(title = stringResource(R.string.share2cater)) {
                        activity.shareFile(xmlFile)
                        dismiss()
                    }
                }

                // LINK always shows three rows: open in browser, share to WeChat and refresh. None
                // of these depend on whether a callback was set.
                InterceptType.LINK -> {
                    UrlInterceptorItem(title = stringResource(R.string.open_in_browser)) {
                        activity.openSystemBrowser(webUrl)
                        dismiss()
                    }
                    UrlInterceptorItem(title = stringResource(R.string.share2cater)) {
                        // Shares webUrl into a WeChat chat with a fixed title and description. The
                        // two ShareType values come from different packages.
                        WxShare.shareWeb(
                            activity = activity,
                            shareType = ShareType.WX_CHAT,
                            url = webUrl,
                            title = "发票链接",
                            desc = "发票链接",
                            shareType2 = app.share.model.ShareType.FUNCTIONAL,
                        )
                        dismiss()
                    }
                    // This row appears even when setOnRefresh was never called. Tapping it then
                    // only closes the sheet.
                    UrlInterceptorItem(title = stringResource(R.string.refresh)) {
                        onRefresh?.invoke()
                        dismiss()
                    }
                }

                else -> {

                }
            }
            // Shown for every type, including the empty else branch, so the sheet is never without
            // a way to close it.
            FPHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            UrlInterceptorItem(title = stringResource(R.string.cancel)) {
                dismiss()
            }
        }
    }

    /**
     * Each setter stores its callback and returns the same dialog so that calls can be chained
     * after create.
     */
    fun setOnRecognizeQRCode(onRecognizeQRCode: () -> Unit): UrlInterceptorBottomMenuDialog {
        this.onRecognizeQRCode = onRecognizeQRCode
        return this
    }

    fun setOnImport(onImport: () -> Unit): UrlInterceptorBottomMenuDialog {
        this.onImport = onImport
        return this
    }

    fun setOnSaveImage(onSaveImage: () -> Unit): UrlInterceptorBottomMenuDialog {
        this.onSaveImage = onSaveImage
        return this
    }

    fun setOnRefresh(onRefresh: () -> Unit): UrlInterceptorBottomMenuDialog {
        this.onRefresh = onRefresh
        return this
    }

    /**
     * If the activity is not a FragmentActivity, nothing is shown and no error is raised. The
     * fragment is added under the tag "edit_menu".
     */
    fun showFromActivity(activity: Activity) {
        if (activity is FragmentActivity) {
            this.show(activity.supportFragmentManager, "edit_menu")
        }
    }

    companion object {
        /**
         * Only interceptorType is required, and the payload fields default to null. For example,
         * create(InterceptType.LINK, webUrl = url) leaves all three files null, and the LINK
         * branch never reads them.
         */
        fun create(
            interceptorType: InterceptType,
            pdfFile: File? = null,
            ofdFile: File? = null,
            xmlFile: File? = null,
            webUrl: String? = null,
        ): UrlInterceptorBottomMenuDialog {
            return UrlInterceptorBottomMenuDialog().apply {
                this.interceptorType = interceptorType
                this.pdfFile = pdfFile
                this.ofdFile = ofdFile
                this.xmlFile = xmlFile
                this.webUrl = webUrl
            }
        }
    }
}

// 写法 activity.shareFile(file) / activity.openSystemBrowser(url)

/** 用系统分享发送 [file] */
private fun androidx.fragment.app.FragmentActivity?.shareFile(file: File?) = app.fapiao.detail.shareFile(this, file)

/** 在系统浏览器中打开 [url] */
private fun android.content.Context?.openSystemBrowser(url: String?) = app.fapiao.detail.openSystemBrowser(this, url)
