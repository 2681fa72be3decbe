/*
 * Both members are getters over AccountStore, so each read returns what AccountStore holds at that
 * moment; getCompanyAliasName likewise reads companyAliasName for the given id.
 */
package company

import app.login.AccountStore
import app.login.companyAliasName
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.flow.StateFlow

/**
 * 用户的抬头企业：是否开启购方校验（有已认证的企业）、抬头企业列表（数据在 AccountStore）
 */
object CompanyStore {

    val companyCheckEnabled: StateFlow<Boolean>
        get() = AccountStore.hasVerifiedCompany

    val companyList: List<CompanyBean>
        get() = AccountStore.taitouCompanies
}

/** 企业的简称（团队名），按企业 id 查 */
fun getCompanyAliasName(companyId: Long): String? = companyId.companyAliasName
