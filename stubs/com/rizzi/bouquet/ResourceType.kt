// Stand-in for com.rizzi.bouquet.ResourceType (Bouquet PDF reader by GRizzi91; not served by any registry), written
// from this app's callers: ResourceType.Local(uri) and ResourceType.Remote(url).
package com.rizzi.bouquet

import android.net.Uri

/** PDF 的来源 */
sealed class ResourceType {
    /** 本地文件或 content:// 的 Uri */
    data class Local(val uri: Uri) : ResourceType()

    /** 网络地址, 下载到缓存目录后显示 */
    data class Remote(val url: String, val headers: HashMap<String, String> = hashMapOf()) : ResourceType()
}
