package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndAndBaseline(
    private val ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        start.linkTo(parent.start, 40.dp)
        end.linkTo(parent.end, 16.dp)
        top.linkTo(ref.bottom)
        // The width ignores content and equals the parent width minus 56dp; for a 360dp parent it
        // is 360 − 40 − 16 = 304dp.
        width = Dimension.fillToConstraints
    }
}
