package app.password.ui

/**
 * Проверяет длину пароля (от 8 до 20 символов) и наличие как минимум двух
 * типов символов: строчных букв, заглавных букв, цифр.
 *
 * @return `true`, если пароль удовлетворяет этим правилам.
 */
fun isValidPassword(password: String): Boolean {
    val length = password.length

    if (length !in 8..20) {
        return false
    }

    var lowerCaseFlag = false
    var upperCaseFlag = false
    var digitFlag = false

    password.forEach {
        when {
            it.isLowerCase() -> {
                lowerCaseFlag = true
            }
            it.isUpperCase() -> {
                upperCaseFlag = true
            }
            it.isDigit() -> {
                digitFlag = true
            }
        }

        if (lowerCaseFlag && upperCaseFlag && digitFlag) {
            return true
        }
    }

    val matchCount = listOf(
        lowerCaseFlag,
        upperCaseFlag,
        digitFlag,
    ).count { flag -> flag }

    return matchCount >= 2
}
