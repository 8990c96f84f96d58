/*
 * Stand-in for the sign-in module: the company's sign-in service can't be had here, so the
 * signed-in user is taken from the preference "user_name" (default R.string.default_user, a user
 * of the backend stand-in's seed) and no password is asked for.
 */
package com.belvodex.hmp_login.util;

import android.preference.PreferenceManager;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.User;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.BaseApplication;

public class LoginApplication extends BaseApplication {
    public static final String PREF_USER_NAME = "user_name";

    public static LoginApplication getInstance_2() {
        return (LoginApplication) getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String userName = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PREF_USER_NAME, getString(R.string.default_user));
        setUserinfo(new UserInfo(new User(userName)));
    }
}
