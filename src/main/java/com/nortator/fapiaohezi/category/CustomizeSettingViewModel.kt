/*
 * Holds Compose-observable state: uiState starts from the company id that AccountStore returns at
 * construction, and systemCompanies starts as an empty observable list.
 */
package com.nortator.fapiaohezi.category

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.login.AccountStore
import app.network.MainRepository
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean

class CustomizeSettingViewModel(private val repository: MainRepository) : JobCacheViewModel() {
    val uiState = mutableStateOf(AccountStore.getCompanyId())
    val systemCompanies = mutableStateListOf<SystemCompanyBean>()
}
