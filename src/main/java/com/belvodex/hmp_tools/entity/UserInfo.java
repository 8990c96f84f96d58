package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * The signed-in user.
 */
public class UserInfo implements Serializable {
    private User _user;

    public UserInfo(User user) {
        _user = user;
    }

    public User get_user() {
        return _user;
    }
}
