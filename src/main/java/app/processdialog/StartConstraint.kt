/*
 * Places a composable 8.dp after reference's end and centers it vertically on reference, so the
 * two sit in one row.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 开始约束
 */
class StartConstraint(
  private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  /**
   * Neither the end edge nor the width is constrained here.
   */
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      // 锚点 k 连接到参照元素的锚点 b，间距 8.dp
      start.linkTo(reference.end, 8.dp)
      // 与参照元素居中对齐
      centerVerticallyTo(reference)
    }
  }
}
