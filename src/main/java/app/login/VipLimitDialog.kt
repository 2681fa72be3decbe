/*
 * Wraps one LoginInterceptorChain in a VIP-check dialog builder. Configure the chain through
 * setContent and onConfirm first, then call show, which builds it.
 */
package app.login

import android.content.Context
import androidx.compose.ui.text.AnnotatedString

/**
 * 会员限制弹窗：非会员时弹出会员弹窗（标题、说明、附加说明行），开通会员后才执行 [onConfirm] 的动作；会员直接执行。
 * 建立在 [LoginInterceptorChain] 的 VIP 拦截上。
 */
class VipLimitDialog private constructor(context: Context?) {
    /**
     * There is one chain per dialog instance, made from the context given to newBuilder, which may
     * be null.
     */
    private val chain = LoginInterceptorChain.builder(context)

    fun setContent(
        title: String?,
        message: String?,
        buttonText: String?,
        extraLines: List<AnnotatedString>?,
        jumpType: String?
    ): VipLimitDialog = apply {
        // message becomes the first subtitle, extraLines the expired-text list, and jumpType the
        // behaviour name.
        chain.withVip(title = title, subTitle1 = message, expiredTextList = extraLines, behaviourName = jumpType)
    }

    fun onConfirm(action: () -> Unit): VipLimitDialog = apply { chain.onSuccess(action) }

    /**
     * Must come after setContent and onConfirm, because build uses the chain as configured so far.
     */
    fun show() {
        chain.build()
    }

    companion object {
        fun newBuilder(context: Context?): VipLimitDialog = VipLimitDialog(context)
    }
}
