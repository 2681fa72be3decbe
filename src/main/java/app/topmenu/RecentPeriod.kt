/*
 * Lists recent time-range choices, each with a Chinese label, declared from the shortest range to
 * the longest.
 */
package app.topmenu

enum class RecentPeriod(val period: String) {
    RECENT_ONE_MONTH("最近一个月"),
    RECENT_THREE_MONTHS("最近三个月"),
    RECENT_HALF_YEAR("最近半年"),
    RECENT_ONE_YEAR("最近一年");

    companion object {
        fun getAll(): List<RecentPeriod> = values().toList()
    }
}
