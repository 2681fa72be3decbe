/*
 * Holds a dated fapiao summary, with a count, a total amount string and an optional FapiaoBean
 * list, and writes it to and reads it from an Android Parcel in one fixed field order.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class FapiaoThirdResponse(
    val date_format: String?,
    val count: Int,
    val total_amount: String?,

    val lists: ArrayList<FapiaoBean>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date_format)
        parcel.writeInt(count)
        parcel.writeString(total_amount)
        // A 0/1 flag keeps null apart from empty: null writes just 0, while an empty list writes 1
        // and then size 0.
        if (lists == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(lists.size)
            lists.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FapiaoThirdResponse> {
        override fun createFromParcel(parcel: Parcel): FapiaoThirdResponse =
            FapiaoThirdResponse(
                date_format = parcel.readString(),
                count = parcel.readInt(),
                total_amount = parcel.readString(),
                lists = if (parcel.readInt() == 0) null else parcel.readInt().let { listSize ->
                    ArrayList<FapiaoBean>(listSize).apply {
                        // Each element uses FapiaoBean's own parcel format and is read in the
                        // order it was written.
                        repeat(listSize) { this.add(FapiaoBean.CREATOR.createFromParcel(parcel)) }
                    }
                }
            )

        override fun newArray(size: Int): Array<FapiaoThirdResponse?> = arrayOfNulls(size)
    }
}
