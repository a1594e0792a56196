/*
 * Shows shop order items from ShopListBean in a list, reusing rows the same way as the parcel
 * adapter. Each row gets total money, total count, the buyer address and a status icon. A
 * ViewHoudler holder kept in the row's tag saves looking up the views again when a row is
 * recycled.
 */
package me.lannonex.ordinary.View.MyPut.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.lannonex.ordinary.Bean.ShopListBean;
import me.lannonex.ordinary.R;

public class MyPutShopAdapter extends BaseAdapter {
    private Activity activity;
    private List<ShopListBean.DataBean.ItemsBean> list;

    public MyPutShopAdapter(Activity activity, List<ShopListBean.DataBean.ItemsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoudler vh;
        // The views are looked up only for a newly inflated row; a recycled row gives back its
        // holder from the tag.
        if (convertView ==null){
            vh = new ViewHoudler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_put_shop_list_item,null);
            vh.dizhi = convertView.findViewById(R.id.dizhi);
            vh.num = convertView.findViewById(R.id.num);
            vh.qian = convertView.findViewById(R.id.qian);
            vh.zhuangtai = convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(vh);
        }else {
            vh = (ViewHoudler) convertView.getTag();
        }

        // Joining with "" gives a String, so setText shows the number as text and never reads a
        // numeric value as a resource id.
        vh.qian.setText(list.get(position).getTotal_money()+"");
        vh.num.setText(list.get(position).getTotal_num()+"");
        vh.dizhi.setText("地址："+list.get(position).getBuyer_address_name());

        // Codes 0, 1 and 2 use the same three icons as the parcel list; any other value keeps the
        // icon the recycled row already had.
        int status = list.get(position).getOrders_status();
        if (status ==0){
            vh.zhuangtai.setImageResource(R.drawable.list_icon_dont_answer_sheet);
        }else if(status ==1){
            vh.zhuangtai.setImageResource(R.drawable.list_icon_out_of_delivery);
        }else if(status ==2){
            vh.zhuangtai.setImageResource(R.drawable.list_icon_off_the_stocks);
        }
        return convertView;
    }

    class ViewHoudler{
        ImageView zhuangtai;
        TextView qian;
        TextView dizhi;
        TextView num;
    }
}
