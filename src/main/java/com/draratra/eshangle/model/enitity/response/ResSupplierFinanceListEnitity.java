/*
 * Wraps supplier finance data: summary counts, a total payment amount and a rows list of
 * SupplierEnitity entries. Each entry carries one supplier's code, name, contact and paid amount.
 * The totals and the rows are set separately, so nothing ties supplierPayAmount to the row amounts
 * or supplierCount to rows.size().
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/** 供应商财务列表 */
public class ResSupplierFinanceListEnitity extends BaseEnitity {


    private static final long serialVersionUID = 1L;

    /**
     * supplierCount and allSupplierCount are separate strings; no rule here keeps one at most the
     * other.
     */
    private String supplierCount; //supplierCount - string, 供应商数量
    private String supplierPayAmount; //supplierPayAmount - string, 供应商付款总额
    private String allSupplierCount; //allSupplierCount - string, 所有供应商数量
    /**
     * Not initialised, so getRows returns null until setRows is called, and callers that iterate
     * must check for null first.
     */
    private List<SupplierEnitity> rows;

    public String getSupplierCount() {
        return supplierCount;
    }

    public void setSupplierCount(String supplierCount) {
        this.supplierCount = supplierCount;
    }

    public String getSupplierPayAmount() {
        return supplierPayAmount;
    }

    public void setSupplierPayAmount(String supplierPayAmount) {
        this.supplierPayAmount = supplierPayAmount;
    }

    public String getAllSupplierCount() {
        return allSupplierCount;
    }

    public void setAllSupplierCount(String allSupplierCount) {
        this.allSupplierCount = allSupplierCount;
    }

    public List<SupplierEnitity> getRows() {
        return rows;
    }

    public void setRows(List<SupplierEnitity> rows) {
        this.rows = rows;
    }

    /**
     * Declared without static, so each instance holds a reference to an enclosing
     * ResSupplierFinanceListEnitity. Creating one directly takes the form outer.new
     * SupplierEnitity().
     */
    public class SupplierEnitity extends BaseEnitity{
        private static final long serialVersionUID = 1L;

        private String pkId; //pkId - string, 供应商Id
        private String supplierCode;//supplierCode - string, 供应商代码
        private String supplierName;//supplierName - string, 供应商名字
        private String contactsName;//contactsName - string, 联系人
        private String telephone;//telephone - string, 联系人电话
        /**
         * Amount as text. Comparing rows with supplierPayAmount needs parsing; for example
         * "100.50" and "49.50" sum to 150.00 only after conversion.
         */
        private String supplierAmount;//supplierAmount - string, 付款金额

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getContactsName() {
            return contactsName;
        }

        public void setContactsName(String contactsName) {
            this.contactsName = contactsName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getSupplierAmount() {
            return supplierAmount;
        }

        public void setSupplierAmount(String supplierAmount) {
            this.supplierAmount = supplierAmount;
        }
    }
}
