/*
 * Places a composable in the top-end corner of the given reference, 8dp below its top and 10dp in
 * from its end.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopStartLambda(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(ref.top, 8.dp)
        constrainAs.end.linkTo(ref.end, 10.dp)
    }
}
