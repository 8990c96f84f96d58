package com.belvodex.hmp_setting.util;

import android.content.Context;

import com.belvodex.hmp_setting.vo.MoreModel;
import com.belvodex.hmp_tools.util.MenuHelper;

public class MenuItemUtils {
    /** The "more" screen's menu and about text from a JSON data file. */
    public static MoreModel getMoreModel(Context context, int rawId) {
        return MenuHelper.readRaw(context, rawId, MoreModel.class);
    }
}
