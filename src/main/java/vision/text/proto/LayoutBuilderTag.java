/*
 * An empty type. LayoutBuilder's constructor takes it and ignores it.
 */
package vision.text.proto;

public final class LayoutBuilderTag {
}
