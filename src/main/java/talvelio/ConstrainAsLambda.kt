/*
 * Constraint block for a ConstraintLayout child: its start edge links to the parent's end, and it
 * is centered vertically on refFirst.
 */
package talvelio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAsLambda(private val refFirst: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.apply {
            start.linkTo(parent.end)
            centerVerticallyTo(refFirst)
        }
    }
}
