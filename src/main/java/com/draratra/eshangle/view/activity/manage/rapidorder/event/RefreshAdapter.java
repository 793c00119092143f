package com.draratra.eshangle.view.activity.manage.rapidorder.event;

/**
 * EventBus message from the rapid-order adapters: 1 refreshes the goods list, 2 the goods list and
 * the trolley, 3 the trolley's count and total.
 */
public class RefreshAdapter {
    private int type;

    public RefreshAdapter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
