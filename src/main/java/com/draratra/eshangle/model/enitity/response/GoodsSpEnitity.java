/*
 * Response holding two lists, sp1 and sp2, whose entries each carry a pkId and a name.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;
import java.util.List;

public class GoodsSpEnitity extends BaseEnitity {
    private List<GoodsSpEnitity.Sp1Bean> sp1;
    private List<GoodsSpEnitity.Sp2Bean> sp2;

    /**
     * Read-only; both fields stay null unless filled from outside these methods.
     */
    public static class Sp1Bean extends BaseEnitity {
        private String pkId;
        private String name;

        public String getPkId() {
            return pkId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Same shape as Sp1Bean but a distinct type, so entries of one list cannot be placed in the
     * other.
     */
    public static class Sp2Bean extends BaseEnitity {
        private String pkId;
        private String name;

        public String getPkId() {
            return pkId;
        }

        public String getName() {
            return name;
        }
    }

    public List<GoodsSpEnitity.Sp1Bean> getSp1() {
        return sp1;
    }

    public List<GoodsSpEnitity.Sp2Bean> getSp2() {
        return sp2;
    }
}
