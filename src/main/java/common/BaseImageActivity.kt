package common

/** 图片预览页的 Hilt 基类（即 app.videopreview.InjectableActivity） */
typealias BaseImageActivity = app.videopreview.InjectableActivity
