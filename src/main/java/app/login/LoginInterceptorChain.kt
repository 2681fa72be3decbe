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

class LoginInterceptorChain {
    private var loginInterceptor: LoginInterceptorBean? = null
    private var vipInterceptor: VIPInterceptorBean? = null
    private var fileInterceptor: FileInterceptorBean? = null
    private var onSuccess: (() -> Unit)? = null
    private var onError: ((Error) -> Unit)? = null
    private var context: Context? = null

    companion object {
        const val TYPE_LOGIN = 0

        fun forContext(context: Context?): Builder {
            return Builder(context)
        }

        fun forActivity(activity: FragmentActivity?): Builder {
            return Builder(activity)
        }
    }

    class Builder(private val context: Context?) {
        private val chain = LoginInterceptorChain()

        /**
         * 登录拦截
         */
        fun withLogin(
            proceed: Boolean = true,
            loginPriority: String = LoginPriority.ONE_KEY.priority,
        ): Builder {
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
            chain.fileInterceptor = FileInterceptorBean(
                proceed,
                totalCount,
                maxCount
            )
            return this
        }

        /**
         * 成功回调
         */
        fun onSuccess(action: () -> Unit): Builder {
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
            chain.context = context
            chain.runChecks()
            return chain
        }
    }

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
        val bean = fileInterceptor
        if (bean == null) {
            onFail?.invoke()
            return
        }
        val totalCount = bean.totalCount.orZero()
        val maxCount = bean.maxCount.orZero()
        if (totalCount > maxCount) {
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
            onFail?.invoke()
            return
        }
        if (AccountStore.hasStoredUserId()) {
            onSuccess?.invoke()
        } else {
            val activity = findFragmentActivity()
            if (activity == null) {
                return
            }
            // 跳转登录页面
            ActivityLauncher(activity).launch(
                intent = LoginActivity.createIntent(activity, bean.loginPriority ?: ""),
                callback = object : ActivityLauncher.ResultCallback {
                    override fun onResult(resultCode: Int, data: Intent?) {
                        if (resultCode == android.app.Activity.RESULT_OK) {
                            val bean = loginInterceptor
                            if (bean?.loginProceed.orFalse()) {
                                onSuccess?.invoke()
                            }
                        } else {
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
            onFail?.invoke()
            return
        }
        if (!AccountStore.isVipActive() && bean.needCheck.orFalse()) {
            val activity = findFragmentActivity()
            if (activity == null) return
            activity.lifecycleScope.launchWhenStarted {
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
