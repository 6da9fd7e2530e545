package com.baijiayun.playback.context;

public class PBConstants {
    // The animated PPT page; its server is not part of this project.
    public static final String BASE_ANIM_PPT_URL = "https://animppt.example.com/index.html";

    public enum LPEndType {
        Android
    }

    public enum LPUserType {
        Teacher, Assistant
    }

    public enum LPUserState {
        Online, Invisible
    }
}
