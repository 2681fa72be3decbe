package talvelio

import android.content.Context
import app.tag.TagSelectFragment
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagViewModel
import splitties.init.appCtx

class FetchTagsAction(
    private val fapiaoBean: FapiaoBean,
    private val tagViewModel: TagViewModel,
    private val context: Context,
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        // The title is resolved through appCtx, not through the passed context.
        val title = appCtx.resources.getString(R.string.add_tag)
        TagSelectFragment.newInstance(title, arrayListOf(fapiaoBean), tagViewModel.sortableTags)
            .setChangeTagAction(ApplyTagsCallback(context, mainViewModel))
            .showIn(ActivityUtils.getTopActivity())
    }
}
