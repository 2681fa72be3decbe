package searchui

/** 搜索页的页签：未报销 / 报销中 / 已报销 / 报销集（即 app.fapiao.search.ReimbursementStatus） */
typealias SearchTab = app.fapiao.search.ReimbursementStatus

/** 搜索页的状态（即 app.fapiao.search.InvoiceState） */
typealias SearchViewModel = app.fapiao.search.InvoiceState
