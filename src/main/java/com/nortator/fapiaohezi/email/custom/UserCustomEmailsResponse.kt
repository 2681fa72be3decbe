/*
 * Lets an optional list of custom email entries cross Android components as a Parcelable by
 * writing a presence flag, a count and each entry, then reading them back in that same order.
 */
package com.nortator.fapiaohezi.email.custom

import android.os.Parcel
import android.os.Parcelable

data class UserCustomEmailsResponse(val custom_email_list: List<CustomEmailBean>? = null) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCustomEmailsResponse> = UserCustomEmailsResponseCreator()
    }

    class UserCustomEmailsResponseCreator :
        Parcelable.Creator<UserCustomEmailsResponse> {

        override fun createFromParcel(source: Parcel): UserCustomEmailsResponse {
            // A leading 0 marks a null list; otherwise the size follows.
            return if (source.readInt() == 0) {
                UserCustomEmailsResponse(null)
            } else {
                val size: Int = source.readInt()
                val list: MutableList<CustomEmailBean> = ArrayList(size)
                repeat(size) {
                    // Each entry is read by CustomEmailBean's own CREATOR, so its reads must
                    // mirror its writeToParcel or every later entry misaligns.
                    list.add(CustomEmailBean.CREATOR.createFromParcel(source))
                }
                UserCustomEmailsResponse(list)
            }
        }

        override fun newArray(size: Int): Array<UserCustomEmailsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list writes 1 then 0, so it reads back empty, not null.
        if (this.custom_email_list == null) {
            dest.apply {
                writeInt(0)
            }
        } else {
            dest.apply {
                writeInt(1)
                writeInt(custom_email_list.size)
                custom_email_list.forEach {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }
}
