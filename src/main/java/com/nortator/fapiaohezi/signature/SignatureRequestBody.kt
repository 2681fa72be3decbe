/*
 * Carries one nullable image string for a signature request and lets Android flatten it into a
 * Parcel and rebuild it from one.
 */
package com.nortator.fapiaohezi.signature

import android.os.Parcel
import android.os.Parcelable

data class SignatureRequestBody(
  val sign_img: String?
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(sign_img)
  }

  class RequestBodyCreator : Parcelable.Creator<SignatureRequestBody> {

    override fun createFromParcel(parcel: Parcel): SignatureRequestBody {
      // Reads back the single string that writeToParcel wrote, so a null written there comes back
      // as null.
      return SignatureRequestBody(parcel.readString())
    }

    override fun newArray(n: Int): Array<out SignatureRequestBody?> {
      return arrayOfNulls(n)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SignatureRequestBody> = RequestBodyCreator()
  }
}
