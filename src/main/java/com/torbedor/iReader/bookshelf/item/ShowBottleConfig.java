/*
 * Serializable fastjson bean holding a single showBottle flag, read under the key "showBottle".
 */
package com.torbedor.iReader.bookshelf.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShowBottleConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "showBottle")
    public boolean showBottle;

}
