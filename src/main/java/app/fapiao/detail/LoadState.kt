package app.fapiao.detail

/** 列表管理页的状态：完成（浏览） / 编辑 */
enum class LoadState {
    COMPLETE,
    EDIT,
}
