/*
 * Constraint block that places an element 9 dp below the given reference and spans it from the
 * parent's start edge to its end edge.
 */
package app.email.resendsetting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class DividerConstraints(
    private val reference: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(reference.bottom, margin = 9.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints makes the width follow the start and end links above; without it
            // the element keeps its own width and sits centred between them.
            width = Dimension.fillToConstraints
        }
    }
}
