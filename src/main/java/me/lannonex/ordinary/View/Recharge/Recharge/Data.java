package me.lannonex.ordinary.View.Recharge.Recharge;

/**
 * 充值商品：money 为支付金额
 */
public class Data {

    private int id;
    private int money;

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }
}
