/*
 * Empty type that serves only as ScriptBuilder's constructor parameter type.
 */
package vision.text.proto;

public final class ScriptBuilderTag {
}
