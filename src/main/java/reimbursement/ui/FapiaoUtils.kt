/*
 * Reports a fapiao as empty only when it has neither sub_files nor a file URL.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoBean

/**
 * 是否空的发票
 */
fun FapiaoBean.isEmptyFapiao(): Boolean {
    return (this.sub_files.isNullOrEmpty() && this.file?.url.isNullOrEmpty())
}

/**
 * JvmName prevents a JVM signature clash with the same-named extension.
 */
@JvmName("isEmptyFapiaoOf")
fun isEmptyFapiao(fapiao: FapiaoBean): Boolean = fapiao.isEmptyFapiao()

