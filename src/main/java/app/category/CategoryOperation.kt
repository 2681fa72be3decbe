/*
 * Pairs each of four category operations with a fixed integer code, 0 to 3.
 */
package app.category

enum class CategoryOperation(val operation: Int) {
    CREATE(0),
    DELETE(1),
    RENAME(2),
    CHANGE(3),
}
