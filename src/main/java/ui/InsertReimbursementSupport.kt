package ui

import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageState

// reimb: for InsertReimbursementFragment —— 按页面状态（首次 / 加载更多）加载报销单分组列表
fun MainViewModel.setLoadingState(pageState: PageState) = loadReimbursements(pageState)
