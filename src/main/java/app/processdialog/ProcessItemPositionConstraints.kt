/*
 * Pins a ConstrainScope's top 10dp below its parent's top and its start 16dp in; invoke forwards
 * to constrain, so an instance works as a constraint lambda.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ProcessItemPositionConstraints : (ConstrainScope) -> Unit {
    fun constrain(constraintScope: ConstrainScope) {
        constraintScope.top.linkTo(constraintScope.parent.top, margin = 10.dp)
        constraintScope.start.linkTo(
            constraintScope.parent.start, margin = 16.dp
        )
    }

    override fun invoke(scope: ConstrainScope) {
        constrain(scope)
    }
}
