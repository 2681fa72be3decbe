package com.nortator.fapiaohezi.network.response

// 批量导入的一个文件：已上传到 OSS 的地址与文件名
data class BatchImportFileBean(
    val url: String?,
    val filename: String?
)
