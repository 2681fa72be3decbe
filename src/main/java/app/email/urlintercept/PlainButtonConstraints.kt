package app.email.urlintercept

import d3.dp
import i3.ConstrainScope

object PlainButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainButton(constrainAs)
    }

    fun constrainButton(constrainAs: ConstrainScope) {
        with(constrainAs) {
            h().a(
                j().b(),
                16.dp,
            )
            g().a(
                j().a(),
            )
        }
    }
}
