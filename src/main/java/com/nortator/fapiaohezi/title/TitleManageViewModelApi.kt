/*
 * Exposes TitleManageViewModel's three result flows, company list and page mode under the names
 * the title pages use. authFlow and modifyFlow are second names for the create and change flows.
 * searchedTitles trims the keyword, matches company_name case-sensitively and company_tax_no
 * ignoring case, and returns a copy of the whole list when the keyword is blank; for example, "
 * abc " searches for abc.
 */
package com.nortator.fapiaohezi.title

import app.fapiao.detail.PageMode
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.flow.MutableSharedFlow

// 抬头管理页（底部弹窗和右侧滑入两种打开方式）读写 ViewModel 的写法

/** 新建抬头的结果 */
fun TitleManageViewModel.submitResult(): MutableSharedFlow<Pair<Int, String>> = createFlow

/** 修改抬头的结果 */
fun TitleManageViewModel.operationResult(): MutableSharedFlow<Pair<Int, String>> = changeFlow

/** 调整抬头顺序的结果 */
fun TitleManageViewModel.listResult(): MutableSharedFlow<Pair<Int, String>> = orderFlow

/** 操作成功后回到抬头列表 */
fun TitleManageViewModel.onSubmitSuccess() = switch2ListPage()

/** 页面显示的抬头列表 */
fun TitleManageViewModel.companies(): MutableList<CompanyBean> = companyList

/** 重新获取抬头列表 */
fun TitleManageViewModel.refresh() = getUserTitles()

val TitleManageViewModel.authFlow: MutableSharedFlow<Pair<Int, String>>
    get() = createFlow

val TitleManageViewModel.modifyFlow: MutableSharedFlow<Pair<Int, String>>
    get() = changeFlow

fun TitleManageViewModel.fetchTitleList() = getUserTitles()

fun TitleManageViewModel.getTitleList(): MutableList<CompanyBean> = companyList

/** 打开时没有带入抬头列表则从接口获取 */
fun TitleManageViewModel.updateTitleList() {
    // A non-empty list is left as it is, so titles already handed in on open are not refetched.
    if (companyList.isEmpty()) getUserTitles()
}

/** 用这个抬头填好表单 */
fun TitleManageViewModel.setDefaultTitle(bean: CompanyBean) = loadCompany(bean)

/** 切换到列表 / 新建 / 编辑页 */
fun TitleManageViewModel.selectedTitle(mode: PageMode) {
    pageMode = mode
}

/** 按搜索词筛选后的抬头列表 */
fun TitleManageViewModel.searchedTitles(): List<CompanyBean> =
    if (searchKeyword.isBlank()) companyList.toList()
    else companyList.filter { it.company_name.orEmpty().contains(searchKeyword.trim()) || it.company_tax_no.orEmpty().contains(searchKeyword.trim(), ignoreCase = true) }
