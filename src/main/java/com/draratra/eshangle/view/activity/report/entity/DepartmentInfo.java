/*
 * Department list for picking the staff a report covers. Each EslBean is a department with its
 * name, a number and its users. Both departments and users carry a select flag that the screen can
 * change; every other field has only a getter.
 */
package com.draratra.eshangle.view.activity.report.entity;

import java.util.List;

/**
 * Departments and their staff (2000003) for choosing whose figures a report shows; select marks
 * the choice on screen.
 */
public class DepartmentInfo {
    private List<EslBean> esl;

    public List<EslBean> getEsl() {
        return esl;
    }

    public static class EslBean {
        private String deptName;
        private String number;
        /**
         * A boolean field is false until setSelect is called or a value is read into it.
         */
        private boolean select;
        private List<UsersBean> users;

        public String getDeptName() {
            return deptName;
        }

        public String getNumber() {
            return number;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String userId;
            private String userName;
            /**
             * A user's flag is separate from its department's. Nothing here keeps the two in step,
             * so a caller that ticks a whole department must tick its users too.
             */
            private boolean select;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
