// Stand-in for com.xiaojinzi.component.impl.RouterRequest (Component router; not served by any registry).
// Written from this app's callers (interceptor/LoginInterceptor.kt reads rawOrTopActivity).
package com.xiaojinzi.component.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.xiaojinzi.component.Component

/** 一次跳转的全部信息; 参数放在 [bundle] 里, 跳转时成为 Intent 的 extras */
class RouterRequest internal constructor(
    val context: Context?,
    val fragment: Fragment?,
    val hostAndPath: String,
    val bundle: Bundle,
    val intentFlags: List<Int>,
    val requestCode: Int?,
) {
    /** 发起跳转的 Context (Fragment 时为其 Context) */
    val rawContext: Context? get() = context ?: fragment?.context

    /** 发起跳转的 Activity, 没有时为 null */
    val rawActivity: Activity?
        get() {
            fragment?.activity?.let { return it }
            var c = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

    /** 发起跳转的 Activity, 没有时取当前最上层的 Activity */
    val rawOrTopActivity: Activity? get() = rawActivity ?: Component.topActivity()

    override fun toString(): String = "RouterRequest($hostAndPath, $bundle)"
}
