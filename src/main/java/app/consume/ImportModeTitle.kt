/*
 * Maps each ImportMode to its Chinese label; with no else branch, a new constant must get a label
 * here before the code compiles.
 */
package app.consume

import talvelio.ImportMode

/** 识别结果导入方式的名称：新建发票 / 添加到已有发票 */
val ImportMode.title: String
    get() = when (this) {
        ImportMode.CREATE -> "新建发票"
        ImportMode.ADD -> "添加到已有发票"
    }
