package talvelio

/**
 * 选择模式
 */
enum class SelectionMode(val mode: Int) {

    /**
     * 单选模式
     */
    SINGLE(0),

    /**
     * 多选模式
     */
    MULTI(1)
}
