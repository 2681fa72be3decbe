/*
 * Lets a pass/block flag and an optional reimbursement travel in a Parcel through hand-written
 * Parcelable code. writeToParcel and createFromParcel must stay in step: proceed as an int, then a
 * 0/1 presence marker, then the bean's own fields.
 */
package com.nortator.fapiaohezi.reimbursement.process_oriented

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.ReimbursementBean

/* 工序拦截器实体类 */
data class ProcessInterceptorBean(
    /** 是否通过
     * false代表拦截
     * true代表通过
     * */
    val proceed: Boolean = true,
    /** 报销单实体类 */
    val reimbursementBean: ReimbursementBean? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (proceed) 1 else 0)
        // The marker tells the reader whether bean data follows, so it never reads a bean that was
        // not written.
        if (reimbursementBean == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            reimbursementBean.writeToParcel(out, flags)
        }
    }

    class ProcessInterceptorBeanCreator : Parcelable.Creator<ProcessInterceptorBean> {
        override fun createFromParcel(parcel: Parcel): ProcessInterceptorBean = ProcessInterceptorBean(
            proceed = parcel.readInt() != 0,
            reimbursementBean = if (parcel.readInt() == 0) null else {
                // This works only if ReimbursementBean's writer and CREATOR handle the same fields
                // in the same order.
                ReimbursementBean.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int): Array<out ProcessInterceptorBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessInterceptorBean> = ProcessInterceptorBeanCreator()
    }
}
