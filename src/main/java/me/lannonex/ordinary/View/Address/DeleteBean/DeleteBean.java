package me.lannonex.ordinary.View.Address.DeleteBean;

/**
 * 删除地址的返回
 */
public class DeleteBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
