/*
 * Wraps FapiaoService calls for invoice XML files in RequestExecutor.execute, which returns each
 * result as an ApiResult.
 */
package xml

import app.network.ApiResult
import app.network.FapiaoService
import app.network.flow.RequestExecutor
import com.nortator.fapiaohezi.network.response.XMLFapiaoResponse

/** 发票 XML 文件的数据层 */
class XmlRepository(val service: FapiaoService) : RequestExecutor() {

    /** 删除发票关联的 XML 文件，返回更新后的发票 */
    suspend fun deleteXml(id: Long): ApiResult<XMLFapiaoResponse> = execute { service.deleteXmlFapiao(id) }

    /**
     * An alias of deleteXml that takes the same id and returns the same result.
     */
    suspend fun deleteFapiaoXml(id: Long): ApiResult<XMLFapiaoResponse> = deleteXml(id)

    // email: for com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel.importXMLFile
    /** 导入 XML 电子发票文件（filePath 为上传后的地址），返回导入后的发票 id */
    suspend fun importXmlFile(attachmentId: String?, emailId: String?, filePath: String?, importMethod: Int?) = execute {
        // Every argument may be null and is copied unchanged into the request body. importMethod
        // goes into type_id.
        service.importXmlFile(
            com.nortator.fapiaohezi.network.response.ImportXMLRequestBody(
                attachment_id = attachmentId,
                email_id = emailId,
                file_path = filePath,
                type_id = importMethod,
            )
        )
    }
}
