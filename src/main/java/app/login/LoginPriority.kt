/*
 * Login modes, each with a string code and a switch label, plus lookups by code or by name.
 */
package app.login

enum class LoginPriority(
    val priority: String,
    val switchLoginText: String
) {
    ONE_KEY("1", "验证码登录"),
    AUTH_CODE("2", "密码登录"),
    PASSWORD("3", "验证码登录");

    companion object {
        /**
         * Returns null for a null or unknown code, and "2" gives AUTH_CODE.
         */
        fun fromPriority(priority: String?): LoginPriority? {
            for (type in values()) {
                if (type.priority == priority) {
                    return type
                }
            }
            return null
        }

        /**
         * 按枚举名（ONE_KEY）或登录方式值（"1"）查找
         */
        fun fromName(name: String?): LoginPriority? {
            // A name match wins before a code match. Both "PASSWORD" and "3" give PASSWORD, and
            // anything else gives null.
            return values().firstOrNull { it.name == name } ?: fromPriority(name)
        }
    }
}
