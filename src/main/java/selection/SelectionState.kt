package selection

import com.lt.compose_views.compose_pager.ComposePagerState

/** 搜索页页签的选择状态：即页签下方的翻页状态（选中的是当前页） */
typealias SelectionState = ComposePagerState
