/*
 * Wraps a list of rows, each carrying only a fullAddress String, together with a single discount
 * String kept beside the list; getRows returns the stored list itself, which is null when never
 * assigned.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.ArrayList;

public class ResSupAddDisListEnitity extends BaseEnitity {
    private ArrayList<ResAddListEnitity> rows;
    private String discount;

    public static class ResAddListEnitity extends BaseEnitity {
        private String fullAddress;

        public String getFullAddress() {
            return fullAddress;
        }
    }

    public ArrayList<ResAddListEnitity> getRows() {
        return rows;
    }

    public String getDiscount() {
        return discount;
    }
}
