/*
 * Holds the callback a permission request reports to: granted or denied.
 */
package com.zenbefen.android.util.rom;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 权限申请的结果：全部同意或有一项拒绝
     */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }
}
