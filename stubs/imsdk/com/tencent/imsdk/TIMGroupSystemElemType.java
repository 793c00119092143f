package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's group system notices: the one sent when a group is dissolved. */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
