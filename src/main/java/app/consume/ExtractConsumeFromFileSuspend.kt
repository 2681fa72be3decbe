/*
 * Builds request parameters for extracting consume data from a file and sends them through the
 * repository's service each time it is invoked as a suspend function.
 */
package app.consume

import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.network.response.ConsumeResponse

class ExtractConsumeFromFileSuspend(
    private val fileCdnPath: String,
    private val attachmentId: String,
    private val repository: EmailRepository,
    private val fileName: String?,
) : suspend () -> ApiResponse<ConsumeResponse> {

    override suspend fun invoke(): ApiResponse<ConsumeResponse> {
        val params = hashMapOf(
            "file_cdn_path" to fileCdnPath,
            "attachment_id" to attachmentId,
        )
        // The file name is only sent when one is given
        if (!fileName.isNullOrEmpty()) {
            // The empty-string fallback is never used, since the check above already excludes
            // null.
            params["file_name"] = fileName ?: ""
        }
        return repository.service.extractConsumeFromFile(params)
    }
}
