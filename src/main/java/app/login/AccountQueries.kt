package app.login

import com.nortator.fapiaohezi.network.response.StaffBean

/** 账号数据的查询：当前用户在各团队中的员工身份 */
object AccountQueries {

    /** 当前用户在团队 [companyId] 中的员工信息（员工列表中找不到时为 null） */
    fun getCurrentStaff(companyId: Long?): StaffBean? =
        AccountStore.getStaffList().firstOrNull { it.company_id == companyId }
}
