/*
 * Aliases over LoginInterceptorChain.Builder: with creates a builder for the context, check adds
 * the login requirement through withLogin, and onPass registers the action through onPassed.
 */
package login

import android.content.Context
import app.login.LoginInterceptorChain

/**
 * 需要登录的操作：LoginGuard.with(context).check().onPass { … }.start()（经由 LoginInterceptorChain）
 */
object LoginGuard {
    fun with(context: Context?): LoginInterceptorChain.Builder = LoginInterceptorChain.builder(context)
}

/** 检查登录 */
fun LoginInterceptorChain.Builder.check(): LoginInterceptorChain.Builder = withLogin()

/** 登录后执行 */
fun LoginInterceptorChain.Builder.onPass(action: () -> Unit): LoginInterceptorChain.Builder = onPassed(action)
