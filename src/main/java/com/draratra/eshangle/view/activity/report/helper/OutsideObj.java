/*
 * Holds the pair of axis results returned by EchartsLinesHelper.cal4EchartsMutilY.
 */
package com.draratra.eshangle.view.activity.report.helper;

/**
 * @ClassName: OutsideObj
 * @Description: 数据实体
 */
public class OutsideObj {
    /**
     * Left-axis result; obj2 holds the right-axis result.
     */
    private ResultObj obj1;
    private ResultObj obj2;

    // region Getter & Setter

    public ResultObj getObj1() {
        return obj1;
    }

    public void setObj1(ResultObj obj1) {
        this.obj1 = obj1;
    }

    public ResultObj getObj2() {
        return obj2;
    }

    public void setObj2(ResultObj obj2) {
        this.obj2 = obj2;
    }

    // endregion
}
