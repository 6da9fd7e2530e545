/*
 * Mutable user record: public id, name, role, client end type and presence state.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.context.PBConstants;

public class LPUserModel {
    public PBConstants.LPEndType endType;
    public PBConstants.LPUserType type;
    public String userId;
    public PBConstants.LPUserState status;
    public String name;
}
