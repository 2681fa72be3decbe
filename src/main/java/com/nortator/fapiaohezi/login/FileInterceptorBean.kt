/*
 * Parcelable result from the invoice-import interceptor, holding a continue flag, the current
 * invoice total and the limit.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

/**
 * 发票导入拦截器的数据返回
 */
data class FileInterceptorBean(
    val proceed: Boolean = true, // false: 不能继续导入
    val totalCount: Int = 0, // 当前总共发票数量
    val maxCount: Int = 0 // 限制总数
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Parcel has no boolean write here, so proceed is stored as 1 or 0. The order proceed,
            // totalCount, maxCount must match FileInterceptorBeanCreator.
            writeInt(if (proceed) 1 else 0)
            writeInt(totalCount)
            writeInt(maxCount)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FileInterceptorBean> = FileInterceptorBeanCreator()
    }
}
