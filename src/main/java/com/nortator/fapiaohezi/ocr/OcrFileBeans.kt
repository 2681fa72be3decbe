package com.nortator.fapiaohezi.ocr

import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

/**
 * 服务端识别后，把上传到 OSS 的图片（name = OSS 对象路径）作为发票文件：
 * 各尺寸地址都指向同一张图片。
 */
internal fun FileBean(
    name: String,
    size: Long,
    format: String,
    dataPath: String,
    previewPath: String,
    originalPath: String,
    thumbnailPath: String,
) = FileBean(
    url = name,
    size = size,
    type = format,
    name = name,
    formatted_thumb_pic_url = thumbnailPath,
    formatted_middle_pic_url = previewPath,
    formatted_big_pic_url = originalPath,
    formatted_url = dataPath,
)

/** 同上，作为票据（非发票）图片 */
internal fun ReceiptBean(
    name: String,
    format: String,
    size: Long,
    dataPath: String,
    originalPath: String,
    thumbnailPath: String,
) = ReceiptBean(
    url = name,
    type = format,
    size = size,
    formatted_thumb_pic_url = thumbnailPath,
    formatted_big_pic_url = originalPath,
    formatted_url = dataPath,
)
