/*
 * Shared RoundedCornerShape values, named by corner radius and by which corners are rounded.
 */
package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

// 圆角
val Rounded1dp = RoundedCornerShape(1.dp)
val Rounded2dp = RoundedCornerShape(2.dp)
/**
 * dp also takes a Double, so a fractional radius like 2.5 works.
 */
val Rounded2_5dp = RoundedCornerShape(2.5.dp)
val Rounded4dp = RoundedCornerShape(4.dp)
val Rounded5dp = RoundedCornerShape(5.dp)
val Rounded6dp = RoundedCornerShape(6.dp)
val Rounded8dp = RoundedCornerShape(8.dp)
val Rounded10dp = RoundedCornerShape(10.dp)
val Rounded12dp = RoundedCornerShape(12.dp)
val Rounded13dp = RoundedCornerShape(13.dp)
val Rounded14dp = RoundedCornerShape(14.dp)
val Rounded15dp = RoundedCornerShape(15.dp)
val Rounded16dp = RoundedCornerShape(16.dp)
val Rounded19dp = RoundedCornerShape(19.dp)
val Rounded20dp = RoundedCornerShape(20.dp)
val Rounded21dp = RoundedCornerShape(21.dp)
val Rounded24dp = RoundedCornerShape(24.dp)

// 上半部分圆角（底部弹窗）
val TopHalfRounded6dp = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
val TopHalfRounded8dp = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
val TopHalfRounded10dp = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
val TopHalfRounded16dp = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

// 下半部分圆角
val BottomHalfRounded8dp = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
val BottomHalfRounded10dp = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)

// 左/右半部分圆角
val LeftHalfRounded5dp = RoundedCornerShape(topStart = 5.dp, bottomStart = 5.dp)
val RightHalfRounded7dp = RoundedCornerShape(topEnd = 7.dp, bottomEnd = 7.dp)
