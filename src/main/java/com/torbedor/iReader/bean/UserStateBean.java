/*
 * Response model for the new-user state query: a status code, a message and a body of login,
 * new-user, old-user, TCL and can-draw flags plus a gift name, with toString methods for logging.
 */
package com.torbedor.iReader.bean;

import com.torbedor.iReader.reject.VersionCode;

//8.2 接口 查询新用户状态
@VersionCode(8_02_0_00)
public class UserStateBean {
    public int code;
    public String msg;
    /**
     * May be null; NewUserStateHelper stores it as is and checks for null before reading any flag.
     */
    public UserState body;

    @Override
    public String toString() {
        return "UserStateBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                '}';
    }

    public static class UserState {
        public boolean is_login;
        public boolean is_new_user; //假新用户
        public boolean is_old_user;//真老用户
        public boolean is_tcl_user;//是否TCL新用户
        public String gift_name;
        /**
         * Read only when is_login is true; it decides whether the TCL flow claims a reward or
         * shows a tip.
         */
        public boolean is_can_draw;

        @Override
        public String toString() {
            return "UserState{" +
                    "is_login=" + is_login +
                    ", is_new_user=" + is_new_user +
                    ", is_old_user=" + is_old_user +
                    ", is_tcl_user=" + is_tcl_user +
                    ", gift_name='" + gift_name + '\'' +
                    ", is_can_draw=" + is_can_draw +
                    '}';
        }
    }

}
