package app.dialog

/** CommonAlertDialog 的图片位置：文字下方 / 文字上方 */
enum class AlertStyle {
    /**
     * Declaration order fixes each ordinal; reordering changes ordinal() results.
     */
    DOWN_IMAGE,
    UP_IMAGE,
}
