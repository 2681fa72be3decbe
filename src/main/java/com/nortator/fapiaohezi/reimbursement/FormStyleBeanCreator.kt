/*
 * Rebuilds FormStyleBean from a parcel in the exact order writeToParcel wrote it.
 */
package com.nortator.fapiaohezi.reimbursement

import android.os.Parcel
import android.os.Parcelable
import reimbursement.ui.FormStyle

class FormStyleBeanCreator : Parcelable.Creator<FormStyleBean> {

    /**
     * Named arguments are evaluated in the order written, so the reads follow the writer: the enum
     * name first, then each presence marker, with a value read only when its marker is nonzero.
     */
    override fun createFromParcel(source: Parcel): FormStyleBean = FormStyleBean(
        formStyle = FormStyle.valueOf(source.readString()),
        showAuditLog = if (source.readInt() == 0) null else source.readInt() != 0,
        coverBean = if (source.readInt() == 0) null else CoverBean.CREATOR
            .createFromParcel(
                source
            ))

    override fun newArray(size: Int): Array<out FormStyleBean?> {
        return arrayOfNulls(size)
    }

}
