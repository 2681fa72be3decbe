/*
 * Finishes a WeChat login as a suspend function called with a scope. It parses the login JSON into
 * a UserBean and stores it, then fetches system base data to fill AccountStore, and last publishes
 * the user to the shared state.
 */
package com.nortator.fapiaohezi.login

import app.login.AccountStore
import app.network.ApiResult
import app.util2.swapList
import com.nortator.fapiaohezi.network.response.UserBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class WechatLoginSuccess(
  private val json: String,
  private val viewModel: LoginViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {

    // A malformed json string makes runCatching fail, but a missing data object does not and
    // yields a UserBean whose fields are all null.
    val userBean = runCatching {
      JSONObject(json).optJSONObject("data").let {
        UserBean(
          id = it?.optString("id"),
          mobile = it?.optString("mobile"),
          token = it?.optString("token"),
          refresh_token = it?.optString("refresh_token")
        )
      }
    }.also {
      if (it.isFailure) {
        viewModel.loginResult.emit(-9999 to "微信登录失败，请使用其他登录方式")
        // Returns from invoke itself because also is inline, so nothing after this runs and no
        // user is published.
        return
      }
      AccountStore.setLoginUser(it.getOrThrow())
    }.getOrThrow()
    when (val systemBaseData = viewModel.mainRepository.getSystemBaseData()) {
      is ApiResult.Error -> {
      }
      is ApiResult.Success -> {
        val data = systemBaseData.data
        if (AccountStore.hasStoredUserId()) {
          val newRefreshToken = data?.user?.refresh_token
          if (!newRefreshToken.isNullOrEmpty()) {
            AccountStore.setRefreshToken(newRefreshToken)
          }
        }
        AccountStore.setVipInfo(data?.vip_info)
        // A null user or any is_admin other than 1 passes false.
        AccountStore.setSessionActive(data?.user?.is_admin == 1)

        val companyTitles = data?.company_titles ?: emptyList()
        // Keep the response's own list when it is already an ArrayList
        AccountStore.updateCompanyList(companyTitles as? ArrayList<CompanyBean> ?: ArrayList(companyTitles))
        AccountStore.setCompanyId(data?.user?.company_id)
        AccountStore.setSystemCompany(data?.user?.company)
        AccountStore.getEmails().swapList(data?.user?.emails ?: emptyList())
        AccountStore.getStaffList().swapList(data?.staff_list ?: emptyList())
        AccountStore.setOpenId(data?.user?.open_id)
      }
      else -> {}
    }
    // Runs on every branch of the base-data request, including an error.
    viewModel.sharedState.userState.setUser(userBean)
  }
}
