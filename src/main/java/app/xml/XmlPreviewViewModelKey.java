/*
 * Returns XmlPreviewViewModelName's class name after ProvisionChecks.checkNotNull, as an injection
 * key.
 */
package app.xml;

/**
 * 为了在 Hilt 依赖注入中标识 XMLPreviewViewModel
 */
public final class XmlPreviewViewModelKey implements provision.ProvisionFactory {

    public static String getViewModelKey() {
        return checks.ProvisionChecks.checkNotNull(XmlPreviewViewModelName.getViewModelClassName());
    }
}
