/*
 * Shows centered text toasts, either through a custom view on a single tracked Toast or through
 * ToastUtils. currentToast holds the last custom toast so the next one can cancel it. A delayed
 * main-thread callback tagged "hxToast" clears that reference after the display time.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.HandlerCompat
import com.nortator.fapiaohezi.R
import splitties.init.appCtx
import app.util2.dpFloat
import app.util2.dpInt
import com.blankj.utilcode.util.ToastUtils

private val mainHandler = Handler(Looper.getMainLooper())
private var currentToast: Toast? = null

/**
 * Sets currentToast as a side effect and returns it; the caller then assigns the same value again.
 */
private fun makeToast(msg: CharSequence): Toast {
    currentToast = Toast(appCtx)
    val wrapper = FrameLayout(appCtx)
    val tvMsg = TextView(appCtx)
    tvMsg.setPadding(20.dpInt, 14.dpInt, 20.dpInt, 14.dpInt)
    tvMsg.setTextColor(Color.WHITE)
    tvMsg.gravity = Gravity.CENTER
    tvMsg.text = msg
    tvMsg.background = GradientDrawable().apply {
        cornerRadius = 6.dpFloat
        setColor(Color.parseColor("#B3000000"))
    }
    currentToast?.setGravity(Gravity.CENTER, 0, 0)
    wrapper.addView(tvMsg,
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    (tvMsg.layoutParams as FrameLayout.LayoutParams).apply {
        gravity = Gravity.CENTER
        setMargins(24.dpInt, 15.dpInt, 24.dpInt, 15.dpInt)
    }
    currentToast?.setView(wrapper)
    return currentToast!!
}

private fun showToastWithDuration(msg: CharSequence?, duration: Int) {
    if (msg.isNullOrBlank()) return
    // Cancelling the old toast and its pending clear callback keeps an earlier timer from nulling
    // the new toast's reference.
    currentToast?.cancel()
    mainHandler.removeCallbacksAndMessages("hxToast")
    currentToast = makeToast(msg)
    currentToast?.duration = duration
    currentToast?.show()
    // Toast.LENGTH_SHORT is 0 and maps to 2000 ms; any other duration is treated as long, at 3500
    // ms.
    val showTime = when (duration) {
        0 -> 2000L
        else -> 3500L
    }
    // Forget the toast once it has finished showing
    HandlerCompat.postDelayed(mainHandler, {
        currentToast = null
    }, "hxToast", showTime)
}

fun toast(msg: CharSequence?) {
    showToastWithDuration(msg, Toast.LENGTH_SHORT)
}

fun longToast(msg: CharSequence?) {
    showToastWithDuration(msg, Toast.LENGTH_LONG)
}

fun fpToast(msg: CharSequence?) {
    // Only null or empty text is skipped here, so a blank string that toast() would ignore is
    // still shown.
    if (msg.isNullOrEmpty()) return
    ToastUtils.make()
        .setGravity(Gravity.CENTER, 0, 0)
        .setBgResource(R.drawable.toast_bg)
        .setTextColor(Color.WHITE)
        .show(msg)
}

fun fpToast(@StringRes msgResId: Int) {
    ToastUtils.make()
        .setGravity(Gravity.CENTER, 0, 0)
        .setBgResource(R.drawable.toast_bg)
        .setTextColor(Color.WHITE)
        .show(msgResId)
}

/** 写法 "消息".fpToast() */
@JvmName("fpToastText")
fun CharSequence?.fpToast() = fpToast(this)

/** Java 方式调用（ToastHelper.fpToast(msg)）的入口 */
object ToastHelper {
    // The package-qualified call is needed, because an unqualified fpToast here would resolve to
    // this member and call itself.
    fun fpToast(msg: CharSequence?) = app.dialog.fpToast(msg)
    fun fpToast(@StringRes msgResId: Int) = app.dialog.fpToast(msgResId)
}
