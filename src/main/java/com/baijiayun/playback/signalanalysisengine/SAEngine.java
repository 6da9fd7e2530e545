package com.baijiayun.playback.signalanalysisengine;

/**
 * The playback signal engine that the SDK context keeps and hands on.
 */
public class SAEngine {
}
