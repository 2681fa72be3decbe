/*
 * Gives each operation a fixed int code. fromType maps a received code back to its constant and
 * returns null for null or unknown codes; for example, 3 gives UPDATE_FAPIAO_MEMO.
 */
package talvelio

/**
 * 发票相关操作类型（通过共享 ViewModel 的 fapiaoUpdate 通知各页面刷新）
 */
enum class FapiaoOperation(val operationType: Int) {
    CREATE_FAPIAO(0),
    DELETE_FAPIAO(1),
    UPDATE_FAPIAO(2),
    UPDATE_FAPIAO_MEMO(3),
    ADD_RECEIPT(4),
    DELETE_RECEIPT(5),
    DELETE_FAPIAO_ATTACHMENT(6);

    companion object {
        fun fromType(type: Int?): FapiaoOperation? = values().firstOrNull { it.operationType == type }
    }
}
