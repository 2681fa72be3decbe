package talvelio

import androidx.compose.ui.unit.dp
import i3.f_2
import i3.g_2

class ConstrainStartAndTop(
    private val ref: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        k().a(ref.d())
        l().a(ref.a(), 8.dp)
    }
}
