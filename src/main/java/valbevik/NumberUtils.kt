/*
 * Null defaults for numbers and booleans, lenient trimmed string parsing with fallbacks, and a
 * NumberUtils object exposing some of them to Java.
 */
package valbevik

import java.math.BigDecimal

// 可空数值的安全取值

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZero(): Double = this ?: 0.0

fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO

fun Boolean?.orFalse(): Boolean = this ?: false

/**
 * Works on a null receiver since it tests null first; the isNotNullOrZero forms just negate it.
 */
fun Int?.isNullOrZero(): Boolean = this == null || this == 0

fun Long?.isNullOrZero(): Boolean = this == null || this == 0L

fun Int?.isNotNullOrZero(): Boolean = !isNullOrZero()

fun Long?.isNotNullOrZero(): Boolean = !isNullOrZero()

/** 数值转字符串，null 时为空串 */
fun Number?.toSafeString(): String = this?.toString().orEmpty()

/** 字符串转数值，不是数字时取默认值 */
fun String?.toIntOrDefault(default: Int = 0): Int = this?.trim()?.toIntOrNull() ?: default

/**
 * E.g. " 42 " gives 42, while "4.2" or "abc" give the default, as toLongOrNull rejects decimals.
 */
fun String?.toLongOrDefault(default: Long = 0L): Long = this?.trim()?.toLongOrNull() ?: default

/**
 * toFloatOrNull also accepts exponent forms, so "1e3" gives 1000.0.
 */
fun String?.toSafeFloat(default: Float = 0f): Float = this?.trim()?.toFloatOrNull() ?: default

/** Java 方式调用（NumberUtils.orZero(x)）的入口 */
object NumberUtils {
    /**
     * Each method calls the matching extension, so Java and Kotlin results always agree.
     */
    fun orZero(value: Int?): Int = value.orZero()
    fun orZero(value: Long?): Long = value.orZero()
    fun orZero(value: Double?): Double = value.orZero()
    fun orFalse(value: Boolean?): Boolean = value.orFalse()
    fun isNullOrZero(value: Long?): Boolean = value.isNullOrZero()
    fun isNotNullOrZero(value: Long?): Boolean = value.isNotNullOrZero()
    fun toSafeString(value: Number?): String = value.toSafeString()
    fun toIntOrDefault(value: String?): Int = value.toIntOrDefault()
}
