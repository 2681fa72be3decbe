/*
 * Component contract that injects members into a FapiaoValidateFragment.
 */
package validate;

public interface ComponentFragmentInjector {
    void injectFragment(FapiaoValidateFragment fragment);
}
