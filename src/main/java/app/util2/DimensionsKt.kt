/*
 * Converts dp values to pixels by multiplying by the density of the application's display metrics.
 * The Int-returning forms truncate: with density 2.75, 3.dpInt is 8.25, which becomes 8.
 */
package app.util2

import android.util.DisplayMetrics
import splitties.init.appCtx
val displayMetrics: DisplayMetrics = appCtx.resources.displayMetrics

inline val Int.dpFloat get() = this * displayMetrics.density

inline val Int.dpInt get() = (this * displayMetrics.density).toInt()

inline val Float.dpFloat get() = this * displayMetrics.density

inline val Float.dpInt get() = (this * displayMetrics.density).toInt()

// reimb: for reimbursement.ui.ArchiveAlertDialog
/** [value] dp 换算成的像素（整数） */
@JvmName("dpIntOf")
fun getDpInt(value: Int): Int = value.dpInt

// search: for title.TitleManageFragment, app.videopreview
@JvmName("getDpIntOf")
fun Int.getDpInt(): Int = dpInt
