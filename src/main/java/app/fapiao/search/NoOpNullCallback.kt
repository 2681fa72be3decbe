/*
 * Serves where a callback is required but nothing should happen: it ignores its argument.
 */
package app.fapiao.search

/** 空操作可空回调实现。 */
internal object NoOpNullCallback : (Any?) -> Nothing? {
  /**
   * Returns null for any input, including null.
   */
  override fun invoke(any: Any?) = null
}
