/*
 * Opens the tag selection fragment over the top activity for the model's current invoice, and
 * registers a callback that refreshes the model's tags on changes.
 */
package talvelio

import com.blankj.utilcode.util.ActivityUtils
import splitties.init.appCtx

import app.tag.TagSelectFragment
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagViewModel

internal class ReloadTagsAction(
    private val model: TalveLioViewModel,
    private val tagViewModel: TagViewModel
) : () -> Unit {
    override fun invoke() {
        val fapiaoBean = model.fapiaoBean
        // A null invoice gives an empty list rather than a list holding null.
        val fapiaoList = if (fapiaoBean != null) listOf(fapiaoBean) else emptyList<FapiaoBean>()
        TagSelectFragment.newInstance(
            appCtx.resources.getString(2131821146),
            fapiaoList,
            tagViewModel.sortableTags
        ).setChangeTagAction(TagsRefreshCallback(model)).showIn(ActivityUtils.getTopActivity())
    }
}
