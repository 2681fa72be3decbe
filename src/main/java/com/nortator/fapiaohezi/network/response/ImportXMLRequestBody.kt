package com.nortator.fapiaohezi.network.response

// 导入 XML 电子发票文件（接口目前没有调用方）
class ImportXMLRequestBody
