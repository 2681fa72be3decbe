/*
 * Derives account facts from AccountStore. Company lookups go through getCompanyList, which
 * gathers each staff record's non-null company. Staff lookups match a company id against
 * AccountStore.staffList directly.
 */
package app.login

import com.nortator.fapiaohezi.network.response.StaffBean
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean

val Long.companyAliasName: String?
    get() {
        return getCompanyList().firstOrNull { it.id == this }?.alias_name
    }

/**
 * The receiver may be null, so a null id matches only a staff record whose company_id is null.
 * When several records share an id, the first one wins.
 */
val Long?.currentStaff: StaffBean?
    get() {
        return AccountStore.staffList.firstOrNull { it.company_id == this }
    }

val Long?.staffName: String?
    get() {
        return AccountStore.staffList.firstOrNull { it.company_id == this }?.name
    }

fun isCompanyStaff(): Boolean {
    return AccountStore.staffList.isNotEmpty()
}

/**
 * Staff without a company are skipped, so the result can be shorter than staffList. The list is
 * rebuilt on every call.
 */
fun getCompanyList(): List<SystemCompanyBean> {
    val result = ArrayList<SystemCompanyBean>()
    AccountStore.staffList.forEach {
        if (it.company != null) result.add(it.company)
    }
    return result
}

val hasSignature: Boolean
    get() {
        return !AccountStore.signature.isNullOrEmpty()
    }

val Long.companyName: String?
    get() {
        return getCompanyList().firstOrNull { it.id == this }?.name
    }

fun isWechatSubscribed(): Boolean {
    return !AccountStore.openId.isNullOrEmpty()
}
