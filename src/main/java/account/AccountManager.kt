package account

import app.login.AccountStore

/**
 * 会员状态（以服务端 base_data 返回的 vip_info 为准）
 */
object AccountManager {
    fun isVip(): Boolean = AccountStore.isVipActive
}
