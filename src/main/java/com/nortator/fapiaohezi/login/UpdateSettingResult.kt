/*
 * Parcelable result of a settings update, holding a status code and an optional message that are
 * written and read back in the same order.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

data class UpdateSettingResult(
  var code: Int,
  var msg: String? = null
): Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(code)
    out.writeString(msg)
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<UpdateSettingResult> = object : Parcelable.Creator<UpdateSettingResult> {
      // Reads code before msg to match writeToParcel, and a null msg comes back as null.
      override fun createFromParcel(input: Parcel) = UpdateSettingResult(
        code = input.readInt(),
        msg = input.readString()
      )
      override fun newArray(size: Int) = arrayOfNulls<UpdateSettingResult>(size)
    }
  }
}
