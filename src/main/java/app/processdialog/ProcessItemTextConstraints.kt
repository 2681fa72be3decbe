/*
 * Builds a reusable constraint block that puts a text item right after one reference, 8dp below
 * another reference's top and 16dp before the parent's end.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Implementing the function type lets an instance be passed anywhere a ConstrainScope lambda is
 * expected.
 */
class ProcessItemTextConstraints(
    private val startRef: ConstrainedLayoutReference,
    private val topRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    fun constrain(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(startRef.end)
        constraintScope.end.linkTo(
            constraintScope.parent.end, margin = 16.dp
        )
        constraintScope.top.linkTo(topRef.top, margin = 8.dp)
        // With wrapContent, the width follows the text's own size instead of stretching to fill
        // the span between the start and end links.
        constraintScope.width = Dimension.wrapContent
    }

    override fun invoke(scope: ConstrainScope) {
        constrain(scope)
    }
}
