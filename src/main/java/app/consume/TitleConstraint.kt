/*
 * Constraint block that starts an element 3dp after the end of an image reference. It constrains
 * only the start edge, so vertical placement must come from other constraints.
 */
package app.consume

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class TitleConstraint(private val img: ConstrainedLayoutReference) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        modifyConstraintScope(scope)
    }
    fun modifyConstraintScope(scope: ConstrainScope) {
        scope.start.linkTo(img.end, 3.dp)
    }
}
