package me.lannonex.ordinary.View.Express.Bean;

import java.util.List;

/**
 * 快递公司列表
 */
public class ExpressBean {

    private int code;
    private String message;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }
}
