package com.nortator.fapiaohezi.email.import_log

/**
 * Action for the second option on the given text.
 */
class SecondOptionAction(
    private val activity: ImportLogDetailActivity,
    private val text: String
) : () -> Unit {
    
    override fun invoke() {
        handleSecondOption()
    }
    
    private fun handleSecondOption() {
        activity.saveImageToAlbum(text)
    }
}
