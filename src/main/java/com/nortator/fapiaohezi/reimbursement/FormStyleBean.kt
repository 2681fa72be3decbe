/*
 * Carries a form style, an optional audit-log flag and optional cover data across Android parcels.
 * writeToParcel writes the fields in a fixed order, and FormStyleBeanCreator reads them back in
 * that same order, so the two must change together.
 */
package com.nortator.fapiaohezi.reimbursement

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import reimbursement.ui.FormStyle

@SuppressLint("ParcelCreator")
data class FormStyleBean(val formStyle: FormStyle, var showAuditLog: Boolean? = null, val coverBean: CoverBean? = null):Parcelable{

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<FormStyleBean> = FormStyleBeanCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            dest.writeString(formStyle.name)
            // The nullable Boolean is preceded by a presence marker: null writes only 0, true
            // writes 1 then 1, and false writes 1 then 0.
            if (showAuditLog == null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                dest.writeInt(if (showAuditLog!!) 1 else 0)
            }

            if (coverBean==null){
                dest.writeInt(0)
            }else{
                dest.writeInt(1)
                coverBean.writeToParcel(dest, flags)
            }

        }
    }

}
