/*
 * Turns an index into mapper(items[index]), packaged as an Int function.
 */
package app.fapiao.search

/** 按索引取出列表元素并交给映射函数。 */
internal class IndexedListMapper(
  private val mapper: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  /**
   * An index outside items makes the list lookup fail before mapper runs.
   */
  override fun invoke(index: Int) = mapper(items[index])
}
