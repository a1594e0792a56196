package me.lannonex.ordinary.Bean;

/**
 * 超市代买下单的返回
 */
public class GaoMaiBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
