package com.nortator.fapiaohezi.network.response

// 批量导入的结果：导入张数、金额与重复张数
data class BatchImportFileResponse(
    val imported_count: Long? = null,
    val duplicated_count: Long? = null,
    val imported_amount: Double? = null
)
