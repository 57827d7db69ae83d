package com.torbedor.iReader.read.Core;

/**
 * How the reading text is laid out and painted: the page's side paddings (px) and the text colour.
 */
public class RenderConfig {
    public int paddingLeft;
    public int paddingRight;
    public int fontColor;
}
