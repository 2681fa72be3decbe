package app.processdialog

import d3.dp
import i3.f_2
import i3.g_2

/**
 * 根据是否显示右侧箭头确定约束
 */
class ConditionalTopConstraint(
  private val config: ProcessDetailConfigBean,
  private val topRef: g_2,
  private val bottomRef: g_2,
) : (f_2) -> Unit {
  override fun invoke(scope: f_2) {
    with(scope) {
      if (config.enableRightArrow) {
        // 显示箭头时连接到箭头的锚点 d，间距 8.dp
        h().a(topRef.d(), 8.dp)
      } else {
        // 不显示箭头时连接到父布局的锚点 b，间距 16.dp
        h().a(j().b(), 16.dp)
      }

      // 与 bottomRef 居中对齐
      f(bottomRef)
    }
  }
}
