/*
 * Declares one inject callback for a TitleManageFragment.
 */
package title;

public interface FragmentInjector {
    void inject(TitleManageFragment fragment);
}
