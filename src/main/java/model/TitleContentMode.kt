package model

/** 抬头管理页内容的页面（即 app.fapiao.detail.PageMode） */
typealias TitleContentMode = app.fapiao.detail.PageMode
