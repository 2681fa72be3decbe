/*
 * Declares one method that takes the FPMainApplication instance to be injected.
 */
package app.fapiao.detail;

import com.nortator.fapiaohezi.FPMainApplication;

/**
 * 应用的注入接口（Hilt 生成的 FPMainApplication_GeneratedInjector）。
 */
public interface ApplicationInjector {
    void injectApplication(FPMainApplication application);
}
