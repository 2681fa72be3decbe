package launcher

import share.ShareType

/** 拉起微信的用途（ShareType.FUNCTIONAL / NON_FUNCTIONAL） */
typealias WechatOpenType = ShareType
