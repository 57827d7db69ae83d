package app.payment;

import org.json.JSONObject;

/**
 * Takes the "Payinfo" part of a fee answer and passes it on to the app.
 */
public abstract class FeeManager {

    public abstract void notifyPayInfo();

    /**
     * @return whether the answer held pay info
     */
    public abstract boolean parsePayInfo(JSONObject jsonObject);
}
