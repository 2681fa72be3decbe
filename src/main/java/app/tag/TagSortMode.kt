/*
 * Sort modes, each with an integer code and a display label string.
 */
package app.tag

enum class TagSortMode(
    val mode: Int,
    val desc: String,
) {
    COMPLETE(0, "排序"),
    SORT(1, "完成");
}
