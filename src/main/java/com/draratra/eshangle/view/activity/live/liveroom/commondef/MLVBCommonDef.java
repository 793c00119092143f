package com.draratra.eshangle.view.activity.live.liveroom.commondef;

/**
 * 直播间公共定义。
 */
public class MLVBCommonDef {

    /**
     * 自定义扩展字段的操作：SET 直接设置，INC 增加，DEC 减少（后两者只用于数值）。
     */
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
