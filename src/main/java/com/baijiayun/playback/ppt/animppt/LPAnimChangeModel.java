/*
 * Holds the target page; page 3 becomes the script call gotoPage(3).
 */
package com.baijiayun.playback.ppt.animppt;

public class LPAnimChangeModel {
    public int page;
}
