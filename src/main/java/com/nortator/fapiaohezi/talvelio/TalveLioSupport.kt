package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.network.response.ReceiptBean

/**
 * 新加入（尚未保存）的附件图片：file 为存储地址，formatted_pic_url 为显示用的图片地址
 * （缩略图 / 中图都用它，大图未给出时也用它）。
 */
operator fun ReceiptBean.Companion.invoke(
    id: Long,
    file: String?,
    type: String?,
    size: Long = 0,
    formatted_url: String? = null,
    formatted_pic_url: String? = null,
    formatted_big_pic_url: String? = null,
): ReceiptBean = ReceiptBean(
    id = id,
    url = file,
    type = type,
    size = size,
    formatted_thumb_pic_url = formatted_pic_url,
    formatted_big_pic_url = formatted_big_pic_url ?: formatted_pic_url,
    formatted_middle_pic_url = formatted_pic_url,
    formatted_url = formatted_url,
)

/** 待上传的本地文件：objectName 为上传后的文件名，size 为文件大小 */
operator fun com.nortator.fapiaohezi.imageselector.LocalFileInfo.CREATOR.invoke(
    objectName: String,
    filePath: String,
    size: Long,
    mimeType: String?,
): com.nortator.fapiaohezi.imageselector.LocalFileInfo =
    com.nortator.fapiaohezi.imageselector.LocalFileInfo(objectName, filePath, size, mimeType)


/** 微信导入的附单文件：path 为文件地址 */
operator fun ReceiptBean.Companion.invoke(type: String?, path: String?, size: Long): ReceiptBean =
    ReceiptBean(url = path, type = type, size = size)

/** 拆分 PDF 的结果数据 */
val app.pdf.split.PdfSplitResult.response: com.nortator.fapiaohezi.network.response.SplitPdfResponse?
    get() = splitPdfResponse

/** 发票新增 / 修改 / 删除的通知 */
val app.fapiao.detail.FapiaoViewModel.updateFapiao: livedata.EventLiveData<UpdateFapiaoBean>
    get() = fapiaoUpdate
