/*
 * Holds a proceed flag, three optional titles, an optional icon id, optional styled text lines, a
 * check flag, a behaviour name and an optional callback, and moves them through a Parcel.
 * writeToParcel flattens these in a fixed order and CREATOR reads them back in the same order.
 * Booleans go as 1/0 ints, and the nullable icon and list sit behind a 0/1 presence marker.
 */
package com.nortator.fapiaohezi.login

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import java.io.Serializable

data class VIPInterceptorBean(
  val proceed: Boolean = true,
  val title: String? = null,
  val subTitle1: String? = null,
  val subTitle2: String? = null,
  val expiredIcon: Int? = null,
  val expiredTextList: List<AnnotatedString>? = null,
  val needCheck: Boolean = true,
  val behaviourName: String? = null,
  val resendEmail: (() -> Unit)? = null
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeInt((if (proceed) 1 else 0))
      writeString(title)
      writeString(subTitle1)
      writeString(subTitle2)
      if (expiredIcon == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(expiredIcon)
      }
      // The list is written as a marker, then the element count, then each element through
      // writeValue. For example, two lines write 1, 2, first, second.
      if (expiredTextList == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(expiredTextList.size)
        for (i in expiredTextList) {
          writeValue(i)
        }
      }
      writeInt((if (needCheck) 1 else 0))
      writeString(behaviourName)
      writeSerializable(resendEmail as Serializable?)
    }
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<VIPInterceptorBean> =
      object : Parcelable.Creator<VIPInterceptorBean> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): VIPInterceptorBean = VIPInterceptorBean(
            source.readInt() != 0,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().takeIf { it != 0 }?.run { source.readInt() },
            source.readInt().takeIf { it != 0 }?.run {
              // size is the count written by writeToParcel. It presizes the ArrayList before each
              // element is read back with this class's loader.
              val size = source.readInt()
              ArrayList<AnnotatedString>(size).apply {
                for (i in 0 until size) {
                  add(source.readValue(VIPInterceptorBean::class.java.classLoader) as AnnotatedString)
                }
              }
            },
            source.readInt() != 0,
            source.readString(),
            source.readSerializable() as (() -> Unit)?
        )

        override fun newArray(size: Int): Array<VIPInterceptorBean?> = arrayOfNulls(size)
      }
  }
}
