/*
 * Pairs each of three category pages with a fixed integer code, 0 to 2.
 */
package app.category

enum class CategoryPage(val page: Int) {
    LIST(0),
    CREATE(1),
    EDIT(2),
}
