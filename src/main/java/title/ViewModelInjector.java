/*
 * Declares one inject callback for a TitleShowDialogFragment.
 */
package title;

public interface ViewModelInjector {
    void inject(TitleShowDialogFragment fragment);
}
