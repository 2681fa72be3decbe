package app

import app.debugui.Environment

/** 正式环境 */
fun Environment.isOnline(): Boolean = this == Environment.ONLINE
