package app.password.ui

/** 是否符合密码规则（见 [isValidPassword]） */
val String.isValidPassword: Boolean
    get() = isValidPassword(this)
