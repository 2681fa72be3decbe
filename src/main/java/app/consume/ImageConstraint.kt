/*
 * Constraint block that pins an element 12dp from the parent's start and centers it vertically on
 * a given title reference.
 */
package app.consume

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class ImageConstraint(private val title: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        modifyConstraintScope(scope)
    }
    fun modifyConstraintScope(scope: ConstrainScope) {
        val startAnchor = scope.start
        val parentStart = scope.parent.start
        val horizontalSpace = 12.dp
        startAnchor.linkTo(parentStart, horizontalSpace)
        // The element is centered on the title, not on the parent, so it stays level with that
        // text.
        scope.centerVerticallyTo(title)
    }
}
