package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The application of the tools module: the server's address, the signed-in user and the token
 * sent with every request, the latest location, and the open activities that exit() closes.
 */
public class BaseApplication extends Application {
    /** Preference that overrides the server address given by R.string.server_url. */
    public static final String PREF_SERVER_URL = "server_url";

    private static BaseApplication instance;

    private final List<Activity> activityList = new ArrayList<Activity>();
    private UserInfo userinfo;
    private String latestLocation = "";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public NetWorkURL getNetWorkURL() throws HMPException {
        String url = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PREF_SERVER_URL, getString(R.string.server_url));
        if (TextUtils.isEmpty(url)) {
            throw new HMPException("no server address");
        }
        return new NetWorkURL(url);
    }

    /** The token names the signed-in user. */
    public String getToken() {
        return userinfo == null ? "" : userinfo.get_user().getUserName();
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getLatestLocation() {
        return latestLocation;
    }

    public void setLatestLocation(String latestLocation) {
        this.latestLocation = latestLocation;
    }

    public String getDeviceId_2() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppId() {
        return getPackageName();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Closes every activity registered with addActivity. */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
