package reimbursement.ui

import androidx.compose.ui.graphics.Color

data class ProcessConfigBean(val stepColor: Color, val stepBgColor: Color, val stepBorderColor: Color, val stepText: String, val stepTextColor: Color)
