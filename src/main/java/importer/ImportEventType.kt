package importer

/** 导入/报销相关事件的类型码（countResult 上发出的类型，即 reimbursement.ui.ReimbursementAction，如 INSERT_FAPIAO = 6） */
typealias ImportEventType = reimbursement.ui.ReimbursementAction
