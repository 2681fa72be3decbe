package app.share.model

/** 拉起微信的用途（FUNCTIONAL / NON_FUNCTIONAL），即 share.ShareType */
typealias ShareType = share.ShareType
