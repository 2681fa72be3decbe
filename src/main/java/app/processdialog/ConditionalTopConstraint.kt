/*
 * Attaches a composable's end either 8.dp before topRef's start or 16.dp inside the parent's end,
 * depending on config.enableRightArrow, and centers it vertically on bottomRef.
 */
package app.processdialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 根据是否显示右侧箭头确定约束
 */
class ConditionalTopConstraint(
  private val config: ProcessDetailConfigBean,
  private val topRef: ConstrainedLayoutReference,
  private val bottomRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  /**
   * Only the end edge and vertical position are set here; no start link or width is applied.
   */
  override fun invoke(scope: ConstrainScope) {
    with(scope) {
      if (config.enableRightArrow) {
        // 显示箭头时连接到箭头的锚点 d，间距 8.dp
        end.linkTo(topRef.start, 8.dp)
      } else {
        // 不显示箭头时连接到父布局的锚点 b，间距 16.dp
        end.linkTo(parent.end, 16.dp)
      }

      // 与 bottomRef 居中对齐
      centerVerticallyTo(bottomRef)
    }
  }
}
