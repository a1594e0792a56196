package me.lannonex.ordinary.Bean;

import java.util.List;

/**
 * 超市订单详情
 */
public class OrderBean {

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
        private int total_money;
        private String sn_num;
        private String createTime;
        private int orders_status;
        private String agent_nikeName;
        private String agent_phone;
        private String delivery_time;
        private String complete_time;
        private List<ItemsBean> items;

        public int getTotal_money() {
            return total_money;
        }

        public String getSn_num() {
            return sn_num;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getOrders_status() {
            return orders_status;
        }

        public String getAgent_nikeName() {
            return agent_nikeName;
        }

        public String getAgent_phone() {
            return agent_phone;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String image;
            private String title;
            private int total_money;
            private int number;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public int getTotal_money() {
                return total_money;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
