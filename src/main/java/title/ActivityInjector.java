/*
 * Declares one inject callback for a TitleManageRightSlideInFragment.
 */
package title;

public interface ActivityInjector {
  void inject(TitleManageRightSlideInFragment fragment);
}
