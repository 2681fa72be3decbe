package app.processdialog

import d3.dp
import i3.f_2
import i3.g_2

/**
 * 开始约束
 */
class StartConstraint(
  private val reference: g_2,
) : (f_2) -> Unit {
  override fun invoke(scope: f_2) {
    with(scope) {
      // 锚点 k 连接到参照元素的锚点 b，间距 8.dp
      k().a(reference.b(), 8.dp)
      // 与参照元素居中对齐
      f(reference)
    }
  }
}
