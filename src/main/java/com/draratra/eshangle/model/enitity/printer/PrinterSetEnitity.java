/*
 * One printer choice: a device name and a checked flag, which starts false and changes only
 * through setChecked.
 */
package com.draratra.eshangle.model.enitity.printer;

import com.draratra.frame.base.BaseEnitity;

public class PrinterSetEnitity extends BaseEnitity {
    private String deviceName;
    private boolean checked;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
