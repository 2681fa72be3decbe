/*
 * A constraint block with no captured state, so one shared object serves every caller. It centres
 * the view horizontally in the parent and pins its top to the parent's top.
 */
package app.zipfile

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainCountEnd : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainCount(constraintScope)
    }

    private fun constrainCount(constraintScope: ConstrainScope) {
        constraintScope.centerHorizontallyTo(constraintScope.parent)
        constraintScope.top.linkTo(constraintScope.parent.top)
    }
}
