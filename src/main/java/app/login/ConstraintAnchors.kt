/*
 * Constraint block that places a composable relative to a given reference; ConstraintLayout calls
 * invoke, which applies both links.
 */
package app.login

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintAnchors(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        applyAnchors(constraintScope)
    }

    fun applyAnchors(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(reference.end, Dp(7f))
        // The -6dp margin makes the top overlap the reference's bottom edge by 6dp.
        constraintScope.top.linkTo(reference.bottom, Dp(-6f))
    }
}
