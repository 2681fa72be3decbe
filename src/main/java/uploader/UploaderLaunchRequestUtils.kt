package uploader

import app.fapiao.detail.AppConfig

/** 拼出小程序选文件上传的页面路径：即 [AppConfig.buildUploaderUrl] 等 */
typealias UploaderLaunchRequestUtils = AppConfig
