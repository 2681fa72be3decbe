/*
 * Fetches a team's work rules from the repository in viewModelScope, caches them by team id in a
 * Compose state map, and reports each outcome on a shared flow as a (code, message, rule) triple.
 * Collectors should read teamWorkRules once code 1 arrives, because the rule slot is always null.
 */
package com.nortator.fapiaohezi.reimbursement.process_oriented

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.reimbursement.TeamworkRuleResponse
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import talvelio.FapiaoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** 裁剪选择页 ViewModel */
class CropSelectionViewModel(
    private val repository: FapiaoRepository
) : JobCacheViewModel() {

    /* 按团队 id 缓存的工作规则，请求结果为空时存空列表 */
    val teamWorkRules = mutableStateMapOf<Long, List<WorkRuleBean>>()

    /* 工作规则请求结果：状态码、消息、规则 */
    val resultFlow = MutableSharedFlow<Triple<Int, String, WorkRuleBean?>>()
    fun getReimbursementsTeamWorkRule(groupId: Long, teamId: Long) {
        viewModelScope.launch {
            when (val result = repository.getReimbursementsTeamWorkRule(groupId, teamId)) {
                is ApiResult.Failure -> {
                    // A Failure carries no code, so -9999 marks it apart from server error codes.
                    resultFlow.emit(Triple(-9999, result.msg, null))
                }

                is ApiResult.Error -> {
                    resultFlow.emit(Triple(result.code, result.msg, null))
                }

                is ApiResult.Success -> {
                    val resp = result.data as TeamworkRuleResponse?
                    teamWorkRules[teamId] = resp?.work_rules ?: emptyList()
                    // The map is written before this emit, so collectors already see the cached
                    // rules.
                    resultFlow.emit(Triple(1, "", null))
                }
            }
        }
    }

}
