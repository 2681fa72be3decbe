/*
 * Opens the memo edit dialog prefilled with the bean's current memo. A saved memo flows through
 * MemoInputCallback into MainViewModel.updateFapiaoMemo.
 */
package talvelio

import android.content.Context
import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean

class SubmitFapiaoAction(
    private val bean: FapiaoBean,
    private val context: Context,
    private val model: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        FapiaoMemoEditDialog
            .newInstance(bean.memo)
            .setOnMemoSaved(MemoInputCallback(context, model, bean))
            .showIn(a_2.d())
    }
}
