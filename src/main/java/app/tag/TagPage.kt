/*
 * Tag screens for list, create and edit, each with an integer page index.
 */
package app.tag

enum class TagPage(val page: Int) {
    LIST(0),
    CREATE(1),
    EDIT(2)
}
