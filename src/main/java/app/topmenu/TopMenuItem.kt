/*
 * Defines four fixed constants; their declaration order sets each ordinal.
 */
package app.topmenu

enum class TopMenuItem {
    SORT, TITLE, CATEGORY, MORE
}
