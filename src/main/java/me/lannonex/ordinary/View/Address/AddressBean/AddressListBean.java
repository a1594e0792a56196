package me.lannonex.ordinary.View.Address.AddressBean;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListBean {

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
