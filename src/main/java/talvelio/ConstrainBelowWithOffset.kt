package talvelio

import androidx.compose.ui.unit.dp
import i3.f_2
import i3.g_2

class ConstrainBelowWithOffset(
    private val parent: g_2,
    private val above: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        f(parent)
        h().a(above.d(), 9.dp)
    }
}
