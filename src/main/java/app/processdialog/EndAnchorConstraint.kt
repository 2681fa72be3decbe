/*
 * Pins a composable 16.dp inside the parent's end and centers it vertically on reference. Its
 * start edge and width are left to other constraints.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 结束锚点约束
 */
class EndAnchorConstraint(
  private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      // 连接到父布局的锚点 b，间距 16.dp
      end.linkTo(parent.end, 16.dp)

      // 与参照元素居中对齐
      centerVerticallyTo(reference)
    }
  }
}
