/*
 * Three display modes, each with an index, label and switch message, resolvable from a stored
 * index.
 */
package app.fapiao.detail

/**
 * 显示模式枚举
 */
enum class DisplayMode(val index: Int, val desc: String, val tip: String) {
    BRIEF(0, "简约模式", "已切换到简约模式"),
    BALANCE(1, "平衡模式", "已切换到平衡模式"),
    RICH(2, "丰富模式", "已切换到丰富模式");

    companion object {
        fun fromIndex(initialIndex: Int): DisplayMode {
            // Any unmatched index, e.g. fromIndex(5), falls back to BRIEF.
            return entries.find { it.index == initialIndex } ?: BRIEF
        }
    }
}
