/*
 * Treats a category id as system when orZero yields zero or less, otherwise custom.
 */
package app.category

import valbevik.orZero

fun Long?.isSystemCategory(): Boolean = orZero() <= 0L

fun Long?.isCustomCategory(): Boolean = !isSystemCategory()

@JvmName("isSystemCategoryOf")
fun isSystemCategory(userId: Long?): Boolean = userId.isSystemCategory()
