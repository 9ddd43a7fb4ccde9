/*
 * A BaseEntity response that adds a UserInfo in data and a token string.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

public class UserInfoEntity extends BaseEntity {
    private UserInfo data;
    private String token;

    public UserInfo getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
