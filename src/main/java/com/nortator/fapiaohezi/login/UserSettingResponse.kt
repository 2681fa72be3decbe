/*
 * Parcels an optional UserSettingBean. A 0 marker stands for null; otherwise a 1 marker is
 * followed by the bean's own fields.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

data class UserSettingResponse(
  val user_settings: UserSettingBean? = null
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (user_settings == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      user_settings.writeToParcel(dest, flags)
    }
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<UserSettingResponse> =
      object : Parcelable.Creator<UserSettingResponse> {
        // The marker must be read before delegating to UserSettingBean.CREATOR, which consumes the
        // rest.
        override fun createFromParcel(source: Parcel): UserSettingResponse =
            UserSettingResponse(
                source.readInt().takeIf { it != 0 }?.run { UserSettingBean.CREATOR.createFromParcel(source) }
            )

        override fun newArray(size: Int): Array<UserSettingResponse?> = arrayOfNulls(size)
      }
  }
}
