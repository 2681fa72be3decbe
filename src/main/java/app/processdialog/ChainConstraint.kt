/*
 * Lays out a composable below startRef with an 8.dp gap, spanning horizontally from startRef's
 * start to topRef's start; it is applied as a ConstrainScope lambda.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 链式约束
 */
class ChainConstraint(
  private val startRef: ConstrainedLayoutReference,
  private val topRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      start.linkTo(startRef.start)

      // With fillToConstraints below, the width equals the distance between startRef's start and
      // topRef's start.
      end.linkTo(topRef.start)

      // 连接到 startRef 的锚点 a，间距 8.dp
      top.linkTo(startRef.bottom, 8.dp)

      // 宽度填充约束
      width = Dimension.fillToConstraints
    }
  }
}
