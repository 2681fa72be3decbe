/*
 * Collects a VIP prompt's texts, a file count and a confirm action through chained setters, then
 * hands them to LoginInterceptorChain for the activity when show is called. The setters only store
 * values, and nothing reaches the chain until show runs, so all setters must be called before
 * show.
 */
package vip

import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import app.login.LoginInterceptorChain

/**
 * 会员提示：需要会员时先弹出开通会员的提示，并检查一次导入的文件数（基础版 10 个/次，会员 50 个/次），
 * 通过后执行 onConfirm（即 LoginInterceptorChain 的 withVip + withFileLimit）
 */
class VipDialog private constructor(private val activity: FragmentActivity) {

    private var title: String? = null
    private var content: String? = null
    private var highlightTexts: List<AnnotatedString>? = null
    /**
     * Defaults to true, so the VIP check is requested unless setVipContent turns it off.
     */
    private var needVip: Boolean = true
    private var eventName: String? = null
    private var fileCount: Int? = null
    private var onConfirm: (() -> Unit)? = null

    companion object {
        fun with(activity: FragmentActivity): VipDialog = VipDialog(activity)
    }

    fun setVipContent(
        title: String?,
        content: String?,
        highlightTexts: List<AnnotatedString>?,
        needVip: Boolean,
        eventName: String?,
    ): VipDialog {
        this.title = title
        this.content = content
        this.highlightTexts = highlightTexts
        this.needVip = needVip
        this.eventName = eventName
        return this
    }

    fun setFileCount(fileCount: Int): VipDialog {
        this.fileCount = fileCount
        return this
    }

    fun setOnConfirm(action: () -> Unit): VipDialog {
        onConfirm = action
        return this
    }

    fun show() {
        val builder = LoginInterceptorChain.forActivity(activity)
            .withVip(
                title = title,
                subTitle1 = content,
                expiredTextList = highlightTexts,
                needCheck = needVip,
                behaviourName = eventName
            )
        // Without setFileCount the count stays null and no file-limit step is added.
        fileCount?.let { builder.withFileLimit(totalCount = it) }
        // The success lambda reads the onConfirm field only when it fires, so a null action does
        // nothing.
        builder.onSuccess { onConfirm?.invoke() }.build()
    }
}
