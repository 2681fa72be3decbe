package com.nortator.fapiaohezi.talvelio

/*
 * 单据详情页（TalveLioActivity 及其上传任务）调用其它页面的 ViewModel / 检查器时用的写法。
 */

/** 上传本地文件（success：上传后的文件信息；failure：错误码与提示） */
fun com.nortator.fapiaohezi.MainViewModel.uploadLocalFiles(
    localFiles: List<com.nortator.fapiaohezi.imageselector.LocalFileInfo>,
    success: ((List<com.nortator.fapiaohezi.imageselector.OssFileInfo>) -> Unit)?,
    failure: ((Pair<String, String>) -> Unit)?,
) = uploadLocalFiles(localFiles, onSuccess = success, onFailure = failure)

/** 附单数量检查：从当前页面开始 */
fun reimbursement.ui.ReimbursementInterceptor.Companion.from(activity: androidx.fragment.app.FragmentActivity?) =
    fromActivity(activity)

/** 附单数量检查：加上本次的附单后共 [count] 张 */
fun reimbursement.ui.ReimbursementInterceptor.Builder.withReceiptInterceptor(count: Int) =
    withReceiptInterceptor(true, count)

/** 附单数量未超限时执行 */
fun reimbursement.ui.ReimbursementInterceptor.Builder.setOnSuccess(action: () -> Unit) = setOnProceed(action)

/** 按文件类型取后缀（png / jpg / pdf / ofd） */
fun String?.getSuffixByMimeType(): String = app.fapiao.detail.getSuffixByMimeType(this)

// 详情页结果收集（CollectJobs）的写法

/** 微信签名结果（startOssImport 的结果），用来拉起小程序选文件 */
val com.nortator.fapiaohezi.MainViewModel.wechatSignFlow get() = importFlow

/** 附单数量检查：加上本次的附单后共 [count] 张 */
fun reimbursement.ui.ReimbursementInterceptor.Builder.checkLimit(count: Int) = withReceiptInterceptor(true, count)

/** 开始检查（未超限时执行 setOnProceed 的动作） */
fun reimbursement.ui.ReimbursementInterceptor.Builder.show() = build()

/** 拉起小程序（type：拉起微信的用途） */
fun miniprogram.MiniProgramLauncher.openMiniProgram(path: String, type: share.ShareType, dialogAction: ((String) -> Unit)?) =
    openMiniProgram(path, shareType = type, dialogAction = dialogAction)
