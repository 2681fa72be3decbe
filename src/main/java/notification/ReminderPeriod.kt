/*
 * Maps integer reminder codes to reminder schedules, and findByPeriod turns a possibly null code
 * back into its constant.
 */
package notification

enum class ReminderPeriod(val period: Int, val desc: String) {

    EVERY_SUNDAY(1, "每周日提醒"),
    LAST_DAY_OF_MONTH(2, "每月最后一天提醒"),
    CLOSE_REMIND(0, "关闭此提醒");

    companion object {
        fun findByPeriod(period: Int?): ReminderPeriod? {
            for (reminderPeriod in values()) {
                // A null or unmatched code, such as 5, matches nothing and returns null.
                if (period != null && reminderPeriod.period == period) {
                    return reminderPeriod
                }
            }
            return null
        }
    }

}
