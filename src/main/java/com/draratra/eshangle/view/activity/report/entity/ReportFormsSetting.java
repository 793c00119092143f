/*
 * Holds three report settings as text, each stored and returned unchanged with no check of allowed
 * values. Any setting that is never set reads back as null.
 */
package com.draratra.eshangle.view.activity.report.entity;

/**
 * 报表设置属性
 */
public class ReportFormsSetting {
    private String deductionAmount;//折扣金额
    private String period;//按周/月
    private String categoryStatistics;//分类统计

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Any string is accepted here, including values other than week or month, so callers must
     * handle such values themselves.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCategoryStatistics() {
        return categoryStatistics;
    }

    public void setCategoryStatistics(String categoryStatistics) {
        this.categoryStatistics = categoryStatistics;
    }
}
