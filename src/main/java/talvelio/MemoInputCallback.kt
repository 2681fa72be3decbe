/*
 * Receives the memo text entered for an invoice and hides the loading indicator when the context
 * is an ActivityLoadingHelper. It then passes the memo and bean to MainViewModel.updateFapiaoMemo.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

class MemoInputCallback(
    private val context: Context,
    private val model: MainViewModel,
    private val bean: FapiaoBean,
) : (String) -> Unit {
    override fun invoke(memo: String) {
        (context as? ActivityLoadingHelper)?.hideLoading()
        model.updateFapiaoMemo(memo, bean)
    }
}
