package com.nortator.fapiaohezi.base

// 列表下拉刷新 / 加载更多的状态（Stop 收起、Refreshing 刷新中），即 refresh layout 的状态
typealias LoadState = com.lt.compose_views.refresh_layout.RefreshContentStateEnum
