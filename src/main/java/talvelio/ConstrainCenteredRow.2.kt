/*
 * Constraint block that makes four calls on the f_2 receiver, using ref.a(), j() and a 40 dp
 * offset.
 */
package talvelio

import androidx.compose.ui.unit.dp
import i3.a0_2
import i3.f_2
import i3.g_2

class ConstrainCenteredRow(
    private val ref: g_2
) : (f_2) -> Unit {
    override fun invoke(ct: f_2) = ct.applyConstraints()

    private fun f_2.applyConstraints() {
        k().a(j().d(), 40.dp)
        l().a(ref.a())
        h().a(j().b())
        t(a0_2.Companion.a())
    }
}
