/*
 * One page of EmailBean records plus the paging metadata that came with it. writeToParcel writes a
 * presence flag for the list, then its size and each bean inline, then the metadata fields in a
 * fixed order. createFromParcel consumes the same sequence, relying on each EmailBean reading back
 * exactly what it wrote so the cursor lands on current_page.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailSecondReponse(
    val data: ArrayList<EmailBean>?,
    val current_page: Int = 0,
    val first_page_url:String?,
    val from: Int,
    val last_page: Int,
    val last_page_url: String?,
    val next_page_url: String?,
    val path: String?,
    val per_page: Int,
    val prev_page_url: String?,
    val to: Int,
    val total: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailSecondReponse> = object :Parcelable.Creator<EmailSecondReponse> {
            override fun createFromParcel(source: Parcel): EmailSecondReponse {
                var data:ArrayList<EmailBean>? = null
                // A leading 0 marks a null list; otherwise the size follows
                if (source.readInt() != 0) {
                    val size = source.readInt()
                    // The argument only sets initial capacity; the list stays empty until the loop
                    // adds each bean.
                    data = ArrayList(size)
                    for (i in 0..size - 1) {
                        // Each bean is read in place with no per-item marker, so two records are
                        // read as 1, 2, bean, bean before the metadata begins.
                        data.add(EmailBean.CREATOR.createFromParcel(source))
                    }
                }
                // These reads follow writeToParcel's order from current_page to total; null
                // strings are passed through as-is because those properties are nullable.
                var current_page = source.readInt()
                var first_page_url = source.readString()
                var from = source.readInt()
                var last_page = source.readInt()
                var last_page_url  = source.readString()
                var next_page_url = source.readString()
                var path = source.readString()
                var per_page  = source.readInt()
                var prev_page_url  = source.readString()
                var to = source.readInt()
                var total = source.readInt()

                return EmailSecondReponse(
                        data = data,
                        current_page = current_page,
                        first_page_url = first_page_url,
                        from = from,
                        last_page = last_page,
                        last_page_url = last_page_url,
                        next_page_url = next_page_url,
                        path = path,
                        per_page = per_page,
                        prev_page_url = prev_page_url,
                        to = to,
                        total = total
                )
            }

            override fun newArray(size: Int): Array<EmailSecondReponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(data.size)
            // Beans are written back to back after the size, matching the reader's loop.
            data.forEach { it.writeToParcel(dest,flags) }
        }
        dest.writeInt(current_page)
        dest.writeString(first_page_url)
        dest.writeInt(from)
        dest.writeInt(last_page)
        dest.writeString(last_page_url)
        dest.writeString(next_page_url)
        dest.writeString(path)
        dest.writeInt(per_page)
        dest.writeString(prev_page_url)
        dest.writeInt(to)
        dest.writeInt(total)
    }
}
