/*
 * Wraps a single EmailDetailBean and is parcelled purely by delegation. writeToParcel hands the
 * parcel to the bean's own writeToParcel, and CREATOR rebuilds the bean with
 * EmailDetailBean.CREATOR, so the wrapper adds no bytes of its own.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class EmailDetailResponse(
    val email: EmailDetailBean
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    email.writeToParcel(this, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EmailDetailResponse> =
        object : Parcelable.Creator<EmailDetailResponse> {
          override fun createFromParcel(source: Parcel): EmailDetailResponse =
              EmailDetailResponse(EmailDetailBean.CREATOR.createFromParcel(source))

          override fun newArray(size: Int): Array<EmailDetailResponse?> {
            return arrayOfNulls(size)
          }
        }
  }
}
