/*
 * Supplies the fully qualified ViewModel class name as a fixed string.
 */
package app.ui.viewmodels;

public final class TextRecognitionViewModelName {
    public static String getViewModelClassName() {
        return "com.nortator.fapiaohezi.recognition.TextRecognitionViewModel";
    }
}
