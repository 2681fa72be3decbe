/*
 * Lists three edit states, each paired with a fixed integer code.
 */
package talvelio

enum class EditMode2(val mode: Int) {
    NORMAL(0), EDIT(1), CREATE(2);
}
