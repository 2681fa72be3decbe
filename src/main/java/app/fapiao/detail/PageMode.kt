/*
 * Two-constant enum without fields; LIST comes first, so its ordinal is 0.
 */
package app.fapiao.detail

/** 抬头管理页的页面：列表、表单（新建；带入已选抬头时为编辑） */
enum class PageMode {
    LIST,
    CREATE
}
