package me.lannonex.ordinary.View.Recharge.Recharge;

import java.util.List;

/**
 * 充值商品列表
 */
public class RechargeBean {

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
