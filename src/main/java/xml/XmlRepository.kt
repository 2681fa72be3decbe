package xml

import app.network.ApiResult
import app.network.FapiaoService
import app.network.flow.RequestExecutor
import com.nortator.fapiaohezi.network.response.XMLFapiaoResponse

/** 发票 XML 文件的数据层 */
class XmlRepository(val service: FapiaoService) : RequestExecutor() {

    /** 删除发票关联的 XML 文件，返回更新后的发票 */
    suspend fun deleteXml(id: Long): ApiResult<XMLFapiaoResponse> = execute { service.deleteXmlFapiao(id) }

    suspend fun deleteFapiaoXml(id: Long): ApiResult<XMLFapiaoResponse> = deleteXml(id)
}
