/*
 * Gates an action behind up to three optional checks (sign-in, VIP membership and a file-count
 * limit) and runs the caller's success callback only when every configured check lets it through.
 * A Builder collects checks and callbacks into one chain instance, and build() or start() stores
 * the context and runs the checks at once, so callbacks must be registered before that call.
 * Checks run in the fixed order login, VIP, file count, and a check that was not configured passes
 * straight to the next one. Login may open LoginActivity and resume from its result, and the VIP
 * check may show a dialog and end the chain there. Only a login result other than RESULT_OK
 * reaches onError.
 */
package app.login

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.login.FileInterceptorBean
import com.nortator.fapiaohezi.login.LoginActivity
import com.nortator.fapiaohezi.login.LoginInterceptorBean
import com.nortator.fapiaohezi.login.VIPInterceptorBean
import app.dialog.ActivityLauncher
import app.dialog.ToastHelper
import app.vip.VIPAlertDialog
import valbevik.orFalse
import valbevik.orZero
import androidx.compose.ui.text.AnnotatedString

/**
 * Builder creates the instance and fills its fields; runChecks reads them when build() is called.
 */
class LoginInterceptorChain {
    /**
     * Each interceptor stays null unless its matching builder method was called, and a null
     * interceptor means that check is passed over.
     */
    private var loginInterceptor: LoginInterceptorBean? = null
    private var vipInterceptor: VIPInterceptorBean? = null
    private var fileInterceptor: FileInterceptorBean? = null
    /**
     * Runs after the file-count step lets the chain through; if it was never set, passing does
     * nothing visible.
     */
    private var onSuccess: (() -> Unit)? = null
    /**
     * Invoked only from the login result callback, never by the VIP or file-count steps.
     */
    private var onError: ((Error) -> Unit)? = null
    /**
     * Set by build() and used only to find a FragmentActivity for launching login or showing the
     * VIP dialog.
     */
    private var context: Context? = null

    companion object {
        const val TYPE_LOGIN = 0

        fun forContext(context: Context?): Builder {
            return Builder(context)
        }

        /**
         * The activity is passed on as a plain Context; findFragmentActivity uses it directly when
         * it is a FragmentActivity and otherwise falls back to the top activity.
         */
        fun forActivity(activity: FragmentActivity?): Builder {
            return Builder(activity)
        }

        // 调用方使用的其它入口名，均等同于 forContext / forActivity
        fun builder(context: Context?): Builder = Builder(context)

        fun newBuilder(context: Context?): Builder = Builder(context)

        fun create(context: Context?): Builder = Builder(context)

        fun from(context: Context?): Builder = Builder(context)

        fun of(context: Context?): Builder = Builder(context)

        fun fromActivity(activity: Context?): Builder = Builder(activity)
    }

    /**
     * Each Builder owns exactly one chain, so calling the same kind of with… method again
     * overwrites the earlier setting, and calling build() twice runs the same chain again.
     */
    class Builder(private val context: Context?) {
        private val chain = LoginInterceptorChain()

        /**
         * 登录拦截
         */
        fun withLogin(
            proceed: Boolean = true,
            loginPriority: String = LoginPriority.ONE_KEY.priority,
        ): Builder {
            // With defaults this yields proceed true and the ONE_KEY priority string, which is
            // later handed to LoginActivity.createIntent.
            chain.loginInterceptor = LoginInterceptorBean(proceed, loginPriority)
            return this
        }

        /**
         * VIP拦截
         */
        fun withVip(
            proceed: Boolean = true,
            title: String? = null,
            subTitle1: String? = null,
            subTitle2: String? = null,
            expiredIcon: Int? = null,
            expiredTextList: List<AnnotatedString>? = null,
            needCheck: Boolean = true,
            resendEmail: (() -> Unit)? = null,
            behaviourName: String?,
        ): Builder {
            // Every VIP alias ends here; for example the many-named overload maps subtitle "A"
            // with content "B" to subTitle1 "A" and subTitle2 "B", but with subtitle null, content
            // "B" and clickLabel "C" it gives subTitle1 "B" and subTitle2 "C".
            chain.vipInterceptor = VIPInterceptorBean(
                proceed,
                title = title,
                subTitle1 = subTitle1,
                subTitle2 = subTitle2,
                expiredIcon = expiredIcon,
                expiredTextList = expiredTextList,
                needCheck = needCheck,
                behaviourName = behaviourName,
                resendEmail = resendEmail
            )
            return this
        }

        /**
         * 文件数量拦截
         */
        fun withFileLimit(
            proceed: Boolean = true,
            totalCount: Int,
            maxCount: Int = 50,
        ): Builder {
            // The counts are not checked here; they are compared only when the chain runs, so
            // totalCount 51 against the default maxCount 50 blocks, while 50 passes.
            chain.fileInterceptor = FileInterceptorBean(
                proceed,
                totalCount,
                maxCount
            )
            return this
        }

        /**
         * 登录拦截：showDialog / ignoreNotiLogin / needGuide 均为 proceed（登录成功后是否继续执行 onSuccess）
         */
        fun withLogin(showDialog: Boolean): Builder = withLogin(proceed = showDialog)

        /**
         * A null LoginPriority falls back to ONE_KEY, matching the default of the main withLogin.
         */
        fun withLogin(ignoreNotiLogin: Boolean, loginPriority: LoginPriority? = null): Builder =
            withLogin(proceed = ignoreNotiLogin, loginPriority = (loginPriority ?: LoginPriority.ONE_KEY).priority)

        fun login(needGuide: Boolean = true): Builder = withLogin(proceed = needGuide)

        /**
         * Uses every default: proceed true and the ONE_KEY priority.
         */
        fun requireLogin(): Builder = withLogin()

        /**
         * VIP拦截（调用方的各种参数名）：
         * 标题 title；副标题 subtitle/basicSubtitle/tip/content 与 content/clickLabel/vipSubtitle；
         * 图标 iconRes/iconUrl；过期说明 items/sections/contentList/contents/features；
         * 埋点 source/trackSource/loginSource/action/actionLabel/title2；
         * exemptWhenVip 为 needCheck（为 false 时不拦截）。
         */
        fun withVip(
            inBrowser: Boolean = true,
            title: String? = null,
            subtitle: String? = null,
            content: String? = null,
            clickLabel: String? = null,
            iconRes: Int? = null,
            iconUrl: Int? = null,
            basicSubtitle: String? = null,
            vipSubtitle: String? = null,
            tip: String? = null,
            items: List<AnnotatedString>? = null,
            sections: List<AnnotatedString>? = null,
            contentList: List<AnnotatedString>? = null,
            contents: List<AnnotatedString>? = null,
            features: List<AnnotatedString>? = null,
            exemptWhenVip: Boolean = true,
            source: String? = null,
            trackSource: String? = null,
            loginSource: String? = null,
            action: String? = null,
            actionLabel: String? = null,
            title2: String? = null,
        ): Builder = withVip(
            proceed = inBrowser,
            title = title,
            subTitle1 = subtitle ?: basicSubtitle ?: tip ?: content,
            subTitle2 = if (subtitle != null) content else clickLabel ?: vipSubtitle,
            expiredIcon = iconRes ?: iconUrl,
            expiredTextList = items ?: sections ?: contentList ?: contents ?: features,
            needCheck = exemptWhenVip,
            behaviourName = source ?: trackSource ?: loginSource ?: action ?: actionLabel ?: title2,
        )

        /**
         * VIP拦截：升级弹窗
         */
        fun withUpgradeDialog(
            title: String?,
            message: String? = null,
            tip: String? = null,
            items: List<AnnotatedString>? = null,
            tag: String? = null,
        ): Builder = withVip(
            title = title,
            subTitle1 = message,
            subTitle2 = tip,
            expiredTextList = items,
            behaviourName = tag,
        )

        /**
         * VIP拦截：会员弹窗
         */
        fun showDialog(
            title: String?,
            message: String? = null,
            detail: String? = null,
            iconRes: Int? = null,
            descriptions: List<AnnotatedString>? = null,
            dialogTag: String? = null,
        ): Builder = withVip(
            title = title,
            subTitle1 = message,
            subTitle2 = detail,
            expiredIcon = iconRes,
            expiredTextList = descriptions,
            behaviourName = dialogTag,
        )

        /**
         * VIP拦截：会员弹窗，onMismatch 为弹窗上“转发此邮件到其它邮箱”的动作
         */
        fun content(
            title: String?,
            descriptionV2: List<AnnotatedString>? = null,
            onMismatch: (() -> Unit)? = null,
            mismatchKey: String? = null,
        ): Builder = withVip(
            title = title,
            expiredTextList = descriptionV2,
            resendEmail = onMismatch,
            behaviourName = mismatchKey,
        )

        /**
         * VIP拦截：按位置给出 proceed、标题、两行副标题
         */
        fun configureDialog(
            proceed: Boolean,
            title: String?,
            subTitle1: String?,
            subTitle2: String?,
            desc: List<AnnotatedString>? = null,
            source: String? = null,
        ): Builder = withVip(
            proceed = proceed,
            title = title,
            subTitle1 = subTitle1,
            subTitle2 = subTitle2,
            expiredTextList = desc,
            behaviourName = source,
        )

        /**
         * 文件数量拦截：本次选择的数量
         */
        fun withFileLimit(selectedCount: Int, maxCount: Int = 50): Builder =
            withFileLimit(proceed = true, totalCount = selectedCount, maxCount = maxCount)

        fun onPassed(action: () -> Unit): Builder = onSuccess(action)

        /**
         * Same as build(), so the checks start immediately.
         */
        fun start(): LoginInterceptorChain = build()

        /**
         * 成功回调
         */
        fun onSuccess(action: () -> Unit): Builder {
            // Replaces any earlier callback; only the last one registered runs.
            chain.onSuccess = action
            return this
        }

        /**
         * 失败回调
         */
        fun onError(action: (Error) -> Unit): Builder {
            chain.onError = action
            return this
        }

        /**
         * 构建并执行检查
         */
        fun build(): LoginInterceptorChain {
            // The context is copied into the chain only here, so checks see the builder's context.
            chain.context = context
            // Runs synchronously until the first step that waits for an activity result or a
            // dialog.
            chain.runChecks()
            return chain
        }

        // talvelioA: for talvelio/FapiaoSelectionToggle (VIP 弹窗：小标题、大标题、按钮文字)
        fun withVip(
            smallTitle: String?,
            bigTitle: String? = null,
            buttonText: String? = null,
            contents: List<AnnotatedString>? = null,
            source: String? = null,
        ): Builder = withVip(
            title = bigTitle,
            subtitle = smallTitle,
            clickLabel = buttonText,
            contents = contents,
            source = source,
        )
    }

    /**
     * Both continuations of checkLogin and of checkVip lead to the same next step, because each
     * check calls onFail only when it was not configured; a check that actually blocks calls
     * neither continuation, so the chain simply stops there.
     */
    private fun runChecks() {
        checkLogin(
            onFail = {
                checkVip(
                    onFail = { checkFileCount(onFail = { onSuccess?.invoke() }, onSuccess = { onSuccess?.invoke() }) },
                    onSuccess = { checkFileCount(onFail = { onSuccess?.invoke() }, onSuccess = { onSuccess?.invoke() }) }
                )
            },
            onSuccess = {
                checkVip(
                    onFail = { checkFileCount(onFail = { onSuccess?.invoke() }, onSuccess = { onSuccess?.invoke() }) },
                    onSuccess = { checkFileCount(onFail = { onSuccess?.invoke() }, onSuccess = { onSuccess?.invoke() }) }
                )
            }
        )
    }

    /**
     * 校验文件数量
     */
    private fun checkFileCount(onFail: (() -> Unit)?, onSuccess: (() -> Unit)?) {
        // A missing file interceptor calls onFail, which runChecks treats the same as a pass.
        val bean = fileInterceptor
        if (bean == null) {
            onFail?.invoke()
            return
        }
        // Both counts go through orZero before the comparison; for example 3 selected against a
        // maximum of 50 continues.
        val totalCount = bean.totalCount.orZero()
        val maxCount = bean.maxCount.orZero()
        if (totalCount > maxCount) {
            // Over the limit the chain ends after the toast, with neither continuation nor
            // onError.
            ToastHelper.fpToast("最多可导入50个附件/次")
        } else {
            onSuccess?.invoke()
        }

    }

    /**
     * 执行登录拦截
     */
    private fun checkLogin(onFail: (() -> Unit)?, onSuccess: (() -> Unit)?) {
        val bean = loginInterceptor
        if (bean == null) {
            // runChecks passes an unconfigured login check on to the VIP step.
            onFail?.invoke()
            return
        }
        // A stored user id counts as signed in, so no login screen is opened.
        if (AccountStore.hasStoredUserId()) {
            onSuccess?.invoke()
        } else {
            val activity = findFragmentActivity()
            // Without a FragmentActivity nothing can host the launcher, and the chain ends with no
            // callback at all.
            if (activity == null) {
                return
            }
            // 跳转登录页面
            ActivityLauncher(activity).launch(
                intent = LoginActivity.createIntent(activity, bean.loginPriority ?: ""),
                callback = object : ActivityLauncher.ResultCallback {
                    // Runs when LoginActivity returns, so the VIP and file checks that follow
                    // happen only after that point.
                    override fun onResult(resultCode: Int, data: Intent?) {
                        if (resultCode == android.app.Activity.RESULT_OK) {
                            // The interceptor field is read again when the result arrives instead
                            // of reusing the value captured before the launch.
                            val bean = loginInterceptor
                            // A successful sign-in still stops here unless the proceed flag was
                            // set; when it is set, the VIP and file checks follow.
                            if (bean?.loginProceed.orFalse()) {
                                onSuccess?.invoke()
                            }
                        } else {
                            // Any non-OK result, such as the user backing out, reports Error with
                            // code 0 and ends the chain.
                            onError?.invoke(Error(0, "登录失败"))
                        }
                    }
                }
            )
        }
    }

    /**
     * 执行VIP拦截
     */
    private fun checkVip(onFail: (() -> Unit)?, onSuccess: (() -> Unit)?) {
        val bean = vipInterceptor
        if (bean == null) {
            // runChecks passes an unconfigured VIP check on to the file-count step.
            onFail?.invoke()
            return
        }
        // The dialog appears only for an account without an active VIP and with needCheck true, so
        // a VIP account passes, and so does any account when needCheck is false.
        if (!AccountStore.isVipActive() && bean.needCheck.orFalse()) {
            val activity = findFragmentActivity()
            // With no FragmentActivity to show the dialog, the chain ends silently.
            if (activity == null) return
            // launchWhenStarted holds the dialog back until the activity is at least STARTED;
            // nothing continues the chain after the dialog is shown.
            activity.lifecycleScope.launchWhenStarted {
                // Both branches build the same dialog; only a non-null resendEmail also gets wired
                // to the forward click.
                if (bean.resendEmail == null) {
                    VIPAlertDialog.create(
                        title = bean.title,
                        subTitle1 = bean.subTitle1,
                        subTitle2 = bean.subTitle2,
                        expiredIcon = bean.expiredIcon,
                        expiredTextList = bean.expiredTextList,
                        behaviourName = bean.behaviourName
                    ).showFromActivity(activity)
                } else {
                    VIPAlertDialog.create(
                        title = bean.title,
                        subTitle1 = bean.subTitle1,
                        subTitle2 = bean.subTitle2,
                        expiredIcon = bean.expiredIcon,
                        expiredTextList = bean.expiredTextList,
                        behaviourName = bean.behaviourName
                    )
                        .setOnForwardClick(bean.resendEmail)
                        .showFromActivity(activity)
                }
            }
        } else {
            // Reached by VIP accounts or when needCheck is false, and hands over to the file-count
            // check.
            onSuccess?.invoke()
        }
    }

    /**
     * 获取 FragmentActivity
     */
    private fun findFragmentActivity(): FragmentActivity? =
        when (context) {
            is FragmentActivity -> context as FragmentActivity
            else -> ActivityUtils.getTopActivity() as? FragmentActivity
        }
}
