// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK), see ../UmengNotifyClick.kt: the push message
// as JSON ({"body": {"title", "text"}, "extra": {...}}) with its title, text and extra key/values.
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(val raw: JSONObject?) {
    val title: String? = raw?.optJSONObject("body")?.optString("title")
    val text: String? = raw?.optJSONObject("body")?.optString("text")
    val extra: Map<String, String> = raw?.optJSONObject("extra")?.let { obj ->
        obj.keys().asSequence().associateWith { obj.optString(it) }
    } ?: emptyMap()
}
