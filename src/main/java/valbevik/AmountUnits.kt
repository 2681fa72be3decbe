/*
 * Lenient amount parsing and two-decimal formatting, switching to a 万 suffix from ten thousand up.
 */
package valbevik

import java.math.BigDecimal
import java.math.RoundingMode

/** 金额字符串转数值，不是数字时为 0 */
fun String?.orZeroDouble(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

/** 金额显示：一万及以上以“万”为单位，保留两位小数 */
fun Double.unitContent(): String =
    if (this >= 10000) {
        // E.g. 12345.678 gives 1.23万; dividing by 10000 always terminates, so divide needs no
        // scale.
        BigDecimal(this).divide(BigDecimal(10000)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万"
    } else {
        BigDecimal(this).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
