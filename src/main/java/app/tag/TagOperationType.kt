/*
 * Kinds of tag operation, each paired with a fixed integer code from 0 to 3.
 */
package app.tag

enum class TagOperationType(val operation: Int) {
    CREATE(0),
    DELETE(1),
    RENAME(2),
    CHANGE(3)
}
