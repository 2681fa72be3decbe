package app.email.urlintercept

import d3.dp
import i3.ConstrainScope
import i3.ConstrainedLayoutReference
import i3.Dimension

class PlainSubtitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val button: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainSubtitle(constrainAs)
    }

    fun constrainSubtitle(constrainAs: ConstrainScope) {
        with(constrainAs) {
            l().a(
                title.a(),
                4.dp,
            )
            k().a(
                title.d(),
            )
            h().a(
                button.d(),
                4.dp,
            )
            t(Dimension.Companion.a())
        }
    }
}
