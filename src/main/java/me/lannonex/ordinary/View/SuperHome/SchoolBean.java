package me.lannonex.ordinary.View.SuperHome;

import java.io.Serializable;
import java.util.List;

/**
 * 学校超市商品列表，num 为用户选择的数量
 */
public class SchoolBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private int money;
        private String image;
        private int num;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getMoney() {
            return money;
        }

        public String getImage() {
            return image;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
