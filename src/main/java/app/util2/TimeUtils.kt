/*
 * Converts between date strings, epoch milliseconds and Date objects through the utilcode
 * TimeUtils helpers, turning conversion failures into an empty string, null or a caller default.
 * Parsing uses per-thread SimpleDateFormat instances. The String formatting extensions first parse
 * with the seconds pattern, then reformat with the requested pattern. A window check compares a
 * timestamp with the current clock.
 */
package app.util2

import android.util.Log
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 可以为 null 的方式格式化时间
 *
 */
val String?.formattedMDHMTime: String
    get() = formattedTime(PATTERN_MM_DD_HH_MM)
/**
 * Input must match yyyy-MM-dd HH:mm:ss because parsing uses SECONDS_FORMAT, so a date-only string
 * fails to parse and yields an empty string.
 */
val String?.formattedYMDTime: String
    get() = formattedTime(PATTERN_YYYY_MM_DD)
fun String?.formattedTime(pattern: String) = stringToDate().formattedTime(pattern)

val nowDate: String
    get() {
        val date = Date().formattedTime(PATTERN_YYYY_MM_DD)
        Log.d("alex_time","date: $date")
        return date
    }

/**
 * 目标时间戳不超过 现在时间戳，且时间差不超过 7 天
 * @param targetTimestamp 目标时间戳（毫秒）
 * @return 若符合条件返回 true，否则 false
 */
fun isWithin7Days(targetTimestamp: Long): Boolean {
    val currentTimestamp = System.currentTimeMillis() // 当前时间戳（毫秒）
    // The result, 604,800,000, fits in an Int and is widened to Long when compared with the Long
    // difference.
    val sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000 // 7天 = 7*24*60*60*1000 毫秒

    // 条件1：目标时间戳 ≤ 现在时间戳（时间未超（未来））
    val isNotFuture = targetTimestamp <= currentTimestamp
    // 条件2：时间差 ≤ 7天（时间差 = 当前时间戳 - 目标时间戳）
    val isWithin7Days = (currentTimestamp - targetTimestamp) <= sevenDaysInMillis

    // A timestamp from eight days ago gives a difference of 691,200,000 ms, which exceeds the
    // window, so the result is false. A future timestamp fails the first check instead.
    return isNotFuture && isWithin7Days
}

fun Long?.millisFormattedTime(pattern: String): String {
    // 时间戳转化为日期
    return this?.let {
        runCatching {
            TimeUtils.millis2Date(it).formattedTime(pattern)
        }.getOrNull() ?: ""
    } ?: ""
}

/**
 * 各种格式的转化为日期
 *
 */
fun String?.stringToDate(): Date? {
    return this?.let {
        runCatching {
            // The return inside the elvis exits stringToDate itself with null, because let and
            // runCatching are inline.
            TimeUtils.string2Date(
                it,
                SECONDS_FORMAT.get() ?: return null
            )
        }.getOrNull()
    }
}


fun String?.stringToDateByDateFormat(): Date? {
    return this?.let {
        runCatching {
            TimeUtils.string2Date(
                it,
                DATE_FORMAT.get() ?: return null
            )
        }.getOrNull()
    }
}


/**
 * 各种格式的转化为日期时间戳
 *
 */
fun String?.stringToMillis(defaultMillis: Long = 0L): Long {
    return this?.let {
        // A parse failure makes runCatching yield null, so the elvis falls back to defaultMillis.
        // stringToMillisByDateFormat takes the same path with the date-only pattern.
        runCatching {
            TimeUtils.string2Millis(
                it,
                SECONDS_FORMAT.get() ?: return defaultMillis
            )
        }.getOrNull()
    } ?: defaultMillis
}


fun String?.stringToMillisByDateFormat(defaultMillis: Long = 0L): Long {
    return this?.let {
        runCatching {
            TimeUtils.string2Millis(
                it,
                DATE_FORMAT.get() ?: return defaultMillis
            )
        }.getOrNull()
    } ?: defaultMillis
}


/**
 * 日期按格式转化为字符串
 *
 */
fun Date?.formattedTime(pattern: String): String {
    return this?.let {
        runCatching {
            TimeUtils.date2String(it, pattern)
        }.getOrNull()
    } ?: ""
}

// 通用的时间格式

/**
 * `yyyy-MM-dd HH:mm:ss`
 */
const val PATTERN_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"

/**
 * `yyyy-MM-dd`
 */
const val PATTERN_YYYY_MM_DD = "yyyy-MM-dd"

/**
 * `yyyy年MM月dd日`
 */
const val PATTERN_YYYY_MM_DD_CHINESE = "yyyy年MM月dd日"

/**
 * `MM月dd日 HH:mm`
 */
const val PATTERN_MM_DD_HH_MM = "MM月dd日 HH:mm"

/**
 * 时间格式 `yyyy-MM-dd HH:mm:ss`
 */
val SECONDS_FORMAT: ThreadLocal<SimpleDateFormat> =
    object : ThreadLocal<SimpleDateFormat>() {
        // Each thread builds its own formatter on its first get, because SimpleDateFormat is not
        // thread-safe.
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat(PATTERN_YYYY_MM_DD_HH_MM_SS, Locale.CHINA)
        }
    }

/**
 * 时间格式 `yyyy-MM-dd`
 */
val DATE_FORMAT: ThreadLocal<SimpleDateFormat> =
    object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat(PATTERN_YYYY_MM_DD, Locale.CHINA)
        }
    }
