/*
 * Places a view directly under a title reference. Its start edge lines up with the title's start,
 * and its top sits 2 dp below the title's bottom. FapiaoTypeItem uses it for each option's
 * description line.
 */
package app.zipfile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainDescBottom(
    private val titleRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constrainDesc(constraintScope)
    }

    private fun constrainDesc(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(titleRef.start)
        constraintScope.top.linkTo(titleRef.bottom, 2.dp)
    }
}
