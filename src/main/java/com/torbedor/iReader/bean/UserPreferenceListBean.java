/*
 * Tree node for a preference list whose children are nodes of the same type, each carrying a set
 * flag.
 */
package com.torbedor.iReader.bean;

import java.util.List;

public class UserPreferenceListBean {
    public String id;
    public String text;
    public List<String> sub_text;
    public List<UserPreferenceListBean> children;
    public boolean is_set;

}
