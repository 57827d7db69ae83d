/*
 * Maps the "ad" object of a promotion config onto AdInfo through fastjson key names, and
 * isReadTask sorts it by type.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ai 推广配置
 * { "ad":{}}
 */
public class AdConfig {

  @JSONField(name = "ad")
  public AdInfo ad;

  public static class AdInfo {

    @JSONField(name = "type")
    public String type;
    @JSONField(name = "pid")
    public String pid;
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "text")
    public String text;

    public boolean isReadTask() {
      // Calling equals on the literal gives false instead of throwing when type is null, and the
      // match is case-sensitive.
      return "readtask".equals(type);
    }
  }
}
