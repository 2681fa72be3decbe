package app.processdialog

import d3.dp
import i3.f_2
import i3.g_2

/**
 * 结束锚点约束
 */
class EndAnchorConstraint(
  private val reference: g_2,
) : (f_2) -> Unit {
  override fun invoke(scope: f_2) {
    with(scope) {
      // 连接到父布局的锚点 b，间距 16.dp
      h().a(j().b(), 16.dp)

      // 与参照元素居中对齐
      f(reference)
    }
  }
}
