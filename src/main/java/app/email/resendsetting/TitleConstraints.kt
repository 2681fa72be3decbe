/*
 * Constraint block that anchors an element at the parent's bottom-end corner, flush with the
 * bottom edge and 16 dp in from the end edge.
 */
package app.email.resendsetting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

object TitleConstraints : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            end.linkTo(parent.end, margin = 16.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
