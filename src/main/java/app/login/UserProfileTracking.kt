package app.login

/**
 * 记录用户信息弹窗里的操作：埋点立即上报（upload），也不会弹出提示（eatToast），两种写法都直接记录。
 */
internal fun trackEvent(title: String, upload: Boolean = true, eatToast: Boolean = true) = app.tracking.trackEvent(title)
