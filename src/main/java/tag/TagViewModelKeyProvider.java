/*
 * A Dagger factory whose get and static getViewModelKey both return the tag ViewModel's class name
 * for use as its map key.
 */
package tag;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.tag.TagViewModel。
 */
public final class TagViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.tag.TagViewModel");
  }
}
