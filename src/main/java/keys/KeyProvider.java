package keys;

/**
 * Hilt 生成的 ViewModel key 提供类所实现的接口（生成代码中的 @Provides 工厂）；
 * key 由实现类的静态方法给出。
 */
public interface KeyProvider {
}
