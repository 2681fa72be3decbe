/*
 * Places the value below the title, aligned with the title's start, and ends it 4dp before the
 * subtitle, so both references must come from the same layout.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ValueConstraints(
    private val titleRef: ConstrainedLayoutReference,
    private val subtitleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleRef.bottom, margin = 4.dp)
        scope.start.linkTo(titleRef.start)
        scope.end.linkTo(subtitleRef.start, margin = 4.dp)
        // Width fills the span from the title's start to the subtitle's start.
        scope.width = Dimension.fillToConstraints
    }

}
