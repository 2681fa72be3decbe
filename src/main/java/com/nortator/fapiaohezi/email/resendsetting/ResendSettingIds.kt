package com.nortator.fapiaohezi.email.resendsetting

/**
 * 转发源 id 是否为空或 0
 */
fun isNullOrZero(id: Long?): Boolean = id == null || id == 0L
