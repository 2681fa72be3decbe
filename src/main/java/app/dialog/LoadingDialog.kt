/*
 * Shows a non-cancelable spinner with a message in a small rounded panel, counting how many
 * callers asked for it so that it closes only when the last of them is done. showMessage raises
 * the count and shows the dialog, and tryDismiss lowers it and dismisses at zero or when forced.
 * The spin animation is started and cancelled from the window attach and detach callbacks, so it
 * runs only while the dialog is on screen.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortator.fapiaohezi.R
import app.util2.dpFloat
import app.util2.dpInt

class LoadingDialog(context: Context) : Dialog(context) {

    private val iconView: ImageView

    private val messageView: TextView

    // Number of pending showMessage calls not yet matched by tryDismiss
    private var showCount = 0

    /**
     * Turns a full circle about the view's center once per second at constant speed, repeating
     * until cancelled.
     */
    private val spinAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        duration = 1000
    }

    /**
     * Two showMessage calls followed by tryDismiss(false) leave the count at 1 and the dialog
     * open; a second call reaches 0 and dismisses. A count that drops below zero is reset to 0,
     * and force closes the dialog regardless of the count.
     */
    fun tryDismiss(force: Boolean) {
        showCount--
        if (showCount <= 0 || force) {
            showCount = 0
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        iconView.startAnimation(spinAnimation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        spinAnimation.cancel()
    }

    /**
     * A later call while the dialog is already showing only replaces the text, but it still adds
     * to the count that tryDismiss must bring back down.
     */
    fun showMessage(msg: String) {
        messageView.text = msg
        showCount++
        if (!isShowing) {
            show()
        }
    }

    override fun show() {
        super.show()
    }

    /**
     * Property initializers and this block run in declaration order, so spinAnimation already
     * exists here, while iconView and messageView get their only values below.
     */
    init {
        setCancelable(false)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            background = GradientDrawable().apply {
                cornerRadius = 8.dpFloat
                setColor(Color.parseColor("#B2262732"))
            }
        }
        iconView = ImageView(context).apply {
            setImageResource(R.drawable.ic_loading)
        }
        layout.addView(iconView, LinearLayout.LayoutParams(28.dpInt, 28.dpInt).apply {
            topMargin = 20.dpInt
        })
        messageView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val mlp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mlp.topMargin = 12.dpInt
        mlp.bottomMargin = 20.dpInt
        mlp.leftMargin = 4.dpInt
        mlp.rightMargin = 4.dpInt
        layout.addView(messageView, mlp)
        setContentView(layout, ViewGroup.LayoutParams(140.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT))
        // With no dimming and a transparent window background, only the rounded panel is visible
        // over the screen.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
