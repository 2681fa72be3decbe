/*
 * Routes the app's screens through one object: each open method passes its arguments to the
 * RouterApi from Router.withApi, and does nothing when the context is null. The other helpers are
 * thin aliases that forward to those methods with default arguments, plus a pass-through to
 * MiniProgramLauncher. No state is kept here, except that openFreeComposing writes data onto
 * FreeComposingActivity before routing.
 */
package navigation

import android.content.Context
import android.util.Log
import app.fapiao.detail.ImportMethod
import app.inbox.ui.InboxTab
// 自由排版页的参数（报销单、样式）放在 FreeComposingArgs 里
import com.nortator.fapiaohezi.free_composing.FreeComposingActivity
import com.nortator.fapiaohezi.inittask.router.RouterApi
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.xiaojinzi.component.impl.Callback
import com.xiaojinzi.component.impl.Router
import valbevik.orZero
import miniprogram.MiniProgramLauncher
import share.ShareType

object AppNavigator {
    fun openScanner(
        context: Context?,
        cropImagePath: String?,
        scanType: Int,
        isBatch: Boolean,
        showGuide: Boolean,
        callback: Callback
    ) {
        // The path is logged before the null check, so a call with no context still leaves a log
        // line; a null path is sent on as an empty string.
        Log.d("milo_scanner", "toScanner: cropImagePath: $cropImagePath")
        if (context != null) {
            Router.withApi(RouterApi::class.java).toScanner(
                context, cropImagePath.orEmpty(), scanType,
                isBatch, showGuide, callback
            )
        }
    }

    fun openQRCodeScanner(context: Context?) {
        if (context != null)
            Router.withApi(RouterApi::class.java).toQRCodeScanner(context)
    }

    fun openEmailSetting(context: Context?) {
        if (context != null)
            Router.withApi(RouterApi::class.java).toEmailSetting(context)
    }

    fun openTalveLio(context: Context?, fapiaoId: Long, position: Int = 0, toLogin: Boolean = false) {
        if (context != null)
            Router.withApi(RouterApi::class.java).toTalveLio(context, fapiaoId, position, toLogin)
    }

    fun openFreeComposing(
        context: Context?,
        reimbursement: ReimbursementBean?,
        formStyle: FormStyleBean?,
        shareMode: Boolean
    ) {
        if (context != null) {
            // Reimbursement and form style reach the screen through fields on
            // FreeComposingActivity, not through the router call, so they must be assigned before
            // toFreeComposing; a later call overwrites the values of an earlier one.
            FreeComposingActivity.reimbursement = reimbursement
            FreeComposingActivity.formStyle = formStyle
            Router.withApi(RouterApi::class.java).toFreeComposing(context, shareMode)
        }
    }

    fun openImportLogDetail(
        context: Context?,
        tabIndex: Int = InboxTab.INBOX.index,
        importWay: ImportMethod,
        id: Long?,
        showHandImportGuide: Boolean = false
    ) {
        if (context != null)
            // The router receives importWay as its typeId and id after orZero, in the order tab,
            // id, type, guide.
            Router.withApi(RouterApi::class.java).toImportLogDetail(
                context,
                tabIndex, id.orZero(), importWay.typeId, showHandImportGuide
            )
    }

    fun openImportLogList(
        context: Context?,
        index: Int = InboxTab.OTHERS.index,
        callback: Callback? = null
    ) {
        if (context != null)
            Router.withApi(RouterApi::class.java).toImportLogList(
                context, index, callback
            )
    }

    fun openReimbursementDetail(context: Context?, reimbursementId: Long) {
        if (context != null)
            Router.withApi(RouterApi::class.java).toReimbursementDetail(context, reimbursementId)
    }

    fun openMainPage(context: Context?, startIndex: Int = 0, mainAction: String = "") {
        if (context != null)
            Router.withApi(RouterApi::class.java).toMainPage(
                context,
                startIndex, mainAction
            )
    }

    fun openCommonWebView(
        context: Context?,
        url: String,
        title: String = "",
        callback: Callback? = null
    ) {
        // An empty url returns before the context is checked, so nothing opens even with a valid
        // context.
        if (url.isEmpty()) {
            return
        }
        context?.let {
            // The router takes the callback before url and title, unlike this method's own
            // parameter order.
            Router.withApi(RouterApi::class.java).toCommonWebView(it, callback, url, title)
        }
    }

    /** 打开导入记录列表的某个标签页（收票箱 / 其他导入记录 / 垃圾箱） */
    fun navigateToTab(context: Context?, index: Int) {
        // No callback is passed, so the list opens without the result hook that openImportLogList
        // can take.
        openImportLogList(context, index)
    }

    fun openWebPage(context: Context?, url: String, title: String = "") {
        openCommonWebView(context, url, title)
    }

    fun launchMiniProgram(path: String, type: ShareType) {
        MiniProgramLauncher.launch(path, type)
    }

    /** 打开识别结果对应的发票 */
    fun navigate(context: Context?, fapiaoId: Long) {
        // Uses the defaults position 0 and toLogin false.
        openTalveLio(context, fapiaoId)
    }
}
