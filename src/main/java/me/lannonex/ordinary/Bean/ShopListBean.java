package me.lannonex.ordinary.Bean;

import java.util.List;

/**
 * 超市订单列表
 */
public class ShopListBean {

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
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int shop_list_id;
            private int total_money;
            private int total_num;
            private String buyer_address_name;
            private int orders_status;

            public int getShop_list_id() {
                return shop_list_id;
            }

            public int getTotal_money() {
                return total_money;
            }

            public int getTotal_num() {
                return total_num;
            }

            public String getBuyer_address_name() {
                return buyer_address_name;
            }

            public int getOrders_status() {
                return orders_status;
            }
        }
    }
}
