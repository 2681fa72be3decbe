/*
 * Holds the tags, repository and id given at construction, and each invoke sends the tags' IDs for
 * that id through repository.service.updateFapiaoTag.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.UpdateTagRequestBody

/**
 * 更新发票标签ID列表
 * @param tags 选中的标签列表（仅需要标签ID）
 * @param id 要更新的发票ID
 */
class UpdateFPTagSuspend(
    private val tags: List<TagBean>,
    private val repository: FapiaoRepository,
    private val id: Long
) : suspend () -> ApiResponse<TalveLioResponse> {

    override suspend fun invoke(): ApiResponse<TalveLioResponse> {
        val ids = tags.map { it.id }
        // An empty tags list yields an empty tag_ids list.
        val req = UpdateTagRequestBody(tag_ids = ids.toMutableList())
        // The service's response is returned unchanged, and no failure is caught here.
        return repository.service.updateFapiaoTag(id, req)
    }
}
