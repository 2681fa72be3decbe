package talvelio

import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.MainViewModel
import app.fapiao.detail.DisplayMode
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAmountLayout(
    private val mainViewModel: MainViewModel,
    private val fullRef: ConstrainedLayoutReference,
    private val briefRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(ct: ConstrainScope) = ct.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        top.linkTo((if (mainViewModel.userInfo != DisplayMode.BRIEF) fullRef else briefRef).bottom, 10.dp)
        start.linkTo(parent.start, 40.dp)
        end.linkTo(parent.end, 16.dp)
        width = Dimension.fillToConstraints
    }
}
