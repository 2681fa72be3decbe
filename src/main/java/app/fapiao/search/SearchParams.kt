package app.fapiao.search

/** 搜索条件：搜索框中的关键字 */
data class SearchParams(val keyword: String)
