/*
 * Event payload of three independent flags, for showing the printer, closing the activity and
 * committing the order. All start false, and a sender sets any combination before posting.
 */
package com.draratra.eshangle.view.activity.manage.rapidorder.event;

public class SaleOrderEvent {
    private boolean showPrinter;

    private boolean closeActivity;
    private boolean commitOrder;

    public boolean isShowPrinter() {
        return showPrinter;
    }

    public void setShowPrinter(boolean showPrinter) {
        this.showPrinter = showPrinter;
    }

    public boolean isCloseActivity() {
        return closeActivity;
    }

    public void setCloseActivity(boolean closeActivity) {
        this.closeActivity = closeActivity;
    }

    public boolean isCommitOrder() {
        return commitOrder;
    }

    public void setCommitOrder(boolean commitOrder) {
        this.commitOrder = commitOrder;
    }
}
