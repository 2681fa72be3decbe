/*
 * Rebuilds FileInterceptorBean by reading three ints in the order they were written.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

class FileInterceptorBeanCreator : Parcelable.Creator<FileInterceptorBean> {
    override fun createFromParcel(source: Parcel): FileInterceptorBean {
        val iProceed = source.readInt()
        val totalCount = source.readInt()
        val maxCount = source.readInt()
        return FileInterceptorBean(
            iProceed != 0,
            totalCount,
            maxCount
        )
    }

    override fun newArray(size: Int): Array<FileInterceptorBean?> {
        return arrayOfNulls(size)
    }
}
