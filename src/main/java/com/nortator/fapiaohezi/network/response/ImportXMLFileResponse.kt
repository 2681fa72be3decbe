package com.nortator.fapiaohezi.network.response

// 导入 XML 电子发票文件的结果：导入后的发票 id（页面以字符串形式取用）
class ImportXMLFileResponse(
    val id: Long? = null,
) {
    override fun toString(): String = id?.toString().orEmpty()
}
