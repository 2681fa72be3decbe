package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainThreeWayChain(
    private val startRef: ConstrainedLayoutReference,
    private val topRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        top.linkTo(startRef.bottom, 2.dp)
        start.linkTo(topRef.end)
        end.linkTo(bottomRef.start, 4.dp)
        // With fillToConstraints the width is whatever gap remains; for example, topRef ending at
        // 100dp and bottomRef starting at 200dp give 200 − 100 − 4 = 96dp.
        width = Dimension.fillToConstraints
    }
}
