package me.lannonex.ordinary.View.Address.SchoolBean;

import java.util.List;

/**
 * 学校列表
 */
public class SchoolList {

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
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }
}
