/*
 * Namespace for the document item type the whiteboard keeps lists of.
 */
package com.baijiayun.videoplayer;

public class DocListVM {

    public static class DocItem {
    }
}
