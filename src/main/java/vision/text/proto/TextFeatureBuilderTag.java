/*
 * An empty final class with no fields or methods, which carries only its type.
 */
package vision.text.proto;

public final class TextFeatureBuilderTag {
}
