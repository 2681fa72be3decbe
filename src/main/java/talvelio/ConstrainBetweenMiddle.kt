package talvelio

import androidx.compose.ui.unit.dp
import i3.a0_2
import i3.f_2
import i3.g_2

class ConstrainBetweenMiddle(
    private val previous: g_2,
    private val next: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        l().a(previous.a(), 8.dp)
        k().a(previous.d())
        h().a(next.d(), 4.dp)
        t(a0_2.Companion.a())
    }
}
