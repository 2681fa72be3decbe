package talvelio

import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.BatchTagsRequestBody
import com.nortator.fapiaohezi.tag.FapiaoTagBean

/**
 * 批量更新发票标签。
 *
 * 行为：把 [fapiaos] 转换为接口需要的标签 id 列表并请求更新。
 */
class BatchAddFPTagsSuspend(
    private val fapiaos: List<FapiaoBean>,
    private val repository: FapiaoRepository
) : suspend () -> ApiResponse<Any?> {

    override suspend fun invoke(): ApiResponse<Any?> {
        val pToTag = fapiaos.map { fp ->
            FapiaoTagBean(
                id = fp.id,
                tagIds = fp.tags?.map { it.id }
            )
        }

        return repository.service.batchUpdateTags(BatchTagsRequestBody(pToTag))
    }
}
