/*
 * Constraint block for the second label in ForwardSettingsContent: centred vertically in the
 * parent and held 18 dp in from the parent's end edge.
 */
package app.email.resendsetting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

object ParsedTitleLabelConstraints : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            centerVerticallyTo(parent)
            end.linkTo(parent.end, margin = 18.dp)
        }
    }
}
