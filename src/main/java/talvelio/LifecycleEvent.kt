/*
 * Pairs three lifecycle stages with fixed integer indexes 0 to 2, which follow declaration order.
 */
package talvelio

/**
 * 生命周期事件
 */
enum class LifecycleEvent(val index: Int) {

    RESUME(0),

    STOP(1),

    DESTROY(2)
}
