/*
 * Loads two profile figures from separate repositories into Compose state that the UI observes.
 * Each load runs in its own coroutine on viewModelScope and can be called on its own.
 */
package com.nortator.fapiaohezi.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.network.MainRepository
import app.zallerio.ZalleRioRepository
import com.nortator.fapiaohezi.JobCacheViewModel
import kotlinx.coroutines.launch

class UserProfileViewModel(
  val repository: ZalleRioRepository,
  val mainRepository: MainRepository
) : JobCacheViewModel() {
  var teamAuditCount by mutableStateOf("")
  var fapiaoLimit by mutableStateOf<FapiaoLimitResponse?>(null)

  fun loadTeamAuditCount(checkStatus: String) {
    viewModelScope.launch {
      // Errors and other results leave the previous count unchanged, while a success with no data
      // or no total_count sets it to an empty string.
      when (val result = repository.getTeamReimbursementAuditCount(status = checkStatus)) {
        is ApiResult.Error -> {}
        is ApiResult.Success -> teamAuditCount = result.data?.total_count.orEmpty()
        else -> {}
      }
    }
  }

  fun loadUserFapiaoLimit() {
    viewModelScope.launch {
      // A success with null data sets fapiaoLimit back to null.
      when (val result = mainRepository.getUserFapiaoLimit()) {
        is ApiResult.Error -> {}
        is ApiResult.Success -> fapiaoLimit = result.data
        else -> {}
      }
    }
  }
}
