/*
 * Constraint block that places an element 12dp after dividerRef's end edge and centres it
 * vertically on dividerRef, so it sits beside that anchor.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintStartToAnchor(
    private val dividerRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(dividerRef.end, 12.dp)
        scope.centerVerticallyTo(dividerRef)
    }
}
