/*
 * Component contract that injects members into a RecognitionResultDialog; HiltFragment casts its
 * component to this type.
 */
package app.consume;

public interface FragmentInjector {
    void injectFragment(RecognitionResultDialog fragment);
}
