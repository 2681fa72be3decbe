/*
 * Holds the team workflow state for the process-oriented reimbursement screen and turns repository
 * calls into results for the UI. Loading a team's rules stores the team id and chosen rule, then
 * rebuilds the flat rule list from them. Submitting reads the stored rule, so a load should finish
 * before a submit. Each network call emits a Triple on its own shared flow: -9999 and the message
 * for Failure, the server code and message for Error, and 1, an empty message and the payload for
 * Success.
 */
package com.nortator.fapiaohezi.reimbursement.process_oriented

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import login.getCurrentStaff
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.reimbursement.RuleBean
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitResponse
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import talvelio.FapiaoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.orZero
import app.util2.swapList
import valbevik.NumberUtils.orZero

class ProcessOrientedViewModel(private val repository: FapiaoRepository): JobCacheViewModel() {
    private val _teamId: MutableState<Long> = mutableStateOf(0L)
    var teamId: Long
        get() = _teamId.value
        set(value) {
            _teamId.value = value
        }

    // 报销单团队流转规则
    private val _workRule: MutableState<WorkRuleBean?> = mutableStateOf(null)
    var workRule: WorkRuleBean?
        get() = _workRule.value
        set(value) {
            _workRule.value = value
        }

    /**
     * A plain field, not Compose state, so changing it does not trigger recomposition.
     */
    private var _loading = false
    var loading: Boolean
        get() = _loading
        set(value) {
            _loading = value
        }

    private val _ruleList = mutableStateListOf<RuleBean>()
    val ruleList: SnapshotStateList<RuleBean> get() = _ruleList

    /**
     * With no replay, an emit made while nothing is collecting is not delivered, so collectors
     * must already be running when a call finishes.
     */
    private val _workRuleResult = MutableSharedFlow<Triple<Int, String, WorkRuleBean?>>()
    val workRuleResult: MutableSharedFlow<Triple<Int, String, WorkRuleBean?>>
        get() = _workRuleResult

    // 报销单团队提交流转
    private val _submitResult = MutableSharedFlow<Triple<Int, String, TeamReimSubmitResponse?>>()
    val submitResult: MutableSharedFlow<Triple<Int, String, TeamReimSubmitResponse?>>
        get() = _submitResult

    private val _revokeResult = MutableSharedFlow<Triple<Int, String, TeamReimSubmitResponse?>>()
    val revokeResult: MutableSharedFlow<Triple<Int, String, TeamReimSubmitResponse?>>
        get() = _revokeResult

    // 进入流程化报销前加载团队的审批规则
    fun loadTeamWorkRule(reimbursementId: Long, companyId: Long) = getReimbursementsTeamWorkRule(reimbursementId, companyId)

    fun getReimbursementsTeamWorkRule(reimbursementId: Long, teamId: Long) {
        viewModelScope.launch {
            val result = repository.getReimbursementsTeamWorkRule(reimbursementId, teamId)
            when(result) {
                is ApiResult.Failure ->{
                    _workRuleResult.emit(Triple(-9999, result.msg, null))
                }
                is ApiResult.Error ->{
                    _workRuleResult.emit(Triple(result.code,  result.msg, null))
                }
                is ApiResult.Success ->{
                    // Picks the rule whose id matches the current staff member's last_rule_id for
                    // this team. If nothing matches, it falls back to the first rule, and if there
                    // are no rules, to null.
                    val temp = result.data?.work_rules?.firstOrNull { it.id == getCurrentStaff(teamId)?.last_rule_id }
                    updateRuleList(
                        teamId,
                        temp?:result.data?.work_rules?.firstOrNull()
                    )
                    // Emits the rule that updateRuleList has just stored, which may be null.
                    _workRuleResult.emit(Triple(1, "", workRule))
                }
            }
        }
    }

    fun reimbursementTeamRevoke(reimbursementId: Long, teamId: Long) {
        viewModelScope.launch {
            val result = repository.reimbursementTeamRevoke(reimbursementId, teamId)
            when(result) {
                is ApiResult.Failure ->{
                    _revokeResult.emit(Triple(-9999, result.msg, null))
                }
                is ApiResult.Error ->{
                    _revokeResult.emit(Triple(result.code,  result.msg, null))
                }
                is ApiResult.Success ->{
                    _revokeResult.emit(Triple(1, "", result.data))
                }
            }
        }
    }

    fun reimbursementTeamSubmit(reimbursementId: Long, teamId: Long) {
        viewModelScope.launch {
            // Reads the stored rule when the coroutine starts. If no rule has been loaded, the id
            // falls back through orZero.
            val ruleId = orZero(workRule?.id)
            val result = repository.reimbursementTeamSubmit(reimbursementId, teamId, ruleId)
            when(result) {
                is ApiResult.Failure ->{
                    _submitResult.emit(Triple(-9999, result.msg, null))
                }
                is ApiResult.Error ->{
                    _submitResult.emit(Triple(result.code,  result.msg, null))
                }
                is ApiResult.Success ->{
                    _submitResult.emit(Triple(1, "", result.data))
                }
            }
        }
    }

    // 更新当前团队与流转规则，并重建规则列表（开始规则、中间规则、结束规则）
    fun updateRuleList(teamId: Long, newWorkRule: WorkRuleBean?) {
        // Sets the team id before the rule, so both change together before the list is rebuilt.
        _teamId.value = teamId
        _workRule.value = newWorkRule
        val ruleList = mutableListOf<RuleBean>().apply {
            // Reads the rule just assigned above. The list is ordered begin rule, middle rules,
            // then end rule, and a null rule gives an empty list.
            workRule?.begin_rule?.let { add(it) }
            addAll(workRule?.rules ?: emptyList())
            workRule?.end_rule?.let { add(it) }
        }
        // Hands the rebuilt list to swapList on the same SnapshotStateList instance that ruleList
        // exposes.
        _ruleList.swapList(ruleList)
    }
}
