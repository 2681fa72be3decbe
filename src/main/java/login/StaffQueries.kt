package login

import app.login.AccountQueries
import com.nortator.fapiaohezi.network.response.StaffBean

/** 当前用户在团队 [companyId] 中的员工信息，见 [AccountQueries.getCurrentStaff] */
fun getCurrentStaff(companyId: Long?): StaffBean? = AccountQueries.getCurrentStaff(companyId)
