package com.belvodex.hmp_tools.util;

import android.content.pm.PackageManager;

/**
 * The installed version of the application.
 */
public class VersionControlHelper {
    private static final VersionControlHelper instance = new VersionControlHelper();

    public static VersionControlHelper getInstance() {
        return instance;
    }

    public String getVersion() {
        BaseApplication app = BaseApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
