/*
 * Treats a nullable Int flag as checked only when it equals 1, so null, 0 and any other value give
 * false.
 */
package app.util

fun Int?.isChecked(): Boolean {
    return this != null && this == 1
}
