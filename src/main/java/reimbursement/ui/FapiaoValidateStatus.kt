package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoBean
import validate.ValidateStatus
import validate.getValidateStatus

/**
 * 发票的验真状态
 */
val FapiaoBean.validateStatus: ValidateStatus get() = getValidateStatus()
