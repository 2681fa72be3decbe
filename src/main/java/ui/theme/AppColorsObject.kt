/*
 * Gathers theme colors in one object: properties re-expose top-level ui.theme colors and functions
 * name them by purpose. Purposes can share a color, e.g. textPrimary, titleText and amountText all
 * return Black1.
 */
package ui.theme

import androidx.compose.ui.graphics.Color

/** 颜色集合：各页面以 AppColors.xxx 取用 AppColorsKt.kt 里的颜色，以及按用途命名的颜色 */
object AppColors {
    /**
     * Qualified with ui.theme because an unqualified Blue1 here would refer to this property
     * itself, not the top-level color.
     */
    val Blue1 = ui.theme.Blue1
    val Blue2 = ui.theme.Blue2
    val Blue4 = ui.theme.Blue4
    val Blue5 = ui.theme.Blue5
    val Blue6 = ui.theme.Blue6
    val Black2_5 = ui.theme.Black2_5
    val Black3 = ui.theme.Black3
    val Black4 = ui.theme.Black4
    val Black5 = ui.theme.Black5
    val White = ui.theme.White

    fun primary(): Color = ui.theme.Blue1
    fun textPrimary(): Color = ui.theme.Black1
    fun textSecondary(): Color = ui.theme.Black2
    fun titleText(): Color = ui.theme.Black1
    fun amountText(): Color = ui.theme.Black1
    fun secondaryText(): Color = ui.theme.Black2_5
    fun border(): Color = ui.theme.Black4
    fun newTag(): Color = ui.theme.Red1

    // 归类标签
    fun categoryBackground(): Color = ui.theme.Blue4
    fun categoryBorder(): Color = ui.theme.Blue3
    fun categoryText(): Color = ui.theme.Blue1
    fun uncategorizedBackground(): Color = ui.theme.Black5
    fun uncategorizedIcon(): Color = ui.theme.Black3

    // 提醒标签
    fun warning(): Color = ui.theme.Orange1
    fun warningBackground(): Color = ui.theme.Orange4
}
