/*
 * Turns an index into mapper(items[index]), packaged as an Int function.
 */
package app.fapiao.search

/** 将列表元素映射为目标 UI。 */
internal class ListItemMapper(
  private val mapper: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  /**
   * An index outside items fails at the lookup, so mapper is never called.
   */
  override fun invoke(index: Int) = mapper(items[index])
}
