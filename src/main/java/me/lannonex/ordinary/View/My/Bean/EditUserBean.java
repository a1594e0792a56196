package me.lannonex.ordinary.View.My.Bean;

/**
 * 修改昵称的返回
 */
public class EditUserBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
