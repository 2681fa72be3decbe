/*
 * Turns a JSON array string into a new ArrayList of FileBean. Blank input, a parse failure and a
 * null parse result each yield an empty list.
 */
package wechat

import com.google.gson.Gson
import com.nortator.fapiaohezi.network.response.FileBean

/**
 * 解析微信小程序（选择聊天记录中的文件并上传）返回的 extMsg：上传好的文件列表（JSON 数组，字段同 [FileBean]）。
 * 解析不了时返回空列表。
 */
fun parseWechatResp(wechatResp: String?): ArrayList<FileBean> {
    if (wechatResp.isNullOrBlank()) return arrayListOf()
    return runCatching {
        // Entries whose url is null or empty are dropped. For example, an array holding one bean
        // with url a and one with an empty url yields a single bean.
        Gson().fromJson(wechatResp, Array<FileBean>::class.java)?.filter { !it.url.isNullOrEmpty() }
    }.getOrNull()?.let { ArrayList(it) } ?: arrayListOf()
}
