/*
 * Places an element beside the qrcode reference, vertically centered on it, with its start tied to
 * the reference's end by a negative 8dp margin.
 */
package reimbursement.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainStartBelowAnchor(
    private val qrcode: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraintAs: ConstrainScope) {
        constraintAs.centerVerticallyTo(qrcode)
        constraintAs.start.linkTo(qrcode.end, (-8).dp)
    }
}
