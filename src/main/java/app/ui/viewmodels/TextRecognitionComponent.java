/*
 * Declares the single call through which SheetDialogFragment injects a TextRecognitionFragment.
 */
package app.ui.viewmodels;

public interface TextRecognitionComponent {

    void injectFragment(TextRecognitionFragment fragment);

}
