package thirdapp

import miniprogram.MiniProgramLauncher
import share.ShareType

/** 打开第三方应用（微信小程序）：即 [MiniProgramLauncher] */
typealias OpenThirdAppHelper = MiniProgramLauncher

/** 打开小程序 [path]；小程序返回的数据（extMsg）交给 [onResult] */
fun MiniProgramLauncher.launchOpenThirdApp(path: String, flags: ShareType, onResult: (String) -> Unit) =
    launch(path, flags, onSuccess = onResult)
