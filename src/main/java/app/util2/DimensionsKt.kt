package app.util2

import android.util.DisplayMetrics
import splitties.init.appCtx
val displayMetrics: DisplayMetrics = appCtx.resources.displayMetrics

inline val Int.dpFloat get() = this * displayMetrics.density

inline val Int.dpInt get() = (this * displayMetrics.density).toInt()

inline val Float.dpFloat get() = this * displayMetrics.density

inline val Float.dpInt get() = (this * displayMetrics.density).toInt()

// search: for title.TitleManageFragment, app.videopreview（dp 换算成像素，同 dpInt）
@JvmName("dpToPxInt")
fun getDpInt(dp: Int): Int = dp.dpInt

@JvmName("getDpIntOf")
fun Int.getDpInt(): Int = dpInt
