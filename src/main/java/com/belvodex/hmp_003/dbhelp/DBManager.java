package com.belvodex.hmp_003.dbhelp;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;

/**
 * This module's access to the local database kept by DBSQLHelper.
 */
public class DBManager {
    private final DBSQLHelper helper;

    public DBManager(Context context) {
        helper = DBSQLHelper.getInstance(context);
    }
}
