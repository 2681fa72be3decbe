/*
 * Constraint block that places an element flush with the start of a title reference and 2dp below
 * that title's bottom edge.
 */
package app.consume

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class DescConstraint(private val title: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        modifyConstraintScope(scope)
    }
    fun modifyConstraintScope(scope: ConstrainScope) {
        scope.start.linkTo(title.start)
        scope.top.linkTo(title.bottom, 2.dp)
    }
}
