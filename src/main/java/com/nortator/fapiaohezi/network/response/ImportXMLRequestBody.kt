package com.nortator.fapiaohezi.network.response

// 导入 XML 电子发票文件：附件 id、邮件 id、上传后的文件地址、导入方式（type_id）
class ImportXMLRequestBody(
    val attachment_id: String? = null,
    val email_id: String? = null,
    val file_path: String? = null,
    val type_id: Int? = null,
)
