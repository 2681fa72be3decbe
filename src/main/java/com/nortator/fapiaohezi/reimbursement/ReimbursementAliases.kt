package com.nortator.fapiaohezi.reimbursement

import app.fapiao.detail.FapiaoViewModel
import livedata.EventLiveData
import talvelio.FapiaoRepository

/** 报销单修改事件（ReimbursementAction.type），即 [FapiaoViewModel.reimbursementAction] */
val FapiaoViewModel.reimbursementEvent: EventLiveData<Int>
    get() = reimbursementAction

/** 把发票加入报销单，见 [FapiaoRepository.insertFapiaoToReimbursements] */
suspend fun FapiaoRepository.insertFapiaoToReimbursement(reimId: Long, fpIds: ArrayList<Long>) =
    insertFapiaoToReimbursements(reimId, fpIds)
