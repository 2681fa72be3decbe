/*
 * Sets only a view's start edge, 3 dp after the end of a reference. Its vertical position must
 * come from elsewhere, such as the packed chain in FapiaoTypeItem.
 */
package app.zipfile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTitleTop(
    private val iconRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainTitle(constraintScope)
    }

    private fun constrainTitle(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(iconRef.end, 3.dp)
    }
}
