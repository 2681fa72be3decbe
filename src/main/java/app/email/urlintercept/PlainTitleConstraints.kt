package app.email.urlintercept

import d3.dp
import i3.ConstrainScope
import i3.ConstrainedLayoutReference
import i3.Dimension

class PlainTitleConstraints(
    private val badge: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainTitle(constrainAs)
    }

    fun constrainTitle(constrainAs: ConstrainScope) {
        with(constrainAs) {
            l().a(
                badge.e(),
                (-4).dp,
            )
            k().a(
                badge.b(),
                4.dp,
            )
            h().a(
                j().b(),
                4.dp,
            )
            t(Dimension.Companion.a())
        }
    }
}
