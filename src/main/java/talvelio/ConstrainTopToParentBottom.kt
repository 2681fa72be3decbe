/*
 * Stateless constraint block that pins an element's start and top to the parent's start and top.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParentBottom : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
    }
}
