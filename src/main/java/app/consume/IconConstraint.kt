/*
 * Constraint block that places an element between a given vertical anchor and the parent's end,
 * centered vertically in the parent.
 */
package app.consume

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import kotlin.jvm.internal.Lambda

class IconConstraint(private val arrow: ConstraintLayoutBaseScope.VerticalAnchor) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        modifyConstraintScope(scope)
    }
    fun modifyConstraintScope(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        // The start edge follows the anchor, so the element always sits after whatever that anchor
        // bounds.
        scope.start.linkTo(arrow)
        scope.centerVerticallyTo(scope.parent)
    }
}
