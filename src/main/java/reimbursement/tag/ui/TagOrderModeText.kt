/*
 * Picks the top-right button label for each LoadState. The when has no else, so every LoadState
 * entry must be covered here for it to compile.
 */
package reimbursement.tag.ui

import app.fapiao.detail.LoadState

/** 标签管理页右上角按钮的文字：普通状态下进入排序，排序状态下完成 */
val LoadState.desc: String
    get() = when (this) {
        LoadState.COMPLETE -> "排序"
        LoadState.EDIT -> "完成"
    }
