/*
 * Returns TextRecognitionViewModelName's class name after ProvisionChecks.checkNotNull, for use as
 * the ViewModel's injection key.
 */
package app.ui.viewmodels;

/**
 * 为了在 Hilt 依赖注入中标识 TextRecognitionViewModel
 */
public final class TextRecognitionViewModelKey implements provision.ProvisionFactory {

    /**
     * @see TextRecognitionViewModelName
     */
    public static String getViewModelKey() {
        return checks.ProvisionChecks.checkNotNull(TextRecognitionViewModelName.getViewModelClassName());
    }
}
