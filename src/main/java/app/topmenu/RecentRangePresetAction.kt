package app.topmenu

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.TimeUtils
class RecentRangePresetAction(
    val preset: RecentPeriod,
    val period: MutableState<RecentPeriod>,
    val endDate: MutableState<String>,
    val startDate: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        applyRange()
    }

    // Sets the end date to today and the start date the given number of days back
    fun applyRange() {
        // The period is stored before the switch, so any other preset is still recorded while both
        // dates stay unchanged.
        period.value = preset
        when (preset) {
            RecentPeriod.RECENT_ONE_MONTH -> {
                endDate.value = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
                // Periods are fixed day counts, not calendar months: 30 days × 86,400,000 ms per
                // day = 2,592,000,000 ms back from now. Likewise three months is 90 days and one
                // year 365.
                startDate.value =
                    TimeUtils.millis2String(TimeUtils.getMillisByNow(-30L, 86400000), "yyyy-MM-dd")
            }

            RecentPeriod.RECENT_THREE_MONTHS -> {
                endDate.value = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
                startDate.value =
                    TimeUtils.millis2String(TimeUtils.getMillisByNow(-90L, 86400000), "yyyy-MM-dd")
            }

            RecentPeriod.RECENT_HALF_YEAR -> {
                endDate.value = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
                startDate.value =
                    TimeUtils.millis2String(TimeUtils.getMillisByNow(-180L, 86400000), "yyyy-MM-dd")
            }

            RecentPeriod.RECENT_ONE_YEAR -> {
                endDate.value = TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd")
                startDate.value =
                    TimeUtils.millis2String(TimeUtils.getMillisByNow(-365L, 86400000), "yyyy-MM-dd")
            }

            else -> {}
        }
    }
}
