/*
 * Top-level email listing response: a loaded flag, two nullable addresses and a nested
 * EmailSecondReponse page. It is parcelled as an int, two strings, then the nested page in that
 * page's own layout.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailFirstResponse(
    val is_all_loaded:Int = 0,
    val fapiao_email:String?,
    val display_email:String?,
    val email_lists: EmailSecondReponse
) : Parcelable {

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EmailFirstResponse> = object : Parcelable.Creator<EmailFirstResponse> {
      override fun createFromParcel(parcel: Parcel): EmailFirstResponse {
        // Arguments are read positionally in the same order writeToParcel writes them, so the
        // nested page must stay last.
        return EmailFirstResponse(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            EmailSecondReponse.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<EmailFirstResponse?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(is_all_loaded)
    writeString(fapiao_email)
    writeString(display_email)
    email_lists.writeToParcel(this, flags)
  }
}
