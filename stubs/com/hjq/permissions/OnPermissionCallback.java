// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions by getActivity; not served by any registry),
// written from this app's callers (app/email/urlintercept/UrlInterceptorBottomMenuDialog.kt and the minified df.*
// aliases of it).
package com.hjq.permissions;

import java.util.List;

/** 权限申请结果 */
public interface OnPermissionCallback {

    /**
     * 有权限被授予
     *
     * @param permissions 授予了的权限
     * @param allGranted  申请的权限是否全部授予
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * 有权限被拒绝
     *
     * @param permissions   拒绝了的权限
     * @param doNotAskAgain 是否有权限被永久拒绝 (系统不再弹窗, 只能去设置页打开)
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
