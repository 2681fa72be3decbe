package app.login

/** 记录用户信息弹窗里的操作；upload 为 true 的事件需要上报（埋点统一上报） */
internal fun trackEvent(title: String, upload: Boolean) {
    if (upload) app.tracking.trackEvent(title)
}
