/*
 * Constraint block that ties an element's end and top edges to dividerRef's end and top edges.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintBelowAnchor(
    private val dividerRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        // The same -4dp margin is used for both links.
        val margin = (-4).dp
        scope.end.linkTo(dividerRef.end, margin)
        scope.top.linkTo(dividerRef.top, margin)
    }
}
