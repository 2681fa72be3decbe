/*
 * Gates an action on the number of linked attachments. The Builder collects the count and the
 * proceed/error callbacks, and build() stores the context and runs the check at once. VIP users
 * above 20 get a toast and onError. Non-VIP users above 3 are sent to the VIP upgrade chain, where
 * success calls onProceed and failure calls onError. Otherwise onProceed runs directly. Callbacks
 * must be set before build(), because the check runs inside it.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.fpToast
import app.login.AccountStore
import app.login.LoginInterceptorChain
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.reimbursement.ReceiptInterceptorBean
import valbevik.orZero
import splitties.init.appCtx

/**
 * 报销流程拦截器（Interceptor），以流式API构建。
 */
class ReimbursementInterceptor {
    /**
     * Read only by findHostActivity; it is assigned in build() just before the check runs.
     */
    private var context: Context? = null
    private var onProceed: (() -> Unit)? = null
    private var onError: ((error: Error) -> Unit)? = null

    /**
     * When null, orZero turns the count into 0, so the check falls through to onProceed.
     */
    private var receipt: ReceiptInterceptorBean? = null

    /** 1. 校验付费附单上限 */
    private fun checkReceiptLimit() {
        // Worked cases: a VIP with 21 attachments takes this branch. A VIP with 20, or a non-VIP
        // with 3, proceeds directly. A non-VIP with 4 takes the upgrade branch below, where the
        // host activity passed to the chain may be null.
        if (AccountStore.isVipActive() && receipt?.totalReceiptCount.orZero() > 20) {
            // 超过20提示
            fpToast(R.string.message_receipt_limit)
            // The error has code 0 and carries the same limit message that the toast shows.
            onError?.invoke(Error(0, appCtx.resources.getString(R.string.message_receipt_limit)))
        } else if (!AccountStore.isVipActive() && receipt?.totalReceiptCount.orZero() > 3) {
            // 非会员 超过3拉会员
            LoginInterceptorChain.fromActivity(findHostActivity()).withVip(
                true,
                appCtx.resources.getString(R.string.basic_user_vip_upgrade),
                appCtx.resources.getString(R.string.basic_user_vip_upgrade_message),
                appCtx.resources.getString(R.string.lbl_go_vip),
                items = listOf(buildAnnotatedString { append("基础版每张发票可关联3张附单\n升级会员后可关联20张附单") }),
                title2 = "会员弹窗|添加更多附单"
            ).onSuccess { onProceed?.invoke() }
                .onError { onError?.invoke(it) }
                .build()
        } else {
            // Reached when the count is within the user's tier limit; if no onProceed was set,
            // nothing happens.
            onProceed?.invoke()
        }
    }

    /**
     * 尝试找到宿主Activity。
     */
    private fun findHostActivity(): FragmentActivity? {
        // Prefers the stored context when it is itself a FragmentActivity. Otherwise it falls back
        // to the current top activity, and returns null if that is not a FragmentActivity.
        return if (context is FragmentActivity) {
            // An explicit cast is needed because context is a mutable property, so Kotlin cannot
            // smart-cast it.
            context as FragmentActivity
        } else {
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) activity else null
        }
    }

    /**
     * Owns one interceptor created up front, and each setter mutates it and returns this for
     * chaining. Calling build() again reruns the check on the same instance and invokes the
     * callbacks again.
     */
    class Builder(private val context: Context?) {
        private val interceptor = ReimbursementInterceptor()

        fun withReceiptInterceptor(proceed: Boolean = true, totalReceiptCount: Int): Builder {
            // A second call replaces the earlier bean; only totalReceiptCount is read by the
            // check.
            interceptor.receipt = ReceiptInterceptorBean(proceed, totalReceiptCount)
            return this
        }

        fun setOnProceed(action: () -> Unit): Builder {
            interceptor.onProceed = action
            return this
        }

        fun setOnError(action: (error: Error) -> Unit): Builder {
            interceptor.onError = action
            return this
        }

        fun build(): ReimbursementInterceptor {
            // Stored only here, right before the check, so the context given to the Builder is in
            // place when findHostActivity reads it.
            interceptor.context = context
            // The check runs synchronously, so onProceed or onError may already have fired before
            // build() returns.
            interceptor.checkReceiptLimit()
            return interceptor
        }

        // 同上，上传附单前检查附单数量时使用的名称

        fun withReceiptInterceptor(itemCount: Int): Builder = withReceiptInterceptor(true, itemCount)

        /**
         * request, onGranted, onDenied and start simply delegate to withReceiptInterceptor,
         * setOnProceed, setOnError and build.
         */
        fun request(proceed: Boolean, totalReceiptCount: Int): Builder = withReceiptInterceptor(proceed, totalReceiptCount)

        fun onGranted(action: () -> Unit): Builder = setOnProceed(action)

        fun onDenied(action: (error: Error) -> Unit): Builder = setOnError(action)

        fun start(): ReimbursementInterceptor = build()
    }

    companion object {
        /**
         * fromContext, with and create all produce the same Builder.
         */
        fun fromContext(context: Context?): Builder {
            return Builder(context)
        }

        fun fromFragment(fragment: Fragment?): Builder {
            // A null or detached fragment yields a null activity, so findHostActivity falls back
            // to the top activity.
            return Builder(fragment?.activity)
        }

        fun fromActivity(activity: FragmentActivity?): Builder {
            return Builder(activity)
        }

        fun with(context: Context?): Builder = Builder(context)

        fun create(context: Context?): Builder = Builder(context)
    }
}
