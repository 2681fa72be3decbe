package com.nortator.fapiaohezi.email.import_log

/**
 * Action for the first option on the given text.
 */
class FirstOptionAction(
    private val activity: ImportLogDetailActivity,
    private val text: String
) : () -> Unit {
    
    override fun invoke() {
        handleFirstOption()
    }
    
    private fun handleFirstOption() {
        activity.recognizeQRCode(text)
    }
}
