package talvelio

import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.MainViewModel
import app.fapiao.detail.DisplayMode
import i3.a0_2
import i3.f_2
import i3.g_2

class ConstrainAmountLayout(
    private val mainViewModel: MainViewModel,
    private val fullRef: g_2,
    private val briefRef: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        // Anchors to fullRef unless userInfo equals DisplayMode.BRIEF, in which case briefRef is
        // used; this is re-evaluated on every call, not fixed at construction.
        l().a((if (mainViewModel.userInfo != DisplayMode.BRIEF) fullRef else briefRef).a(), 10.dp)
        k().a(j().d(), 40.dp)
        h().a(j().b(), 16.dp)
        t(a0_2.Companion.a())
    }
}
