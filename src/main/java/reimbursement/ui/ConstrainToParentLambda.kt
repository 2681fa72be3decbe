/*
 * Pins a composable's bottom and end edges to its parent's, placing it in the parent's bottom-end
 * corner.
 */
package reimbursement.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
