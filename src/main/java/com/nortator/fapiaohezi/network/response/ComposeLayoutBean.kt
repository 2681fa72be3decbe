/*
 * A JSON layout item kept as an insertion-ordered map, parcelled by writing the whole map and
 * reading it back into a new instance.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

// 一项布局（自由排版页面导出的、附件分类带的）：JSON 对象，原样保存、原样上传
class ComposeLayoutBean : LinkedHashMap<String, Any?>(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeMap(this)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ComposeLayoutBean> {
            override fun createFromParcel(parcel: Parcel) = ComposeLayoutBean().apply {
                // readMap fills the new instance with this class's loader. Values must be types
                // Parcel can write, otherwise writeMap throws when the item is parcelled.
                parcel.readMap(this, ComposeLayoutBean::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<ComposeLayoutBean?> = arrayOfNulls(size)
        }
    }
}
