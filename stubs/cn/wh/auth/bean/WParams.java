/*
 * Stand-in for the CTID ("网证") SDK (cn.wh.auth): the parameters of an identity check.
 */
package cn.wh.auth.bean;

public class WParams {

    public final String orgId;
    public final String appId;
    public final String serialNum;
    public final int mode;
    public final String extra;

    public WParams(String orgId, String appId, String serialNum, int mode, String extra) {
        this.orgId = orgId;
        this.appId = appId;
        this.serialNum = serialNum;
        this.mode = mode;
        this.extra = extra;
    }
}
