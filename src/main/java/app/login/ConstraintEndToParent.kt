package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/** Links the node top to the parent's top with an 18dp margin. */
object ConstraintEndToParent : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 18.dp)
        }
    }
}
