/*
 * Shows a modal message with an optional title and up to two buttons, configured through the
 * nested Builder. The Builder's setters write into private fields of one MessageDialog that it
 * creates up front. build() then calls setUp(), which inflates the layout and applies those fields
 * to the views. A button appears only when its label was set, and clicking it runs the stored
 * action before dismissing. Fields changed after build() do not reach the views unless initView()
 * runs again.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.nortator.fapiaohezi.R
import android.view.View
import android.widget.TextView
import splitties.init.appCtx
import valbevik.clickNoRepeat
class MessageDialog(ctx: Context, styleId: Int = R.style.trans_dialog) : Dialog(ctx, styleId) {
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvOK: TextView? = null
    private var tvCancel: TextView? = null
    private var line: View? = null

    private var okAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var msgTitle: String? = null
    private var msgContent: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    private var okTextColor: Int? = null
    private var cancelTextColor: Int? = null
    /**
     * Defaults to false, so back-press cancelling stays off unless the Builder enables it; outside
     * touches are disabled in initView() regardless.
     */
    private var isCancelable = false

    fun setUp() {
        initView()
    }

    fun initView() {
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and the safe calls skip every view update.
        setContentView(R.layout.dialog_message)
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(false)
        // A null or empty label hides its button, so setPositiveButton("") with a Cancel label
        // shows only Cancel and also hides the divider.
        val hasOK = !okText.isNullOrEmpty()
        val hasCancel = !cancelText.isNullOrEmpty()

        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvOK = findViewById(R.id.tv_ok)
        tvCancel = findViewById(R.id.tv_cancel)
        line = findViewById(R.id.line)

        tvTitle?.visibility = if (msgTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvTitle?.text = msgTitle
        tvContent?.text = msgContent
        if (hasOK) {
            tvOK?.visibility = View.VISIBLE
            tvOK?.text = okText
            // The Builder always sets label and color together, so whenever this button is visible
            // its color is non-null and the 0 fallback is not used.
            tvOK?.setTextColor(okTextColor ?: 0)
        } else {
            tvOK?.visibility = View.GONE
        }
        if (hasCancel) {
            tvCancel?.visibility = View.VISIBLE
            tvCancel?.text = cancelText
            tvCancel?.setTextColor(cancelTextColor ?: 0)
        } else {
            tvCancel?.visibility = View.GONE
        }
        // The divider between the buttons is only shown when both buttons are present
        line?.visibility = if (hasOK && hasCancel) View.VISIBLE else View.GONE

        // The stored action runs first and the dialog closes afterwards; with no action set, the
        // click just closes it.
        tvOK?.clickNoRepeat {
            okAction?.invoke()
            dismiss()
        }

        tvCancel?.clickNoRepeat {
            cancelAction?.invoke()
            dismiss()
        }
    }

    class Builder(private val context: Context) {
        /**
         * Each Builder creates one dialog eagerly with the default style, and build() returns that
         * same instance on every call.
         */
        private val messageDialog = MessageDialog(context)

        fun build(): MessageDialog {
            messageDialog.setUp()
            return messageDialog
        }

        fun setCancelable(cancelable: Boolean): Builder {
            messageDialog.isCancelable = cancelable
            return this
        }

        fun setMessage(contentRes: Int): Builder {
            return setMessage(context.getString(contentRes))
        }

        fun setMessage(content: String): Builder {
            messageDialog.msgContent = content
            return this
        }

        fun setPositiveButton(nameRes: Int = R.string.ok, colorRes: Int = R.color.purple): Builder {
            // Resolves the label and color through appCtx, while setMessage and setTitle resolve
            // through the Builder's context.
            return setPositiveButton(appCtx.resources.getString(nameRes), appCtx.color(colorRes))
        }

        fun setPositiveButton(name: String = appCtx.resources.getString(R.string.ok), color: Int = appCtx.color(R.color.purple)): Builder {
            messageDialog.okText = name
            messageDialog.okTextColor = color
            return this
        }

        fun setOnPositiveClick(listener: () -> Unit): Builder {
            messageDialog.okAction = listener
            return this
        }

        fun setNegativeButton(nameRes: Int = R.string.cancel, colorRes: Int = R.color.bgGray): Builder {
            return setNegativeButton(appCtx.resources.getString(nameRes), appCtx.color(colorRes))
        }

        fun setNegativeButton(name: String = appCtx.resources.getString(R.string.cancel), color: Int = appCtx.color(R.color.bgGray)): Builder {
            messageDialog.cancelText = name
            messageDialog.cancelTextColor = color
            return this
        }

        fun setOnNegativeClick(listener: () -> Unit): Builder {
            messageDialog.cancelAction = listener
            return this
        }

        fun setTitle(titleRes: Int): Builder {
            return setTitle(context.getString(titleRes))
        }

        fun setTitle(title: String): Builder {
            messageDialog.msgTitle = title
            return this
        }

    }
}

/**
 * Turns a color resource id into the ARGB int that setTextColor expects.
 */
private fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
