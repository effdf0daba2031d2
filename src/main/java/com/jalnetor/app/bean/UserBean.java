/*
 * Body of the getLoginByType POST, whose form fields come from loginByTypeParamsMap; all four
 * fields are read-only.
 */
package com.jalnetor.app.bean;

/**
 * description : 按登录类型登录后的用户信息
 */
public class UserBean {

    private int error;
    private String user_id;
    private String name;
    private int login_type;

    public int getError() {
        return error;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public int getLogin_type() {
        return login_type;
    }
}
