/*
 * Turns an invoice bean's validation log and report image into a ValidateStatus and opens the web
 * page that matches it. The three URL builders all start from ApiConfig.baseUrl() and differ only
 * in path and query. openValidateFromStatus computes the status and then sends an unverified
 * invoice to the validate dialog, an unsupported or suspicious one to the detail web view, and a
 * verified one to the report web view. The three code sets are shared module-level lookups read by
 * getValidateStatus.
 */
package validate

import validate.FapiaoValidateFragment
import android.content.Context
import com.blankj.utilcode.util.EncodeUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import config.ApiConfig
import valbevik.NumberUtils
import navigation.AppNavigator

/** validate_log.response_code 取值分类，用于判定验证结果 */
val suspiciousCodes = setOf(201, 202, 412)
/**
 * The sets are checked in order (suspicious, then unsupported, then unverified), so a code listed
 * in two sets takes the first match; a code in none of them falls through to the image check.
 */
val unsupportedCodes = setOf(203, 205, 207, 400, 411)
val unverifiedCodes = setOf(204, 206, 500, 999)

/**
 * 构建发票验证页 URL，仅带上大于 0 的发票 ID
 */
fun buildFapiaoUrl(fapiaoIds: List<Long>): String {
    // Non-positive ids are dropped, e.g. [3, 0, -1, 5] gives "3,5"; if nothing remains, the
    // fapiao_ids parameter is left out entirely.
    val ids = fapiaoIds.filter { it > 0L }.joinToString(",") { it.toString() }
    return buildString {
        append(ApiConfig.baseUrl())
        append("/webapp/validate/fapiao?from=app")
        if (ids.isNotEmpty()) {
            append("&fapiao_ids=")
            append(ids)
        }
    }
}

/**
 * 构建验证结果/失败详情页 URL，用于展示 response_message 与错误码
 */
fun buildDetailUrl(fapiaoIds: List<Long>, responseCode: Int?, responseMessage: String?): String {
    return buildString {
        val ids = fapiaoIds.filter { it > 0L }.joinToString(",") { it.toString() }
        append(ApiConfig.baseUrl())
        append("/webapp/validate/detail?from=app")
        // Unlike buildFapiaoUrl, the ids parameter is always appended, even when the filtered list
        // is empty.
        append("&ids=")
        append(ids)
        // A zero or negative code is treated as absent and omitted.
        if (responseCode != null && responseCode > 0) {
            append("&code=")
            append(responseCode.toString())
        }
        if (!responseMessage.isNullOrBlank()) {
            // The message is URL-encoded so spaces, '&' or '=' in it cannot break the query
            // string.
            val encodedMessage = EncodeUtils.urlEncode(responseMessage)
            if (encodedMessage.isNotBlank()) {
                append("&response_message=")
                append(encodedMessage)
            }
        }
    }
}

/**
 * 构建验证报告页 URL，附带编码后的报告图片地址
 */
fun buildReportUrl(id: Long, imageUrl: String?): String {
    return buildString {
        // A null image URL still produces an empty image_url= parameter.
        val encodedImageUrl = EncodeUtils.urlEncode(imageUrl ?: "")
        append(ApiConfig.baseUrl())
        append("/webapp/validate/report?from=app")
        append("&id=")
        append(id.toString())
        append("&image_url=")
        append(encodedImageUrl)
    }
}

/**
 * 是否可验真：number、company_name、seller_name、seller_tax_no 均不为空时可验真
 */
fun FapiaoBean.canValidate(): Boolean {
    return !number.isNullOrBlank() &&
        !company_name.isNullOrBlank() &&
        !seller_name.isNullOrBlank() &&
        !seller_tax_no.isNullOrBlank()
}

/**
 * 取验证报告图片 URL，按 validate_image_url -> validate_image -> validate_log.validate_image 回退
 */
fun FapiaoBean.getValidateImageUrl(): String {
    val directUrl = validate_image_url
    if (!directUrl.isNullOrBlank()) {
        return directUrl
    }

    val legacyUrl = validate_image
    if (!legacyUrl.isNullOrBlank()) {
        return legacyUrl
    }

    // Returns "" rather than null when no source has a non-blank value, so callers test emptiness.
    return validate_log?.validate_image?.takeIf { it.isNotBlank() } ?: ""
}

/**
 * 根据 validate_log 与报告图计算发票验证状态
 */
fun FapiaoBean.getValidateStatus(): ValidateStatus {
    val log = validate_log

    // A present log with any report image counts as verified before response_code is read, e.g.
    // code 201 plus a validate_image_url still gives VERIFIED.
    if (log != null && (!log.validate_image.isNullOrBlank() || getValidateImageUrl().isNotEmpty())) {
        return ValidateStatus.VERIFIED
    }

    // Reached when the log is null or no image exists; a code outside all three sets, e.g. 300,
    // skips to the final check.
    val responseCode = log?.response_code
    if (responseCode != null) {
        if (responseCode in suspiciousCodes) {
            return ValidateStatus.SUSPICIOUS
        }
        if (responseCode in unsupportedCodes) {
            return ValidateStatus.UNSUPPORTED
        }
        if (responseCode in unverifiedCodes) {
            return ValidateStatus.UNVERIFIED
        }
    }

    // With a log present, no image exists here, so this yields UNVERIFIED; only a null log with a
    // bean-level image reaches VERIFIED here.
    return if (getValidateImageUrl().isNotEmpty()) {
        ValidateStatus.VERIFIED
    } else {
        ValidateStatus.UNVERIFIED
    }
}

/**
 * 一键验证：以大于 0 的发票 ID 构建 URL 并打开验证页。
 */
fun openValidateForFapiaoIds(context: Context, fapiaoIds: List<Long>) {
    // Filtering before the empty check means a list of only non-positive ids opens nothing.
    val ids = fapiaoIds.filter { it > 0L }
    if (ids.isEmpty()) {
        return
    }

    FapiaoValidateFragment.newInstance(buildFapiaoUrl(ids))
        .showValidateDialog(context)
}

/**
 * 按发票验证状态跳转：未验证 -> 验证页；不支持/可疑 -> 验证详情页；已验证 -> 验证报告页。
 */
fun openValidateFromStatus(context: Context, fapiaoBean: FapiaoBean) {
    val fapiaoId = NumberUtils.orZero(fapiaoBean.id)
    // A missing or non-positive id returns without any navigation.
    if (fapiaoId <= 0L) {
        return
    }

    val title = context.getString(R.string.fp_validate_title)

    when (fapiaoBean.getValidateStatus()) {
        ValidateStatus.UNVERIFIED -> {
            FapiaoValidateFragment.newInstance(buildFapiaoUrl(listOf(fapiaoId)))
                .showValidateDialog(context)
        }

        ValidateStatus.UNSUPPORTED, ValidateStatus.SUSPICIOUS -> {
            // 不支持/可疑：打开验证详情页
            val responseCode = fapiaoBean.validate_log?.response_code
            // A blank or null message is dropped by buildDetailUrl rather than sent as an empty
            // parameter.
            val responseMessage = fapiaoBean.validate_log?.response_msg
            AppNavigator.openCommonWebView(
                context,
                buildDetailUrl(
                    fapiaoIds = listOf(fapiaoId),
                    responseCode = responseCode,
                    responseMessage = responseMessage,
                ),
                title
            )
        }

        ValidateStatus.VERIFIED -> {
            // 已验证：打开验证报告页
            AppNavigator.openCommonWebView(
                context,
                buildReportUrl(fapiaoId, fapiaoBean.getValidateImageUrl()),
                title
            )
        }
    }
}

// talvelioA: for talvelio/FapiaoConsumeFileContent (函数式调用 getValidateStatus(bean))
@JvmName("validateStatusOf")
fun getValidateStatus(fapiaoBean: FapiaoBean): ValidateStatus = fapiaoBean.getValidateStatus()
