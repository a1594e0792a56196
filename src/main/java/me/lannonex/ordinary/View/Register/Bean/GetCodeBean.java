package me.lannonex.ordinary.View.Register.Bean;

/**
 * 验证码、修改密码、地址等只有 code 和 message 的返回
 */
public class GetCodeBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
