package model

/** 抬头管理页内容的页面（即 app.fapiao.detail.PageMode） */
typealias TitleContentMode = app.fapiao.detail.PageMode

/** 抬头页面切换动画用的页面名（同 TitleContentMode） */
typealias TitlePage = app.fapiao.detail.PageMode
