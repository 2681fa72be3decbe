/*
 * Gives Hilt the fixed class-name key for the category ViewModel map entry; get() returns the same
 * constant as the static getViewModelKey().
 */
package category;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.category.CategoryViewModel。
 */
public final class CategoryViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.category.CategoryViewModel");
  }
}
