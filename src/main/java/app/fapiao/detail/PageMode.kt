package app.fapiao.detail

/** 抬头管理页的页面：列表、新建、编辑 */
enum class PageMode {
    LIST,
    CREATE,
    EDIT
}
