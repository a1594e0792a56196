package me.lannonex.ordinary.View.MyPut.Bean;

import java.util.List;

/**
 * 我的跑腿，代取快递订单列表
 */
public class MyPutBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMassage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Items> list;

        public List<Items> getList() {
            return list;
        }
    }
}
