package me.lannonex.ordinary.View.Recharge.RechargeNext;

/**
 * 充值返回：支付页面 url
 */
public class NextBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
