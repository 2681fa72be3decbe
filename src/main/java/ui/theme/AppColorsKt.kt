/*
 * Shared Compose colours as top-level constants, grouped by hue and numbered within each family.
 * Each value is an ARGB hex, with alpha in the top byte, so 0xFF is opaque and 0x00 fully
 * transparent.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

// 蓝色系
val Blue1 = Color(0xFF224CB8)
val Blue2 = Color(0xFF6886D3)
val Blue3 = Color(0xFFB5DAFF)
val Blue3_5 = Color(0xFFBAC9EE)
val Blue4 = Color(0xFFF3F9FF)
val Blue5 = Color(0xFFEDF2FA)
val Blue6 = Color(0xFF576B95)
/**
 * The _a30 suffix matches its alpha: 0x4D is 77 of 255, about 30%.
 */
val Blue7_a30 = Color(0x4D2D4BB1)
val Blue8 = Color(0xFF6880BE)
val Blue9 = Color(0xFFEBF2FD)
val Blue10 = Color(0xFF728ED6)
val Blue11 = Color(0xFF4D73BE)
val Blue12 = Color(0xFF5476CE)
val Blue13 = Color(0xFFA9C1FF)
val Blue14 = Color(0xFFDFEAFB)

// 灰色系
val Black = Color(0xFF000000)
val Black1 = Color(0xFF333333)
val Black2 = Color(0xFF666666)
/**
 * Used as the grey title colour in the push reminder dialog.
 */
val Black2_5 = Color(0xFF999999)
val Black3 = Color(0xFFB2B2B2)
val Black4 = Color(0xFFE1E1E1)
val Black5 = Color(0xFFF4F4F4)
val Black6 = Color(0xFF888888)
val Black7 = Color(0xFF989898)
val Black8 = Color(0xFFD6D6D6)
val Black9 = Color(0xFF858585)
val Black10 = Color(0xFFF6F6F6)
val Black11 = Color(0xFF504F4F)
val Black12 = Color(0xFF252525)
val Black13 = Color(0xFFF5F5F5)
val Black14 = Color(0xFFA4A4A4)


val Divider1 = Color(0xFFF0F0F0)  // 分割线
val Border1 = Color(0xFF9297A8)
val Border2 = Color(0xFFDDDDDD)

val Orange1 = Color(0xFFFF8227)
val Orange2 = Color(0xFFFFA55C)
val Orange3 = Color(0xFFFFC8A0)
val Orange4 = Color(0xFFFFF2E7)

val Red1 = Color(0xFFFF3B30)
val Red2 = Color(0xFFFF7972)
val Red3 = Color(0xFFFA5151)
/**
 * Red4 is declared var, unlike its neighbours, so any code can reassign it and every later read
 * sees the new value.
 */
var Red4 = Color(0xFFFFF3F3)
val Red5 = Color(0xFFB21111)

val Brown1 = Color(0xFF97522C)
val Brown2 = Color(0xFF510000)

val Gold1 = Color(0xFF9C8667)
val Gold2 = Color(0xFFCEA977)
val Gold3 = Color(0xFFE7D9B5)
val Gold4 = Color(0xFFFCEFD2)
val Gold5 = Color(0xFFFFF9ED)

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val White = Color(0xFFFFFFFF)
/**
 * 0x66 is 102 of 255, which gives 40% alpha, as the suffix says.
 */
val White_a40 = Color(0x66FFFFFF)
/**
 * 0xB3 is 179 of 255, about 70% alpha.
 */
val White_a70 = Color(0xB3FFFFFF)

/**
 * Points to the same value as Blue2, so both always show the same colour.
 */
val DimBackground = Blue2
/**
 * Alpha 0x00 makes this fully transparent, so a gradient from here to the opaque EndGradient fades
 * in from nothing.
 */
val StartGradient = Color(0x00C7DAFF)
val EndGradient = Color(0xFFA9B1B9)
/**
 * 0x80 is 128 of 255, the 50% in the note.
 */
val BlackBackground = Color(0x80000000)  // 遮罩黑背景 50%

val Purple1 = Color(0xFFD0DBFF)
val Purple2 = Color(0xFF8D2CC6)
val Purple3 = Color(0xFFFBECFF)
val Green1 = Color(0xFF00CA69)
val Green2 = Color(0xFFD1FFEB)
