package com.nortator.fapiaohezi.inittask.router

import android.app.Activity
import android.content.Context
import com.xiaojinzi.component.anno.ParameterAnno
import com.xiaojinzi.component.anno.router.HostAndPathAnno
import com.xiaojinzi.component.anno.router.NavigateAnno
import com.xiaojinzi.component.anno.router.RequestCodeAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno
import com.xiaojinzi.component.impl.Callback

/**
 * 路由表
 */
@RouterApiAnno
interface RouterApi {

    /**
     * 打开Web页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.COMMON_WEB)
    fun toCommonWebView(
        context: Context?,
        callback: Callback?,
        @ParameterAnno("url") url: String,
        @ParameterAnno("title") title: String
    )

    /**
     * 打开自由排版页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.FREE_COMPOSING)
    fun toFreeComposing(
        context: Context?,
        @ParameterAnno("is_from_pdf_preview") isFromPdfPreview: Boolean = false
    )


    /**
     * 打开扫描器
     * @param context Context
     */
    @NavigateAnno(resultCodeMatch = Activity.RESULT_OK)
    @HostAndPathAnno(RouterMap.SCANNER)
    @RequestCodeAnno
    fun toScanner(
        context: Context?,
        @ParameterAnno("crop_image_path") cropImagePath: String,
        @ParameterAnno("limit") limit: Int,
        @ParameterAnno("is_pdf") isPdf: Boolean,
        @ParameterAnno("need_open_gallery") needOpenGallery: Boolean,
        callback: Callback?
    )

    /**
     * 打开登录页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.LOGIN)
    fun toLogin(
        context: Context?,
        @ParameterAnno("login_priority")  loginPriority: String
    )

    /**
     * 打开首页
     * @param context Context
     * @param tab 显示在首页的tab
     */
    @HostAndPathAnno(RouterMap.MAIN)
    fun toMainPage(context: Context?, @ParameterAnno("tab") tab: Int, @ParameterAnno("start_main_action") startMainAction: String)

    /**
     * 打开发票详情页
     * @param context context
     * @param fapiaoId 发票ID
     * @param fapiaoStatus 发票状态
     * @param forceImport 是否强制导入
     */
    @HostAndPathAnno(RouterMap.FAPIAO_DETAIL)
    fun toTalveLio(context: Context?, @ParameterAnno("fapiao_id") fapiaoId: Long, @ParameterAnno("fapiao_status") fapiaoStatus: Int, @ParameterAnno("force_import") forceImport: Boolean)

    /**
     * 打开归集页
     * @param context context
     * @param reimId 归集id
     * @param needCheck 是否需要检查
     */
    @HostAndPathAnno(RouterMap.PDF_COLLECTION)
    fun toPDFCollection(context: Context?, @ParameterAnno("reim_id") reimId: Long, @ParameterAnno("need_check") needCheck: Boolean)

    /**
     * 打开报销单详情页
     * @param context context
     * @param reimbursementId 报销单表id
     */
    @HostAndPathAnno(RouterMap.REIMBURSEMENT_DETAIL)
    fun toReimbursementDetail(context: Context?, @ParameterAnno("reimbursement_id") reimbursementId: Long)

    /**
     * 打开邮箱设置页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.EMAIL_SETTING)
    fun toEmailSetting(context: Context?)

    /**
     * 打开客户端之间导入日志列表页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.IMPORT_LOG_LIST)
    fun toImportLogList(context: Context?, @ParameterAnno("tab")tab: Int, callback: Callback?)

    /**
     * 打开客户端之间导入日志详情页面
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.IMPORT_LOG_DETAIL)
    fun toImportLogDetail(context: Context?, @ParameterAnno("tab")tab: Int, @ParameterAnno("id")id: Long, @ParameterAnno("type_id")typeId: Int, @ParameterAnno("show_hand_import_guide")showGuide: Boolean)

    /**
     * 打开二维码扫描
     * @param context Context
     */
    @HostAndPathAnno(RouterMap.QRCODE_SCANNER)
    fun toQRCodeScanner(context: Context?)
}
