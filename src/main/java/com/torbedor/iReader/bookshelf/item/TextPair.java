package com.torbedor.iReader.bookshelf.item;

/** @description 书架顶部入口文案 */
public class TextPair {
    /**
     * Both texts start as null. Nothing here requires either to be set.
     */
    public String first; // 入口的文案
    public String second; // 弹窗内的文案
}
