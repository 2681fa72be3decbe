// Stand-in for com.xiaojinzi.component.support.ParameterSupport (Component router; not served by any registry),
// written from this app's callers: reads a route parameter from the intent's extras (where Navigator put it), or from
// the query of the intent's uri; null when absent. Values stored as text are converted.
package com.xiaojinzi.component.support

import android.content.Intent

object ParameterSupport {

    @Suppress("DEPRECATION")
    private fun value(intent: Intent?, key: String): Any? {
        intent ?: return null
        intent.extras?.let { if (it.containsKey(key)) return it.get(key) }
        val data = intent.data ?: return null
        return if (data.isHierarchical) data.getQueryParameter(key) else null
    }

    @JvmStatic
    fun getString(intent: Intent?, key: String): String? = value(intent, key)?.toString()

    @JvmStatic
    fun getInt(intent: Intent?, key: String): Int? = when (val v = value(intent, key)) {
        is Number -> v.toInt()
        is String -> v.trim().toIntOrNull()
        else -> null
    }

    @JvmStatic
    fun getLong(intent: Intent?, key: String): Long? = when (val v = value(intent, key)) {
        is Number -> v.toLong()
        is String -> v.trim().toLongOrNull()
        else -> null
    }

    @JvmStatic
    fun getBoolean(intent: Intent?, key: String): Boolean? = when (val v = value(intent, key)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> when (v.trim().lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> null
        }
        else -> null
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getParcelable(intent: Intent?, key: String): T? = value(intent, key) as? T
}
