/*
 * Carries a user's settings (a display email, a nested notice setting and five integer flags)
 * across a Parcel. writeToParcel writes each field in declaration order, and CREATOR reads them
 * back in that exact order, so the two must change together. Each nullable non-string field is
 * preceded by a presence int: 0 means null, 1 means a value follows.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable

data class UserSettingBean(
  val display_email: kotlin.String? = null,
  val notice: NoticeSetting? = null,
  val auto_related_receipt: kotlin.Int? = null,
  val auto_check_title: kotlin.Int? = null,
  val validate_enable: kotlin.Int? = null,
  val auto_parse_receipt: kotlin.Int? = null,
  val auto_match_payment: kotlin.Int? = null
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(display_email)
      // The notice setting is written inline after its marker, and CREATOR passes the same parcel
      // to NoticeSetting.CREATOR, so that class's format must stay in step.
      if (notice == null) {
        writeInt(0)
      } else {
        writeInt(1)
        notice.writeToParcel(dest, flags)
      }
      // The same marker scheme applies to each Int flag. Null writes a single 0, while a stored 0
      // writes 1 then 0, so 0 stays distinct from null.
      if (auto_related_receipt == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(auto_related_receipt)
      }
      if (auto_check_title == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(auto_check_title)
      }
      if (validate_enable == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(validate_enable)
      }
      if (auto_parse_receipt == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(auto_parse_receipt)
      }
      if (auto_match_payment == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(auto_match_payment)
      }
    }
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<UserSettingBean> =
      object : Parcelable.Creator<UserSettingBean> {
        // Each takeIf reads a marker first. A nonzero marker lets run read the value that follows,
        // while a zero marker yields null without reading further.
        override fun createFromParcel(source: Parcel): UserSettingBean =
          UserSettingBean(
            source.readString(),
            source.readInt().takeIf { it != 0 }?.run { NoticeSetting.CREATOR.createFromParcel(source) },
            source.readInt().takeIf { it != 0 }?.run { source.readInt() },
            source.readInt().takeIf { it != 0 }?.run { source.readInt() },
            source.readInt().takeIf { it != 0 }?.run { source.readInt() },
            source.readInt().takeIf { it != 0 }?.run { source.readInt() },
            source.readInt().takeIf { it != 0 }?.run { source.readInt() }
          )

        override fun newArray(size: Int): Array<UserSettingBean?> = arrayOfNulls(size)
      }
  }

  // email: for app.consume.EmailRepository.updateDisplayEmail
  constructor(displayEmail: kotlin.String?) : this(display_email = displayEmail)
}
