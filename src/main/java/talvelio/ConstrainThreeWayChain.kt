package talvelio

import androidx.compose.ui.unit.dp
import i3.a0_2
import i3.f_2
import i3.g_2

class ConstrainThreeWayChain(
    private val startRef: g_2,
    private val topRef: g_2,
    private val bottomRef: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        l().a(startRef.a(), 2.dp)
        k().a(topRef.b())
        h().a(bottomRef.d(), 4.dp)
        t(a0_2.Companion.a())
    }
}
