/*
 * Binds goods items to grid cells showing price, title, a rounded image and a quantity counter
 * with plus and minus buttons. Counts are written straight into the DataBean objects of the list
 * given to the constructor. That is the same list ShopActivity reads back through getList to build
 * an order. After each tap, the click listener updates the counter views itself and then calls
 * updateItemView, which runs getView again for that position.
 */
package me.lannonex.ordinary.View.ShopActivity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.lannonex.ordinary.R;
import me.lannonex.ordinary.Utils.CircleTransform;
import me.lannonex.ordinary.View.SuperHome.SchoolBean;

public class ShopListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Kept by reference, not copied, so count changes made here are seen by whoever holds the same
     * list.
     */
    private List<SchoolBean.DataBean> list;
    public ShopListAdapter(Activity activity, List<SchoolBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public List<SchoolBean.DataBean> getList(){
        return list;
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoulder vh;
        // A new item view is always inflated, recycled views are not reused
        if (true) {
            vh = new ViewHoulder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.shop_list_item, null);
            vh.home_list_item_img = convertView.findViewById(R.id.home_list_item_img);
            vh.home_list_item_jiage = convertView.findViewById(R.id.home_list_item_jiage);
            vh.home_list_item_name = convertView.findViewById(R.id.home_list_item_name);
            vh.jiaimg = convertView.findViewById(R.id.jiaimg);
            vh.jianimg = convertView.findViewById(R.id.jianimg);
            vh.num = convertView.findViewById(R.id.num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoulder) convertView.getTag();
        }
        // The price is shown with the yuan unit appended.
        vh.home_list_item_jiage.setText(list.get(position).getMoney()+"元");
        vh.home_list_item_name.setText(list.get(position).getTitle());
        // The image URL is a base taken from the system property ordinary.images (with a built-in
        // default) plus the item's image path; the image is resized to 200x200 and passed through
        // CircleTransform(8).
        Picasso.with(activity).load(System.getProperty("ordinary.images", "http://cdn.shop.example/")+list.get(position).getImage()).resize(200,200).transform(new CircleTransform(8)).into(vh.home_list_item_img);
        // A final copy is needed so the anonymous listeners can pass this cell to updateItemView.
        final View finalConvertView = convertView;
        vh.jiaimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is incremented, then the counter and minus button are shown with the
                // new value. Example: 0 becomes 1 and both views appear.
                vh.num.setText(list.get(position).getNum() + "");
                list.get(position).setNum(list.get(position).getNum()+1);
                vh.num.setVisibility(View.VISIBLE);
                vh.jianimg.setVisibility(View.VISIBLE);
                vh.num.setText(list.get(position).getNum()+"");
                updateItemView(position,finalConvertView);
            }
        });
        vh.jianimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any count above 1 is simply decreased; at 1 it drops to 0 and the counter and
                // minus button are hidden. At 0 the minus button is already hidden, so this
                // listener is not reached there.
                if(list.get(position).getNum()>1){
                    list.get(position).setNum(list.get(position).getNum()-1);
                }else{
                    list.get(position).setNum(list.get(position).getNum()-1);
                    vh.num.setVisibility(View.GONE);
                    vh.jianimg.setVisibility(View.GONE);
                }
                vh.num.setText(list.get(position).getNum()+"");
                updateItemView(position,finalConvertView);
            }
        });
        // Visibility follows the stored count, so a cell bound again later still shows its earlier
        // selection.
        int  i = list.get(position).getNum();
        if(i==0){
            vh.num.setVisibility(View.GONE);
            vh.jianimg.setVisibility(View.GONE);
        }else{
            vh.num.setVisibility(View.VISIBLE);
            vh.jianimg.setVisibility(View.VISIBLE);
            vh.num.setText(i+"");
        }

        return convertView;
    }
    /**
     * The view returned by getView is discarded here; the visible change in the cell comes from
     * the listener that already set the counter text and visibility.
     */
    public void updateItemView(int position, View view) {
        getView(position, view, null);
    }
    /**
     * Holds the child views of one inflated cell, stored as the cell's tag.
     */
    class ViewHoulder{
        ImageView home_list_item_img,jianimg,jiaimg;
        TextView home_list_item_jiage,home_list_item_name,num;
    }

}
