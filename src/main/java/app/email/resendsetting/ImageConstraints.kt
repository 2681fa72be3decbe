/*
 * Constraint block that pins an element near the parent's top-start corner, 18 dp in from each
 * edge; it holds no state, so one object serves every use.
 */
package app.email.resendsetting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

object ImageConstraints : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top, margin = 18f.dp)
            start.linkTo(parent.start, margin = 18.dp)
        }
    }
}
