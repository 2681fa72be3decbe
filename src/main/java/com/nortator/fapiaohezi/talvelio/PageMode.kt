package com.nortator.fapiaohezi.talvelio

/**
 * 发票详情页的模式：查看、编辑、新建（先记账后补票 / 手动新建）
 */
enum class PageMode {
    NORMAL,
    EDIT,
    CREATE,
}
