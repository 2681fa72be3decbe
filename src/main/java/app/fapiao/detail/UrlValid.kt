package app.fapiao.detail

import android.util.Patterns

// qr: for free_composing.FreeComposingActivity / GenerateFormStylePdf
/** 是否为有效的网络地址（http/https） */
fun isUrlValid(url: String?): Boolean =
    !url.isNullOrBlank() && (url.startsWith("http://", true) || url.startsWith("https://", true)) &&
        Patterns.WEB_URL.matcher(url).matches()

/**
 * Same check as isUrlValid: requires an http or https prefix, in any letter case.
 */
fun isValidUrl(url: String?): Boolean = isUrlValid(url)
