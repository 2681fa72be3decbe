/*
 * Shared tag constants: preset tag labels and a numeric text-length limit.
 */
package app.tag

val CUSTOM_TAGS = listOf(
    "对公转账",
    "个人垫付",
    "项目A",
    "张总的票"
)

const val MAX_TEXT_LENGTH = 10
