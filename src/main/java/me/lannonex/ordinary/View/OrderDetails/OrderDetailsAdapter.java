/*
 * Binds each order item in the supplied list to a row inflated from order_details_adatper, showing
 * its image, price, title and quantity. getView reuses recycled rows through the ViewHoudler kept
 * in the row's tag, so the four lookups by id run once per new row rather than on every bind.
 */
package me.lannonex.ordinary.View.OrderDetails;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.lannonex.ordinary.Bean.OrderBean;
import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.CircleTransform;

public class OrderDetailsAdapter extends BaseAdapter {
    /**
     * The list reference passed to the constructor is kept as is. getCount and getItem read it
     * directly, so its size at each call sets the row count.
     */
    private List<OrderBean.DataBean.ItemsBean> list;
    private Activity activity;

    public OrderDetailsAdapter(Activity activity, List<OrderBean.DataBean.ItemsBean> list) {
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
        // The position doubles as the id, so row 3 reports id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler vh = null;
        if (convertView == null) {
            vh = new ViewHoudler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_details_adatper, null);
            vh.img = convertView.findViewById(R.id.img);
            vh.shop_jiage = convertView.findViewById(R.id.shop_jiage);
            vh.shop_title = convertView.findViewById(R.id.shop_title);
            vh.shop_num = convertView.findViewById(R.id.shop_num);
            // Storing the holder in the tag lets the else branch recover the views of a recycled
            // convertView without calling findViewById again.
            convertView.setTag(vh);
        } else {
            vh = (ViewHoudler) convertView.getTag();
        }
        // The image URL is the base from the system property ordinary.images, or the fixed default
        // when that property is unset, with the item's image path appended. Picasso resizes the
        // image to 200 by 200 before applying CircleTransform(8).
        Picasso.with(activity).load(System.getProperty("ordinary.images", "http://cdn.example/") + list.get(position).getImage()).resize(200, 200).transform(new CircleTransform(8)).into(vh.img);
        vh.shop_jiage.setText("价格： " + list.get(position).getTotal_money() + "   元");
        vh.shop_title.setText("商品名称： " + list.get(position).getTitle());
        vh.shop_num.setText("商品数量： " + list.get(position).getNumber() + "   个");
        return convertView;
    }

    class ViewHoudler {
        ImageView img;
        TextView shop_title;
        TextView shop_jiage;
        TextView shop_num;
    }
}
