/*
 * Groups the top-level ui.theme shapes under one object so callers can write AppShapes.name. Most
 * entries re-expose an existing shape, while pill() builds a new 50 percent rounded shape on each
 * call.
 */
package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** 形状集合：各页面以 AppShapes.xxx 取用 AppShapes.kt 里的圆角 */
object AppShapes {
    @JvmField val Rounded8dp = ui.theme.Rounded8dp
    @JvmField val Rounded14dp = ui.theme.Rounded14dp
    val rounded4dp = ui.theme.Rounded4dp
    val rounded6dp = ui.theme.Rounded6dp
    val rounded8dp = ui.theme.Rounded8dp
    val rounded10dp = ui.theme.Rounded10dp
    val rounded12dp = ui.theme.Rounded12dp
    val rounded24dp = ui.theme.Rounded24dp
    val topHalfRounded8dp = ui.theme.TopHalfRounded8dp
    val topHalfRounded10dp = ui.theme.TopHalfRounded10dp
    val bottomHalfRounded8dp = ui.theme.BottomHalfRounded8dp

    /** 缩略图 */
    fun thumbnail(): Shape = ui.theme.Rounded4dp

    /** 胶囊形标签 */
    fun pill(): Shape = RoundedCornerShape(50)

    /** 描边小按钮 */
    fun buttonShape(): Shape = ui.theme.Rounded14dp
}
