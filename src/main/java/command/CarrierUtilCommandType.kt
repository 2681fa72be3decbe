/*
 * Each constant carries the CategoryPage to open: LIST opens the list page and CREATE opens the
 * create page.
 */
package command

import app.category.CategoryPage

/** 打开报销标签管理页时停在哪一页：标签列表或新建标签 */
enum class CarrierUtilCommandType(val page: CategoryPage) {
    LIST(CategoryPage.LIST),
    CREATE(CategoryPage.CREATE),
}
