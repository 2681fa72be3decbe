/*
 * Bundles an extraction outcome's code and message with an optional payload and defaulted extras.
 */
package app.consume

import com.nortator.fapiaohezi.network.response.ConsumeResponse

data class ConsumeExtractResponse(
    val responseCode: Int,
    val responseMsg: String,
    val consumeResponse: ConsumeResponse? = null,
    val forceImport: Boolean = false,
    val typeId: Int? = null,
)
