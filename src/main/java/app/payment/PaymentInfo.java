/*
 * Keeps the "Payinfo" string read from a server JSON object. notifyPayInfo later reports it
 * through an application message, using one message id when the string is non-empty and another
 * when it is empty.
 */
package app.payment;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 描述：对{@link FeeManager}默认实现
 */
public class PaymentInfo extends FeeManager implements Serializable {

    private static final long serialVersionUID = 5053967986088364765L;
    /**
     * Empty until parsePayInfo succeeds. A failed parse throws before the assignment, so the
     * previous value is kept.
     */
    private String payInfo = "";

    @Override
    public void notifyPayInfo() {
        if (StringUtil.isNotEmpty(payInfo)) {
            APP.sendMessage(615, payInfo);
        } else {
            APP.sendMessage(617, payInfo);
        }
    }

    @Override
    public boolean parsePayInfo(JSONObject jsonObject) {
        try {
            // getString throws when the key is missing, and a null object also ends up in the
            // catch; both cases return false.
            payInfo = jsonObject.getString("Payinfo");
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            return false;
        }
        return true;
    }
}
