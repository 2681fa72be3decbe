/*
 * Wraps a list of PDF URLs so it can be passed through an Android Parcel; the CREATOR companion
 * rebuilds it through the private Parcel constructor.
 */
package com.nortator.fapiaohezi.network.request

import android.os.Parcel
import android.os.Parcelable

data class SplitPdfRequestBody constructor(
    val pdf_urls: List<String>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SplitPdfRequestBody> {
        override fun createFromParcel(parcel: Parcel): SplitPdfRequestBody = SplitPdfRequestBody(parcel)

        override fun newArray(size: Int): Array<SplitPdfRequestBody?> = arrayOfNulls(size)
    }

    /**
     * Reads back the single string list that writeToParcel writes with writeStringList.
     */
    private constructor(parcel: Parcel) : this(parcel.createStringArrayList())

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(pdf_urls)
    }
}
