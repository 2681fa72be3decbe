package app.email.urlintercept

import d3.dp
import i3.ConstrainScope

object PlainBadgeConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainBadge(constrainAs)
    }

    fun constrainBadge(constrainAs: ConstrainScope) {
        with(constrainAs) {
            l().a(
                j().e(),
            )
            k().a(
                j().d(),
                23.dp,
            )
        }
    }
}
