package app.processdialog

import d3.dp
import i3.a0_2
import i3.f_2
import i3.g_2

/**
 * 链式约束
 */
class ChainConstraint(
  private val startRef: g_2,
  private val topRef: g_2,
) : (f_2) -> Unit {
  override fun invoke(scope: f_2) {
    with(scope) {
      k().a(startRef.d())

      h().a(topRef.d())

      // 连接到 startRef 的锚点 a，间距 8.dp
      l().a(startRef.a(), 8.dp)

      // 宽度填充约束
      t(a0_2.a())
    }
  }
}
