package me.lannonex.ordinary.View.Home.UserBean;

/**
 * 发布代取快递订单的返回
 */
public class FuBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
