/*
 * Pushes the first changed invoice's tags into the model.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.NumberUtils

internal class TagsUpdateCallback(private val model: TalveLioViewModel) : (List<FapiaoBean>) -> Unit {
    override fun invoke(fapiaoList: List<FapiaoBean>) {
        val first = fapiaoList.firstOrNull()
        // An empty list passes orZero(null) and an empty tag list; invoices after the first are
        // ignored.
        model.updateTags(NumberUtils.orZero(first?.id), first?.tags ?: emptyList())
    }
}
