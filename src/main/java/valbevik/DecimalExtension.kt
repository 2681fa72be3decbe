/*
 * Extension functions that turn strings, doubles and longs into BigDecimal, with zero as the
 * fallback, and then divide, multiply, round and format them as text. The division helpers test
 * the divisor with compareTo, so 0.00 also counts as zero, and they return zero (or the text "0")
 * instead of throwing. Most formatting goes through multiplyScale and then scaleByPrecision, which
 * rounds HALF_UP by default. String inputs always pass through toSafeBigDecimal, so malformed text
 * quietly becomes zero rather than failing.
 */
package valbevik

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 是否数字正则表达式
 */
val PATTERN_NUMBER = Regex("^[-+]?[.\\dE]*\$")

/**
 * 数量级
 */
fun BigDecimal?.amountUnit(): String {
    // A null receiver leaves this empty string as the result.
    var quantity = ""
    if (this != null) {
        // Thresholds are tested from largest to smallest, so the first match is the highest unit
        // reached; e.g. 25000 passes >= 10000 and yields "万", while any value under 1000,
        // including every negative value, yields "".
        quantity = when {
            this >= BigDecimal(1000000000000) -> "万亿"
            this >= BigDecimal(100000000000) -> "千亿"
            this >= BigDecimal(10000000000) -> "百亿"
            this >= BigDecimal(1000000000) -> "十亿"
            this >= BigDecimal(100000000) -> "亿"
            this >= BigDecimal(10000000) -> "千万"
            this >= BigDecimal(1000000) -> "百万"
            this >= BigDecimal(100000) -> "十万"
            this >= BigDecimal(10000) -> "万"
            this >= BigDecimal(1000) -> "千"
            else -> ""
        }
    }
    return quantity
}

fun BigDecimal.scaleByMaxPrecision(maxPrecision: Int, roundingMode: RoundingMode): String {
    // Values with fewer decimals than maxPrecision are returned as they are, not padded; e.g. 1.5
    // with maxPrecision 4 stays "1.5", while 1.23456 becomes "1.2346" under HALF_UP.
    return if (this.scale() < maxPrecision) {
        this.toString()
    } else {
        this.setScale(maxPrecision, roundingMode).toString()
    }
}

fun BigDecimal.scaleByPrecision(precision: Int, roundingMode: RoundingMode = RoundingMode.HALF_UP): String {
    // setScale pads or rounds to exactly precision decimals, so 1.5 with precision 2 gives "1.50".
    return this.setScale(precision, roundingMode).toString()
}

fun BigDecimal.scaleByPrecisionFloat(precision: Int, roundingMode: RoundingMode): Float {
    // The value is rounded in decimal before the conversion; toFloat can still drop digits beyond
    // what a Float holds.
    return this.setScale(precision, roundingMode).toFloat()
}

fun String?.toSafeBigDecimal(): BigDecimal {
    // The regex admits only an optional sign, digits, dots and E, so text such as "1,000" or " 5"
    // returns zero before any parsing.
    return if (this.isNullOrEmpty() || !PATTERN_NUMBER.matches(this)) {
        BigDecimal.ZERO
    } else try {
        // A leading dot gets a 0 prefix, so ".5" is parsed as "0.5"; a signed form such as "-.5"
        // skips this branch.
        if (this.startsWith(".")) {
            BigDecimal("0$this")
        } else {
            BigDecimal(this)
        }
    } catch (e: NumberFormatException) {
        // the pattern also lets through text such as "-" or "1E"
        BigDecimal.ZERO
    }
}

fun Double?.toSafeBigDecimal(): BigDecimal {
    return if (this != null) {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its binary
        // expansion.
        BigDecimal.valueOf(this)
    } else {
        BigDecimal.ZERO
    }
}

fun Long?.toSafeBigDecimal(): BigDecimal {
    return if (this != null) {
        BigDecimal.valueOf(this)
    } else {
        BigDecimal.ZERO
    }
}

fun BigDecimal.toPercent(): String {
    // e.g. 0.1234 times 100 is 12.3400, which prints as "12.34%".
    return this.multiply(100).scaleByPrecision(2) + "%"
}

fun BigDecimal.toAbsolutePercent(): String {
    // The absolute value is taken first, so -0.05 gives "5.00%" with no sign.
    return this.abs().multiply(100).scaleByPrecision(2) + "%"
}

fun BigDecimal.divScale(other: Long, precision: Int, roundingMode: RoundingMode): String {
    return this.divScale(BigDecimal(other), precision, roundingMode)
}

fun BigDecimal.divScale(other: BigDecimal, precision: Int, roundingMode: RoundingMode): String {
    // A zero divisor returns the bare text "0", without padding to precision.
    return if (other.compareTo(BigDecimal.ZERO) == 0) {
        "0"
    } else {
        // The quotient is first cut to 5 decimals, then set to precision; e.g. 1 / 3 gives
        // 0.33333, which is "0.33" at precision 2, while precision 7 pads it to "0.3333300".
        this.divide(other, 5, roundingMode).setScale(precision, roundingMode).toString()
    }
}

fun BigDecimal.divScale0(other: BigDecimal, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal {
    // Zero divisor yields ZERO; otherwise the quotient is a whole number, e.g. 7 / 2 under HALF_UP
    // is 4.
    return if (other.compareTo(BigDecimal(0)) == 0) {
        BigDecimal.ZERO
    } else {
        divide(other, 0, roundingMode)
    }
}

fun BigDecimal.divScale0(other: Long): BigDecimal {
    return this.divScale0(other.toBigDecimal())
}

fun BigDecimal.divScale2(other: BigDecimal): BigDecimal {
    return if (other.compareTo(BigDecimal(0)) == 0) {
        BigDecimal.ZERO
    } else {
        // e.g. 10 / 3 gives 3.33.
        divide(other, 2, RoundingMode.HALF_UP)
    }
}

fun BigDecimal.divScale2(other: Long): BigDecimal {
    return this.divScale2(other.toBigDecimal())
}

fun BigDecimal.divScale2(other: Int): BigDecimal {
    // The Int goes through its decimal text, giving a scale-0 divisor just like the Long
    // overloads.
    return this.divScale2(BigDecimal(other.toString()))
}

fun BigDecimal.divScale3(other: BigDecimal): BigDecimal {
    return if (other.compareTo(BigDecimal.ZERO) == 0) {
        BigDecimal.ZERO
    } else {
        divide(other, 3, RoundingMode.HALF_UP)
    }
}

fun BigDecimal.divScale3(other: Long): BigDecimal {
    return this.divScale3(other.toBigDecimal())
}

fun BigDecimal.divScale3(other: Int): BigDecimal {
    return this.divScale3(BigDecimal(other.toString()))
}

fun BigDecimal.divScale4(other: BigDecimal): BigDecimal {
    return if (other.compareTo(BigDecimal.ZERO) == 0) {
        BigDecimal.ZERO
    } else {
        divide(other, 4, RoundingMode.HALF_UP)
    }
}

fun BigDecimal.divScale4(other: Long): BigDecimal {
    return this.divScale4(other.toBigDecimal())
}

fun BigDecimal.divScale4(other: Int): BigDecimal {
    return this.divScale4(BigDecimal(other.toString()))
}

fun BigDecimal.divScale5(other: BigDecimal, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal {
    return if (other.compareTo(BigDecimal.ZERO) == 0) {
        BigDecimal.ZERO
    } else {
        divide(other, 5, roundingMode)
    }
}

fun BigDecimal.divScale5(other: Long): BigDecimal {
    return this.divScale5(other.toBigDecimal())
}

fun BigDecimal.divScale5(other: Int): BigDecimal {
    return this.divScale5(BigDecimal(other.toString()))
}

fun BigDecimal.divScale5(other: Float): BigDecimal {
    // Kotlin's Float.toBigDecimal parses the float's text form, so 0.1f becomes 0.1.
    return this.divScale5(other.toBigDecimal())
}

fun BigDecimal.divScale5(other: Double): BigDecimal {
    return this.divScale5(BigDecimal.valueOf(other))
}

fun BigDecimal.divScale6(other: BigDecimal, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal {
    return if (other.compareTo(BigDecimal.ZERO) == 0) {
        BigDecimal.ZERO
    } else {
        // Same zero-divisor rule as the other divScale helpers, with six decimals kept.
        divide(other, 6, roundingMode)
    }
}

fun BigDecimal.divScale6(other: Long): BigDecimal {
    return this.divScale6(other.toBigDecimal())
}

fun BigDecimal.divScale6(other: Int): BigDecimal {
    return this.divScale6(BigDecimal(other.toString()))
}

fun BigDecimal.divScale6(other: Float): BigDecimal {
    return this.divScale6(other.toBigDecimal())
}

fun BigDecimal.divScale6(other: Double): BigDecimal {
    return this.divScale6(BigDecimal.valueOf(other))
}

/**
 * 正数前加上 "+"
 */
fun String.addPlusMark(): String = "+$this"

/**
 * 带符号的数值
 */
fun BigDecimal.toString(needPlus: Boolean): String {
    // Only strictly positive values get "+", and only when needPlus is true; zero prints as is and
    // negatives already carry "-".
    return if (this.compareTo(BigDecimal.ZERO) <= 0 || !needPlus) {
        this.toString()
    } else {
        this.toString().addPlusMark()
    }
}
fun BigDecimal.toSignPercent(): String {
    // e.g. 0.05 gives "+5.00%", -0.05 gives "-5.00%" and 0 gives "0.00%".
    return if (this.compareTo(BigDecimal.ZERO) > 0) {
        "+" + (this.multiplyScale2(100) + "%")
    } else {
        this.multiplyScale2(100) + "%"
    }
}

fun String?.formattedPrice(precision: Int = 2): String {
    // Multiplying by 1 only applies the rounding; unparseable text becomes "0.00" at the default
    // precision.
    return this.toSafeBigDecimal().multiplyScale(1, precision)
}

fun BigDecimal?.formattedPrice(precision: Int = 2): String {
    // A null receiver gives an empty string, unlike the String overload, which gives a zero.
    return this?.multiplyScale(1, precision) ?: ""
}

fun String.multiplyScale2(other: Long): String {
    return this.toSafeBigDecimal().multiplyScale(other, 2)
}

fun BigDecimal.multiplyScale2(other: Long): String {
    return this.multiplyScale(other, 2)
}

fun String.multiplyScale2(other: String): String {
    // Both sides are parsed with the zero fallback, so if either is malformed the result is
    // "0.00".
    return this.toSafeBigDecimal().multiplyScale(other.toSafeBigDecimal(), 2)
}

fun BigDecimal.multiplyScale2(other: BigDecimal): String {
    return this.multiplyScale(other, 2)
}

fun BigDecimal.multiplyScale(other: Long, precision: Int): String {
    return this.multiplyScale(other.toBigDecimal(), precision)
}

fun BigDecimal.multiplyScale(other: BigDecimal, precision: Int): String {
    // The product is rounded HALF_UP, the default of scaleByPrecision.
    return this.multiply(other).scaleByPrecision(precision)
}

fun String.multiplyScale0(other: Long): String {
    // e.g. "12.5" times 1 rounds HALF_UP to "13".
    return this.toSafeBigDecimal().multiplyScale(other, 0)
}

fun BigDecimal.multiplyScale0(other: Long): String {
    return this.multiplyScale(other, 0)
}

fun BigDecimal.plus(other: Int): BigDecimal {
    // The BigDecimal call resolves to the standard library operator, which adds; the Int goes
    // through its text to get scale 0.
    return this.plus(BigDecimal(other.toString()))
}
fun BigDecimal.plus(other: Long): BigDecimal {
    return this.plus(other.toBigDecimal())
}
fun BigDecimal.plus(other: Double): BigDecimal {
    // valueOf keeps the Double's shortest decimal form, so adding 0.1 adds exactly 0.1.
    return this.plus(BigDecimal.valueOf(other))
}
fun BigDecimal.minus(other: Int): BigDecimal {
    return this.minus(BigDecimal(other.toString()))
}
fun BigDecimal.minus(other: Long): BigDecimal {
    return this.minus(other.toBigDecimal())
}
fun BigDecimal.minus(other: Double): BigDecimal {
    return this.minus(BigDecimal.valueOf(other))
}
fun BigDecimal.multiply(other: Int): BigDecimal {
    return this.multiply(BigDecimal(other.toString()))
}
fun BigDecimal.multiply(other: Long): BigDecimal {
    return this.multiply(other.toBigDecimal())
}
fun BigDecimal.multiply(other: String): BigDecimal {
    // Malformed text is read as zero, so the product is then zero.
    return this.multiply(other.toSafeBigDecimal())
}
