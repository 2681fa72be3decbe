/*
 * Exposes the view model's form refill from the stored fapiao as a no-argument callback.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class DetailRefreshAction(
    private val model: TalveLioViewModel,
) : () -> Unit {
    override fun invoke() {
        refreshDetail()
    }

    fun refreshDetail() {
        model.fillFormFromFapiao()
    }
}
