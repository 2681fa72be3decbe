/*
 * Pins the badge to its parent's top edge, 23dp in from the start edge; as a (ConstrainScope) ->
 * Unit it can go wherever a ConstrainScope.() -> Unit block is expected.
 */
package app.email.urlintercept

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object PlainBadgeConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainBadge(constrainAs)
    }

    fun constrainBadge(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(
                parent.top,
            )
            start.linkTo(
                parent.start,
                23.dp,
            )
        }
    }
}
