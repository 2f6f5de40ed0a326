/*
 * Checks whether the current process or its caller holds a named permission. For storage access it
 * tries two permission names from StringResolver.decode in turn and succeeds if either one is
 * granted.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.StringResolver;

/**
 *
 *
 * 权限申请工具类
 *
 *
 *
 */
public class CheckPermissionUtils {

    /**
     * Returns true only for PERMISSION_GRANTED. A denied result, or any exception thrown during
     * the check such as one from a null context, gives false.
     */
    public static boolean check (Context mContext,String perName){
        boolean access = false;
        try {
            int perm = mContext.checkCallingOrSelfPermission(perName);
            if ( perm == PackageManager.PERMISSION_GRANTED ) {
                access = true;
            } else {
                access = false;
            }
        } catch (Exception ex) {
            access = false;
        }

        return access;
    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {

            StringResolver.decode(new byte[]{}, ""),
            StringResolver.decode(new byte[]{}, "")


    };

    /**
     * Stops at the first granted name, so the second check runs only when the first is denied. It
     * only checks and never asks the user for anything.
     */
    public static boolean verifyStoragePermissions(Context mContext) {
        try {
            boolean permission = check(mContext, StringResolver.decode(new byte[]{}, ""));
            if (permission) return true;
            permission = check(mContext, StringResolver.decode(new byte[]{}, ""));
            return permission;
        } catch (Exception e) {
            return false;
        }

    }


}
