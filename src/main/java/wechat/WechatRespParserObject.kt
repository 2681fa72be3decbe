/*
 * Lets callers write WechatRespParser.parseWechatResp, forwarding the call to the top-level
 * function.
 */
package wechat

import com.nortator.fapiaohezi.network.response.FileBean

/** 以 WechatRespParser.parseWechatResp(...) 方式调用的解析（见 WechatRespParser.kt） */
object WechatRespParser {
    /**
     * The package-qualified name is needed here. Without it, the call would resolve to this member
     * and recurse forever.
     */
    fun parseWechatResp(wechatResp: String?): ArrayList<FileBean> = wechat.parseWechatResp(wechatResp)
}
