/*
 * Sealed set of page status messages in which each class subtype has default text that callers may
 * override.
 */
package com.nortator.fapiaohezi.base

sealed class PageMessageState(val message: String) {
    class LoadingStatus(msg: String = "数据加载中") : PageMessageState(msg)

    class LoadFailedStatus(msg: String = "数据加载失败") : PageMessageState(msg)

    class EmptyStatus(msg: String = "暂无数据") : PageMessageState(msg)

    object BlankStatus : PageMessageState("")
}
