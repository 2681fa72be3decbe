/*
 * Carries one staff member's record, including an optional nested company, as a Parcelable.
 * writeToParcel lays the fields down in constructor order, and StaffBeanCreator.createFromParcel
 * reads them back in that same order, so the two methods must change together. Each nullable Long
 * and the nested company get an int presence flag ahead of their value.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean

data class StaffBean(
        val id: String?,
        val user_id: String?,
        val company_id: Long?,
        val name: String?,
        val mobile: String?,
        val role_id: String?,
        var last_rule_id: Long?,
        val account_registered: String?,  // 账号是否注册
        val wechat_bound: String?, // 微信是否绑定
        val bound_at: String?, // 微信绑定时间
        val app_installed: String?, // APP 是否安装
        val status: String?, // 状态
        val remark: String?, //备注
        val company: SystemCompanyBean?,// 关联的商户信息
        val sign_img: String? // 开票签名
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(user_id)
        // writeLong has no null form, so a 0/1 flag goes first. A null company_id writes just 0,
        // and the reader, seeing 0, returns null without consuming a long.
        out.writeInt(if (company_id == null) 0 else 1)
        company_id?.let { out.writeLong(it) }
        out.writeString(name)
        out.writeString(mobile)
        out.writeString(role_id)
        out.writeInt(if (last_rule_id == null) 0 else 1)
        last_rule_id?.let { out.writeLong(it) }
        out.writeString(account_registered)
        out.writeString(wechat_bound)
        out.writeString(bound_at)
        out.writeString(app_installed)
        out.writeString(status)
        out.writeString(remark)
        out.writeInt(if (company == null) 0 else 1)
        // The company is written inline by its own writeToParcel, with no class name in front of
        // it, so the reader must rebuild it by calling SystemCompanyBean.CREATOR directly after
        // reading the flag.
        company?.writeToParcel(out, flags)
        out.writeString(sign_img)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaffBean> = StaffBeanCreator()
    }

    class StaffBeanCreator : Parcelable.Creator<StaffBean> {
        override fun createFromParcel(parcel: Parcel): StaffBean {
            // Arguments are read in the exact order writeToParcel wrote them; any mismatch shifts
            // every later read and corrupts the remaining fields.
            return StaffBean(parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else SystemCompanyBean.CREATOR.createFromParcel(parcel),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<StaffBean?> {
            return arrayOfNulls(size)
        }
    }
}
