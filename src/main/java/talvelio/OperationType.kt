/*
 * Pairs three operation kinds with fixed integer codes 0 to 2, which follow declaration order.
 */
package talvelio

/**
 * 操作类型
 */
enum class OperationType(val operation: Int) {

    CREATE(0),

    DELETE(1),

    CHANGE(2)
}
