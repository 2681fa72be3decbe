/*
 * Implements each RouterApi method by building one navigation request with the Router library: it
 * starts from the given Context, picks an "fp/..." host-and-path target, attaches each argument as
 * an extra keyed by its parameter name, and then launches. The methods share no state, so each
 * call stands alone. Most methods launch with a plain navigate(). toCommonWebView and
 * toImportLogList pass their Callback to navigate, and toScanner waits for a result that must
 * carry RESULT_OK.
 */
package com.nortator.fapiaohezi.inittask.router;

import android.content.Context;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.Router;

/**
 * 具体的路由的api的直接实现
 */
@ComponentGeneratedAnno
@Keep
public final class RouterApiRouterApiGenerated
        implements RouterApi {

    /**
     * The callback goes to navigate, so the caller learns how the navigation ends. url and title
     * travel as string extras under the keys "url" and "title".
     */
    @Override
    public void toCommonWebView(Context context, Callback callback, java.lang.String url, java.lang.String title) {
        Router
            .with(context)
            .hostAndPath("fp/webview")
            .putString("url", url)
            .putString("title", title)
            .navigate(callback);
    }

    @Override
    public void toEmailSetting(Context context) {
        Router
            .with(context)
            .hostAndPath("fp/email/setting")
            .navigate();
    }

    /**
     * Opens the "fp/fapiao/detail" target. The receiving page must read fapiao_id as a long and
     * fapiao_status as an int, since the extras are stored with these types.
     */
    @Override
    public void toTalveLio(Context context, long fapiao_id, int fapiao_status, boolean force_import) {
        Router
            .with(context)
            .hostAndPath("fp/fapiao/detail")
            .putLong("fapiao_id", fapiao_id)
            .putInt("fapiao_status", fapiao_status)
            .putBoolean("force_import", force_import)
            .navigate();
    }

    @Override
    public void toFreeComposing(Context context, boolean is_from_pdf_preview) {
        Router
            .with(context)
            .hostAndPath("fp/free_composing")
            .putBoolean("is_from_pdf_preview", is_from_pdf_preview)
            .navigate();
    }

    /**
     * Carries four typed extras: tab and type_id are ints, id is a long and show_hand_import_guide
     * is a boolean. A reader using another type will not find them.
     */
    @Override
    public void toImportLogDetail(Context context, int tab, long id, int type_id, boolean show_hand_import_guide) {
        Router
            .with(context)
            .hostAndPath("fp/import/log/detail")
            .putInt("tab", tab)
            .putLong("id", id)
            .putInt("type_id", type_id)
            .putBoolean("show_hand_import_guide", show_hand_import_guide)
            .navigate();
    }

    /**
     * The tab is sent as an int extra, and the callback is handed to navigate.
     */
    @Override
    public void toImportLogList(Context context, int tab, Callback callback) {
        Router
            .with(context)
            .hostAndPath("fp/import/log/list")
            .putInt("tab", tab)
            .navigate(callback);
    }

    @Override
    public void toLogin(Context context, java.lang.String login_priority) {
        Router
            .with(context)
            .hostAndPath("fp/login")
            .putString("login_priority", login_priority)
            .navigate();
    }

    /**
     * start_main_action is passed through unchanged as a string extra, alongside the int tab.
     */
    @Override
    public void toMainPage(Context context, int tab, java.lang.String start_main_action) {
        Router
            .with(context)
            .hostAndPath("fp/main")
            .putInt("tab", tab)
            .putString("start_main_action", start_main_action)
            .navigate();
    }

    @Override
    public void toPDFCollection(Context context, long reim_id, boolean need_check) {
        Router
            .with(context)
            .hostAndPath("fp/pdf_collection")
            .putLong("reim_id", reim_id)
            .putBoolean("need_check", need_check)
            .navigate();
    }

    @Override
    public void toQRCodeScanner(Context context) {
        Router
            .with(context)
            .hostAndPath("fp/qrcode_scanner")
            .navigate();
    }

    @Override
    public void toReimbursementDetail(Context context, long reimbursement_id) {
        Router
            .with(context)
            .hostAndPath("fp/reimbursement/detail")
            .putLong("reimbursement_id", reimbursement_id)
            .navigate();
    }

    /**
     * requestCodeRandom assigns a request code before the result-based navigation. The callback is
     * then matched only against a result code of Activity.RESULT_OK.
     */
    @Override
    public void toScanner(Context context, java.lang.String crop_image_path, int limit, boolean is_pdf, boolean need_open_gallery, Callback callback) {
        Router
            .with(context)
            .hostAndPath("fp/scanner")
            .putString("crop_image_path", crop_image_path)
            .putInt("limit", limit)
            .putBoolean("is_pdf", is_pdf)
            .putBoolean("need_open_gallery", need_open_gallery)
            .requestCodeRandom()
            .navigateForResultCodeMatch(callback, android.app.Activity.RESULT_OK);
    }

}
