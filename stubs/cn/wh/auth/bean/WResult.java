/*
 * Stand-in for the CTID ("网证") SDK (cn.wh.auth): the outcome of an identity check.
 */
package cn.wh.auth.bean;

public class WResult {

    private final String resultCode;
    private final WResultData resultData;

    public WResult(String resultCode, WResultData resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public WResultData getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "WResult{" + resultCode + "}";
    }

    public static class WResultData {
        private final String idCardAuthData;

        public WResultData(String idCardAuthData) {
            this.idCardAuthData = idCardAuthData;
        }

        public String getIdCardAuthData() {
            return idCardAuthData;
        }
    }
}
