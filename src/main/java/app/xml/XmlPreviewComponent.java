/*
 * Declares a single method that takes an XMLPreviewFragment for injection.
 */
package app.xml;

public interface XmlPreviewComponent {

    void injectFragment(XMLPreviewFragment fragment);

}
