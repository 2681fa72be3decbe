package common

/** 应用级的事件 ViewModel（发票新增/修改、分类、标签、抬头变化等事件），即 app.fapiao.detail.FapiaoViewModel */
typealias AppEventViewModel = app.fapiao.detail.FapiaoViewModel
