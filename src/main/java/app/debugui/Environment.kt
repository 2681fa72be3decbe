/*
 * Names the selectable API environments; fromValue matches on env and returns null for null or
 * unknown text.
 */
package app.debugui

/** 接口环境（调试页切换） */
enum class Environment(val env: String) {
    ONLINE("online"),
    TEST("test");

    companion object {
        fun fromValue(value: String?): Environment? = values().firstOrNull { it.env == value }
    }
}
