/*
 * Singleton constraint block that pins the item 12dp in from the parent's start and 12dp down from
 * its top. It needs no references.
 */
package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopStart : (ConstrainScope) -> Unit {
    private fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start, margin = 12.dp)
        top.linkTo(parent.top, margin = 12.dp)
    }

    override fun invoke(p1: ConstrainScope) {
        p1.applyConstraints()
    }
}
