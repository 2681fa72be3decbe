package tabs

import com.lt.compose_views.compose_pager.ComposePagerState

/** 搜索页的页签选择：即页签下方的翻页状态（当前选中的页） */
typealias TabSelector = ComposePagerState

/** 当前选中页签的序号 */
fun TabSelector.index(): Int = getCurrSelectIndex()
