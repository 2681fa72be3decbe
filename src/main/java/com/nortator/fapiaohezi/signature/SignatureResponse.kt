/*
 * Holds the nullable image string of a signature response and passes it through a Parcel with the
 * same one-field layout as the request body.
 */
package com.nortator.fapiaohezi.signature

import android.os.Parcel
import android.os.Parcelable

data class SignatureResponse(
  val sign_img: String?
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(sign_img)
  }

  class ResponseCreator : Parcelable.Creator<SignatureResponse> {

    override fun createFromParcel(parcel: Parcel): SignatureResponse {
      return SignatureResponse(parcel.readString())
    }

    override fun newArray(n: Int): Array<out SignatureResponse?> {
      return arrayOfNulls(n)
    }
  }

  companion object {
    /**
     * JvmField makes CREATOR a plain static field, which Android's Parcelable lookup requires.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<SignatureResponse> = ResponseCreator()
  }
}
