package talvelio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBetweenMiddle(
    private val previous: ConstrainedLayoutReference,
    private val next: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        top.linkTo(previous.bottom, 8.dp)
        start.linkTo(previous.start)
        end.linkTo(next.start, 4.dp)
        // fillToConstraints makes the width run from previous.start to 4dp before next.start, so
        // the element cannot grow past next however wide its content is.
        width = Dimension.fillToConstraints
    }
}
