/*
 * Shows a list of Items as rows of an errand parcel list, one inflated layout per row. The widget
 * calls getCount and getView, and each call reads the caller's list at that moment, so changes to
 * it appear on the next redraw. getView reuses a row when it can: the first time it looks up the
 * child views, keeps them in a ViewHoulder holder stored as the row's tag, and later fills them
 * again from the item at the given position. Numeric codes for pickup place, package size and
 * order status are turned into labels or icons.
 */
package me.lannonex.ordinary.View.MyPut.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.MyPut.Bean.Items;

/**
 * 我的跑腿的，包裹的适配器
 */
public class MyPutAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own reference; every position the widget asks for must lie in
     * 0..size-1, and a null list makes getCount throw.
     */
    private List<Items> list;
    private Activity activity;

    public MyPutAdapter(Activity activity, List<Items> list) {
        this.list = list;
        this.activity = activity;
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
        // The id is just the position, so an id follows the slot, not the order, when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoulder vh;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its views are looked up once.
        if (convertView == null) {
            vh = new ViewHoulder();
            // The parent is passed with attachToRoot false so the row gets the parent's layout
            // params while the widget itself attaches the row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.myput_adapter_item, parent, false);
            vh.myput_list_item_img_code = convertView.findViewById(R.id.myput_list_item_img_code);//订单状态
            vh.myput_list_item_tv_address = convertView.findViewById(R.id.myput_list_item_tv_address);
            vh.myput_list_item_tv_phone = convertView.findViewById(R.id.myput_list_item_tv_phone);
            vh.myput_list_item_tv_name = convertView.findViewById(R.id.myput_list_item_tv_name);
            vh.myput_list_item_tv_beizhu = convertView.findViewById(R.id.myput_list_item_tv_beizhu);
            vh.myput_list_item_tv_gotiem = convertView.findViewById(R.id.myput_list_item_tv_gotiem);
            vh.myput_list_item_tv_experssname = convertView.findViewById(R.id.myput_list_item_tv_experssname);
            vh.myput_list_item_tv_class = convertView.findViewById(R.id.myput_list_item_tv_class);
            vh.myput_list_item_tv_weizhi = convertView.findViewById(R.id.myput_list_item_tv_weizhi);
            vh.myput_list_item_tv_num = convertView.findViewById(R.id.myput_list_item_tv_num);
            // The holder is saved as the tag so a recycled row can get its views back in the else
            // branch without searching again.
            convertView.setTag(vh);
            // AutoUtils scales the freshly inflated row; the same call also runs at the end of
            // every bind.
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHoulder) convertView.getTag();
        }

        vh.myput_list_item_tv_experssname.setText(list.get(position).getExpress_name());
        vh.myput_list_item_tv_gotiem.setText(list.get(position).getArrive_time());
        // The int count gets a suffix, for example 3 becomes "3件".
        vh.myput_list_item_tv_num.setText(list.get(position).getExpress_num()+"件");

        // Only 0 and 1 set a label; any other value leaves the text as it was, so a recycled row
        // keeps the label of the item it showed before.
        int weizhi = list.get(position).getReceipt_type(); //取货类型 0: 宿舍取 ， 1：楼下取
        if (weizhi == 0) {
            vh.myput_list_item_tv_weizhi.setText("宿舍");
        } else if (weizhi == 1) {
            vh.myput_list_item_tv_weizhi.setText("楼下");
        }

        // Values other than 0, 1 or 2 change nothing, so a reused row keeps its earlier size
        // label.
        int leixin = list.get(position).getExpress_type(); //0:小件， 1:中件， 2，大件
        if (leixin == 0) {
            vh.myput_list_item_tv_class.setText("小包裹");
        } else if (leixin == 1) {
            vh.myput_list_item_tv_class.setText("中包裹");
        } else if (leixin == 2) {
            vh.myput_list_item_tv_class.setText("大包裹");
        }

        int status = list.get(position).getOrders_status();//订单状态，0 未接单，1 配送中，2 已完成
        // A status without a matching case leaves the row's previous icon in place.
        switch (status) {
            case 0://未接单
                vh.myput_list_item_img_code.setImageResource(R.drawable.list_icon_dont_answer_sheet);
                break;
            case 1://配送中
                vh.myput_list_item_img_code.setImageResource(R.drawable.list_icon_out_of_delivery);
                break;
            case 2://已完成
                vh.myput_list_item_img_code.setImageResource(R.drawable.list_icon_off_the_stocks);
                break;
        }

        vh.myput_list_item_tv_name.setText(list.get(position).getAgent_name());//昵称

        // A null phone is taken to mean no agent has the order yet, so a placeholder is shown
        // instead of a number.
        if (list.get(position).getAgent_phone() == null) {
            vh.myput_list_item_tv_phone.setText("暂未接单");
        } else {
            String phone = list.get(position).getAgent_phone();
            // trim drops surrounding spaces, so " 13800 " is shown as "Tel:13800".
            vh.myput_list_item_tv_phone.setText("Tel:" +phone.trim());
        }
        //备注
        if(list.get(position).getMarks()!=null){
            vh.myput_list_item_tv_beizhu.setText("备注：" +list.get(position).getMarks());
        }else{
            vh.myput_list_item_tv_beizhu.setText("备注：你很懒，没有写备注");
        }
        // A null address is joined as the text "null" by string concatenation.
        vh.myput_list_item_tv_address.setText("地址："+list.get(position).getBuy_adress_name());
        AutoUtils.autoSize(convertView);
        return convertView;
    }

    class ViewHoulder {
        TextView myput_list_item_tv_experssname;
        ImageView myput_list_item_img_code;
        TextView myput_list_item_tv_gotiem;
        TextView myput_list_item_tv_address;
        TextView myput_list_item_tv_phone;
        TextView myput_list_item_tv_name;
        TextView myput_list_item_tv_beizhu;
        TextView myput_list_item_tv_class;
        TextView myput_list_item_tv_weizhi;
        TextView myput_list_item_tv_num;

    }
}
