/*
 * Holds the fixed, fully qualified class name string of the title-show view model.
 */
package title;

public final class TitleShowViewModelName {
    public static String getClassName() {
        return "com.nortator.fapiaohezi.title.TitleShowViewModel";
    }
}
