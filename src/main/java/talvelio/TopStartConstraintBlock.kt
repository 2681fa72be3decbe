/*
 * Stateless singleton constraint block that pins a composable to its parent's top-start corner.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope

object TopStartConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
