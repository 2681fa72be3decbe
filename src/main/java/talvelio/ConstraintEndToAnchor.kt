/*
 * Constraint block that places an element 8dp from the parent's start edge and 16dp below the
 * bottom of buttonRef.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintEndToAnchor(
    private val buttonRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 8.dp)
        scope.top.linkTo(buttonRef.bottom, 16.dp)
    }
}
