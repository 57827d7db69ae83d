/*
 * Serializable item whose id and desc are bound by fastjson to the JSON keys "id" and "desc".
 */
package app.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Nullable
    @JSONField(name = "id")
    public String id;

    @Nullable
    @JSONField(name = "desc")
    public String desc = "";

}
