/*
 * Constraint block that places an element 2 dp past the reference's end edge and lines up their
 * vertical centres, so the two read as one line.
 */
package app.email.resendsetting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

class InstructionTextConstraints(
    private val reference: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            centerVerticallyTo(reference)
            start.linkTo(reference.end, margin = 2.dp)
        }
    }
}
