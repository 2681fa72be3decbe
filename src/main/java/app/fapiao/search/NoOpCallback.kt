/*
 * Serves where a callback is required but nothing should happen: it ignores its argument.
 */
package app.fapiao.search

/** 空操作回调实现。 */
internal object NoOpCallback : (Any?) -> Nothing? {
  /**
   * Returns null for any input, including null.
   */
  override fun invoke(any: Any?) = null
}
