/*
 * Gives each caller its own name for a list-loading action by aliasing it to one of the PageState
 * types. Aliases are compile-time names only. Every alias in a group resolves to the same type, so
 * code that branches on the loading action cannot tell, say, Initial from FirstLoad. Pointing an
 * alias at another type moves every caller that uses it into another branch of the loading logic.
 */
package com.nortator.fapiaohezi.base

/*
 * 列表加载动作（PageState 的各个对象）在各调用方里的名字。
 * 同一种动作的名字指向同一个对象，列表的加载逻辑按对象判断是重置页码、刷新还是追加。
 */

/** 加载动作的类型 */
typealias RefreshType = PageState

// 初次加载（进入页面、启动）：PageStateA
typealias Initial = PageStateA
/**
 * A typealias name can stand for only one type in this package, so a name cannot be put in two
 * groups.
 */
typealias PageStateInit = PageStateA
typealias PageStateInitial = PageStateA
typealias InitLoad = PageStateA
typealias FirstLoad = PageStateA
typealias InitRefresh = PageStateA
typealias InitialRefresh = PageStateA
typealias DefaultPageState = PageStateA
typealias DefaultListMode = PageStateA
typealias LaunchReloadPage = PageStateA

// 下拉刷新：PageStateB
typealias PullRefresh = PageStateB
typealias PageRefresh = PageStateB
typealias PageStateRefresh = PageStateB
typealias Refresh = PageStateB
typealias LoadRefresh = PageStateB
typealias RefreshPage = PageStateB
typealias RefreshLoad = PageStateB
typealias RefreshPageState = PageStateB

// 上拉加载更多：PageStateD
typealias LoadMore = PageStateD
typealias PageLoadMore = PageStateD
typealias PageStateLoadMore = PageStateD
typealias LoadMorePage = PageStateD

// 重新加载（失败重试、数据变化后）：PageStateE
typealias Reload = PageStateE
typealias ReloadPage = PageStateE
typealias PageStateReload = PageStateE
typealias RetryLoad = PageStateE

// 重置后加载：PageStateG
typealias Reset = PageStateG
typealias PageReset = PageStateG

// 操作结果返回后重新加载：PageStateI
typealias Restart = PageStateI
typealias ResultRefresh = PageStateI

// 发票新增 / 修改后刷新：PageStateJ
typealias Renew = PageStateJ
/**
 * Insert and update refreshes are the same type, so list code cannot tell which one happened.
 */
typealias FapiaoInsertRefresh = PageStateJ
typealias FapiaoUpdateRefresh = PageStateJ
typealias LocalRefresh = PageStateJ

// 切换状态标签后刷新：PageStateK
typealias StatusChangePage = PageStateK
typealias PageStateSwitch = PageStateK

// 强制从服务端重新查询：PageStateL
typealias Requery = PageStateL
/**
 * ForceRefresh and DialogRefresh are PageStateL, the same as Requery, and not the pull-to-refresh
 * type PageStateB.
 */
typealias RemoteRefresh = PageStateL
typealias ForceRefresh = PageStateL
typealias DialogRefresh = PageStateL

// 页面恢复 / 加载完成后的静默状态：PageStateM
typealias PageStateResume = PageStateM
/**
 * Idle and success share the resume type, so a check for PageStateSuccess also matches a resumed
 * or idle page.
 */
typealias ResumeRefresh = PageStateM
typealias PageStateIdle = PageStateM
typealias PageStateSuccess = PageStateM

// 搜索条件变化后刷新：PageStateN
typealias SearchRefresh = PageStateN
typealias SelectResultRefresh = PageStateN
typealias TopMenuRefresh = PageStateN

// 筛选条件（归类、标签、项目、时间、排序）变化后刷新：PageStateO
typealias FilterLoad = PageStateO
/**
 * Category, tag, project, time and sort changes all share PageStateO, so a branch on it cannot
 * know which filter changed.
 */
typealias CategoryFilterRefresh = PageStateO
typealias TimeFilterRefresh = PageStateO
typealias SortTypeRefresh = PageStateO
typealias PageStateCategory = PageStateO
typealias PageStateTag = PageStateO
typealias PageStateProject = PageStateO

// 下拉刷新 / 加载更多的指示器状态（refresh layout 的状态）
typealias RefreshState = com.lt.compose_views.refresh_layout.RefreshContentStateEnum
