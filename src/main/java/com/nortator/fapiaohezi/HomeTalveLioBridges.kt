/*
 * Extension aliases on the invoice detail view model, used by the home screen when it attaches
 * files to the current invoice; each forwards to one member. setReceiptUrls drops null entries
 * before uploading, so [a, null, b] uploads a and b. attachmentList is empty when there is no
 * current invoice or when it has no receipts.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

// 首页用到的发票详情 ViewModel 的别名（与 HomeBridges.kt 分开：TalveLioViewModel 进入构建前，其余别名照样可用）

// ---- 发票详情（附单）：首页导入附单时作用于当前发票 ----

/** 当前发票 id */
internal fun TalveLioViewModel.getCurrentId(): Long? = fapiaoId

/** 当前发票已有的附单 */
internal val TalveLioViewModel.attachmentList: List<ReceiptBean> get() = fapiaoBean?.receipts.orEmpty()

/** 上传到 OSS 的图片作为附单加到发票 */
internal fun TalveLioViewModel.addAttachments(id: Long, ossFileInfoList: List<OssFileInfo>) =
    uploadReceipts(id, ossFileInfoList)

/** 微信聊天记录中选的文件作为附单加到当前发票 */
internal fun TalveLioViewModel.addAttachments(fileBeans: List<FileBean>) = importAttachmentFromWechat(fileBeans)

/** 上传到 OSS 的 PDF 附单：先按页拆分，结果由 splitPdfResult 送回 */
internal fun TalveLioViewModel.setReceiptUrls(urls: List<String?>) = uploadPdfs(urls.filterNotNull())

/**
 * Takes a list that is already non-null and uploads it unchanged, through the same member as
 * setReceiptUrls.
 */
internal fun TalveLioViewModel.addReceiptUrls(urls: List<String>) = uploadPdfs(urls)

/** 拆分后的附单加到发票 */
internal fun TalveLioViewModel.fillReceipts(fapiaoId: Long, receipts: List<ReceiptBean>) =
    uploadReceiptBeanList(fapiaoId, receipts)

/** 附单上传结果 */
internal val TalveLioViewModel.dismissToastFlow get() = receiptResult
