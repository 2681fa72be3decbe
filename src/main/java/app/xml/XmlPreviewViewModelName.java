/*
 * Supplies the fully qualified ViewModel class name as a fixed string.
 */
package app.xml;

public final class XmlPreviewViewModelName {
    public static String getViewModelClassName() {
        return "com.nortator.fapiaohezi.xml.XMLPreviewViewModel";
    }
}
