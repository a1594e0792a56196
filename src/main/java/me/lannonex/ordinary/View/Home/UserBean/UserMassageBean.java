package me.lannonex.ordinary.View.Home.UserBean;

/**
 * 用户信息
 */
public class UserMassageBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userName;
        private String nikeName;
        private int integral;
        private String money;
        private int school;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getNikeName() {
            return nikeName;
        }

        public int getIntegral() {
            return integral;
        }

        public String getMoney() {
            return money;
        }

        public int getSchool() {
            return school;
        }
    }
}
