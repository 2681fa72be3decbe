package com.nortator.fapiaohezi.network.response

// 批量导入文件为发票；type_id 是导入方式
data class BatchImportFileRequestBody(
    val files: List<BatchImportFileBean>,
    val type_id: Int
)
