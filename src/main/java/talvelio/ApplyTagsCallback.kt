/*
 * Callback for a changed-tags result: hides the loading indicator when the context supports one,
 * then updates the view model with the first fapiao's id and tags.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero

class ApplyTagsCallback(
    private val context: Context,
    private val mainViewModel: MainViewModel
) : (List<FapiaoBean>) -> Unit {
    override fun invoke(fapiaoList: List<FapiaoBean>) {
        (context as? ActivityLoadingHelper)?.hideLoading()
        // Only the first entry is used; an empty list gives a null bean, so tags fall back to an
        // empty list.
        val fapiaoBean = fapiaoList.firstOrNull()
        mainViewModel.updateFapiaoTags(fapiaoBean?.id.orZero(), fapiaoBean?.tags ?: emptyList())
    }
}
