/*
 * JSON envelope with code, msg and body keys; trace stays out of serialized output.
 */
package app.wifi.server;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApiResponse<T extends Serializable> implements Serializable {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "msg")
    public String message;
    @JSONField(name = "body")
    public T body;

    @JSONField(serialize = false)
    public StringBuilder trace;
}
