package app.vip

import miniprogram.MiniProgramLauncher
import share.ShareType

/** 打开小程序的购买页（路径为空时打开小程序首页） */
internal fun MiniProgramLauncher.launch(path: String?, type: ShareType): Boolean =
    launch(path.orEmpty(), shareType = type)
