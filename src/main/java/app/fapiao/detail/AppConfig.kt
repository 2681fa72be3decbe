/*
 * Process-wide singleton for shared mutable state and derived addresses. selectedFile and
 * pickedFiles are plain fields held only in memory, so they last only while the process lives. The
 * H5 page addresses are getters, so each read uses the current ApiConfig.baseUrl(), for example
 * B/webapp/layout?from=app for a base B, and the mini-program path builders all go through
 * buildMiniProgramPath.
 */
package app.fapiao.detail

import android.net.Uri
import app.util2.BuildInfo
import config.ApiConfig
import java.io.File

/**
 * 应用运行期的配置与状态：
 * - 从外部分享 / 打开进来的文件（selectedFile），拍照 / 扫描得到、等待上传的文件（pickedFiles）；
 * - 应用自己的 H5 页面地址（都在 API 根地址的主机上，见 ApiConfig）；
 * - 拉起小程序从微信聊天记录选文件的页面路径（带 OSS 签名，小程序直接上传到 OSS）。
 */
object AppConfig {

    //region 文件
    /** 从其他应用分享 / 打开进来的文件，首页读取后导入 */
    var selectedFile: File? = null

    /**
     * The property's JVM accessors are already named getSelectedFile and setSelectedFile, so these
     * same-named functions need other JVM names to avoid a clash; Kotlin callers still call them
     * as written.
     */
    @JvmName("selectedFileValue")
    fun getSelectedFile(): File? = selectedFile

    @JvmName("updateSelectedFile")
    fun setSelectedFile(file: File?) {
        selectedFile = file
    }

    /** 拍照 / 扫描得到、等待上传的文件；上传结束（成功或失败）后清空 */
    var pickedFiles: List<File>? = null

    /**
     * Same rename as above; this and the two functions below all write the one pickedFiles field.
     */
    @JvmName("updatePickedFiles")
    fun setPickedFiles(files: List<File>?) {
        pickedFiles = files
    }

    fun setPendingImport(files: List<File>?) {
        pickedFiles = files
    }

    fun setPendingAction(files: List<File>?) {
        pickedFiles = files
    }

    /** 单次最多选择的文件数（调试页可放宽） */
    private var maxFileSize = 20

    /**
     * No JvmName here: a private property with default accessors has no JVM getter or setter, so
     * these names are free; the limit starts at 20.
     */
    fun getMaxFileSize(): Int = maxFileSize

    fun setMaxFileSize(size: Int) {
        maxFileSize = size
    }

    fun isDebug(): Boolean = BuildInfo.isDebug()
    //endregion

    //region 应用自己的 H5 页面
    private fun webapp(path: String): String = ApiConfig.baseUrl() + "/webapp" + path

    /** H5 排版页（自由排版、情况说明、验真等页面的入口，登录态由 fapiao-webapp cookie 带入） */
    val layoutUrl: String
        get() = webapp("/layout?from=app")

    /** 附单情况说明模板 */
    val explainUrl: String
        get() = webapp("/receipt/explain?from=app")

    /** 发票验真介绍与开通 */
    val validateUrl: String
        get() = webapp("/validate/intro?from=app")

    /** 验真点数（已开通验真时） */
    val pointsUrl: String
        get() = webapp("/validate/points?from=app")

    /** 验真设置 */
    val validateSettingUrl: String
        get() = webapp("/validate/setting?from=app")

    /** 我的签名 */
    val signUrl: String
        get() = webapp("/user/sign?from=app")

    /** 创意服务 / 邀请计划 */
    val invitePlanUrl: String
        get() = webapp("/promote/invite?from=app")
    //endregion

    //region 小程序选文件页面
    const val UPLOADER_PAGE = "pages/fphz_uploader/index"

    /** 小程序选文件并上传到 OSS：action 为选择的类型（pick_pdf_info 发票 PDF、pick_receipt_image / pick_receipt_pdf 附单） */
    fun buildMiniProgramPath(ossSignStr: String?, action: String?, maxFileNum: Int = 50): String {
        // action and the signature are URI-encoded and null becomes empty; with action
        // pick_pdf_info, limit 50 and a null signature the result ends in
        // &action=pick_pdf_info&max_num=50&oss_sign=, and buildUploaderUrl falls back to
        // pick_receipt_image with 20 files.
        return UPLOADER_PAGE + "?platform=android&from=app" +
            "&action=" + Uri.encode(action.orEmpty()) +
            "&max_num=" + maxFileNum +
            "&oss_sign=" + Uri.encode(ossSignStr.orEmpty())
    }

    /** 从微信聊天记录导入发票 PDF */
    fun buildImportUrl(ossSignStr: String?, maxCount: Int = 50): String =
        buildMiniProgramPath(ossSignStr, "pick_pdf_info", maxCount)

    /**
     * Produces exactly what buildImportUrl does for the same arguments.
     */
    fun buildPdfUrl(ossSignStr: String?, urlMaxNum: Int = 50): String =
        buildMiniProgramPath(ossSignStr, "pick_pdf_info", urlMaxNum)

    /** 从微信聊天记录导入附单 */
    fun buildUploaderUrl(ossSignStr: String?, pickAction: String? = null, attCount: Int = 20): String =
        buildMiniProgramPath(ossSignStr, pickAction ?: "pick_receipt_image", attCount)
    //endregion
}
