/*
 * Carries the account-wide base data as nullable fields and copies it through an Android Parcel.
 * writeToParcel puts an int flag before each of the six object and list fields: 0 for null, 1 for
 * present. A present field is followed by its body, which the field's own bean class writes.
 * createFromParcel reads the same sequence back through each bean's CREATOR. Both methods must
 * keep the same field order, because a Parcel has no field names and is read strictly in sequence.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

import com.nortator.fapiaohezi.network.response.company.CompanyBean

/**
 * Every field defaults to null, so a no-argument instance parcels as six 0 flags followed by two
 * null strings.
 */
data class SystemBaseDataResponse(val user: UserBean? = null,
                                  val vip_info: VipInfoBean? = null,
                                  val user_settings: UserSettingsBean? = null,
                                  val company_titles: ArrayList<CompanyBean>? = null,
                                  val wallet: WalletBean? = null,
                                  val staff_list: ArrayList<StaffBean>? = null,
                                  val this_year_fapiao_count: String? = null,
                                  val user_fapiao_quantity_limit: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists write their element count after the presence flag and then each element in order. For
     * example, company_titles holding two beans writes 1, 2 and then both bean bodies. An empty
     * list writes 1, 0 and no bodies, so it comes back as an empty list rather than null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (user == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            user!!.writeToParcel(dest, flags)
        }

        if (vip_info == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            vip_info!!.writeToParcel(dest, flags)
        }

        if (user_settings == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            user_settings!!.writeToParcel(dest, flags)
        }

        if (company_titles == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(company_titles!!.size)

            for (bean in company_titles!!) {
                bean.writeToParcel(dest, flags)
            }
        }

        if (wallet == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            wallet!!.writeToParcel(dest, flags)
        }

        if (staff_list == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(staff_list!!.size)

            for (bean in staff_list!!) {
                bean.writeToParcel(dest, flags)
            }
        }

        // The two strings carry no flag because Parcel.writeString accepts null and readString
        // returns it unchanged.
        dest.writeString(this_year_fapiao_count)
        dest.writeString(user_fapiao_quantity_limit)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SystemBaseDataResponse> {
            // Values are read in exactly the order writeToParcel wrote them. If a field is
            // reordered, added or removed on only one side, every later value is read from the
            // wrong position.
            override fun createFromParcel(source: Parcel): SystemBaseDataResponse {
                // A flag of 0 means null, and any other value makes the reader parse a bean body
                // next.
                val user: UserBean?
                if (source.readInt() == 0) user = null
                else user = UserBean.CREATOR.createFromParcel(source)

                val vipInfo: VipInfoBean?
                if (source.readInt() == 0) vipInfo = null
                else vipInfo = VipInfoBean.CREATOR.createFromParcel(source)

                val userSettings: UserSettingsBean?
                if (source.readInt() == 0) userSettings = null
                else userSettings = UserSettingsBean.CREATOR.createFromParcel(source)

                val companyTitles: ArrayList<CompanyBean>?
                if (source.readInt() == 0) companyTitles = null
                else {
                    // The stored count both sizes the list and bounds the loop, so a count of 0
                    // gives an empty list and no element reads.
                    val count: Int = source.readInt()
                    companyTitles = ArrayList(count)

                    for (i in 0 until count) {
                        companyTitles.add(CompanyBean.CREATOR.createFromParcel(source))
                    }
                }

                val wallet: WalletBean?
                if (source.readInt() == 0) wallet = null
                else wallet = WalletBean.CREATOR.createFromParcel(source)

                val staffList: ArrayList<StaffBean>?
                if (source.readInt() == 0) staffList = null
                else {
                    val count: Int = source.readInt()
                    staffList = ArrayList(count)

                    for (i in 0 until count) {
                        staffList.add(StaffBean.CREATOR.createFromParcel(source))
                    }
                }

                // The strings are read last, matching their position at the end of writeToParcel.
                val thisYearFapiaoCount: String? = source.readString()
                val userFapiaoQuantityLimit: String? = source.readString()

                return SystemBaseDataResponse(user, vipInfo, userSettings, companyTitles, wallet, staffList,
                        thisYearFapiaoCount, userFapiaoQuantityLimit)
            }


            // Parcelable arrays start out filled with nulls and are filled in later by the caller.
            override fun newArray(size: Int): Array<SystemBaseDataResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
