/*
 * Maps each Environment value to the Chinese label shown on the debug page.
 */
package com.nortator.fapiaohezi.debug

import app.debugui.Environment

/** 调试页显示的环境名称 */
val Environment.desc: String
    get() = when (this) {
        Environment.ONLINE -> "正式环境"
        Environment.TEST -> "测试环境"
    }
