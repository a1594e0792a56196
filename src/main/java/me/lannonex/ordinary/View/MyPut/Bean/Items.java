/*
 * Holds one errand parcel order as plain fields with a getter and setter each and no checks.
 * MyPutAdapter reads it to fill one list row. Unset int fields read as 0 and unset strings as
 * null, so an order that never had its pickup type or status set shows up as type 0 and status 0.
 */
package me.lannonex.ordinary.View.MyPut.Bean;

/**
 * 我的跑腿，代买包裹的数据bean
 */
public class Items {

    /**
     * marks：留言备注
     */

    private String agent_id;
    private String agent_name;
    /**
     * Stays null until an agent takes the order; the adapter then shows a placeholder in place of
     * a phone.
     */
    private String agent_phone;
    private String buy_adress_name;
    private String arrive_time;
    /**
     * The adapter labels only 0 and 1; other values leave its text unchanged.
     */
    private int receipt_type;
    /**
     * The adapter maps 0, 1 and 2 to three status icons.
     */
    private int orders_status;
    private String createTime;
    private String id;
    private int total_money;
    /**
     * The adapter maps 0, 1 and 2 to small, medium and large labels.
     */
    private int express_type;
    /**
     * Shown as a count with a suffix, for example 2 becomes "2件".
     */
    private int express_num;
    /**
     * When null, the adapter shows a default remark text.
     */
    private String marks;

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setExpress_num(int express_num) {
        this.express_num = express_num;
    }

    public int getExpress_num() {
        return express_num;
    }

    /**
     * Declared among the methods but it is an ordinary field like the others.
     */
    private String express_name;

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setAgent_phone(String agent_phone) {
        this.agent_phone = agent_phone;
    }

    public String getAgent_phone() {
        return agent_phone;
    }

    public void setBuy_adress_name(String buy_adress_name) {
        this.buy_adress_name = buy_adress_name;
    }

    public String getBuy_adress_name() {
        return buy_adress_name;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setOrders_status(int orders_status) {
        this.orders_status = orders_status;
    }

    public int getOrders_status() {
        return orders_status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    public int getTotal_money() {
        return total_money;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

    public int getExpress_type() {
        return express_type;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }
}
