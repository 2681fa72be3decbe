/*
 * Names the four kinds of WeChat launch; the constants carry no data beyond their names.
 */
package share

/**
 * 打开微信的类型：分享到会话 / 朋友圈，以及拉起微信的用途（功能性：导入、支付、登录等用户要完成的功能；
 * 非功能性：加群、关注公众号等）。
 */
enum class ShareType {
    WX_CHAT,
    WX_TIMELINE,
    FUNCTIONAL,
    NON_FUNCTIONAL,
}
