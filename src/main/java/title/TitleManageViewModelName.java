/*
 * Holds the fixed, fully qualified class name string of the title-management view model.
 */
package title;

public final class TitleManageViewModelName {
  public static String getClassName() {
    return "com.nortator.fapiaohezi.title.TitleManageViewModel";
  }
}
