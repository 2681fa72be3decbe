/*
 * Anchors the button to its parent's bottom edge, 16dp in from the end edge; no width or height is
 * set, so its size comes from its content.
 */
package app.email.urlintercept

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object PlainButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainButton(constrainAs)
    }

    fun constrainButton(constrainAs: ConstrainScope) {
        with(constrainAs) {
            end.linkTo(
                parent.end,
                16.dp,
            )
            bottom.linkTo(
                parent.bottom,
            )
        }
    }
}
