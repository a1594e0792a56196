/*
 * Supplies the rows of a list widget from a list of SchoolBean.DataBean items, each row showing
 * the item's price with a 元 suffix, its title and a rounded image loaded by Picasso. Each row
 * layout is inflated once, and its child views are cached in a ViewHoulder kept in the view's tag
 * so that recycled rows skip the lookups.
 */
package me.lannonex.ordinary.View.Register;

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

/**
 * 学校学院
 */
public class Adapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list reference is stored as given, not copied, so getCount and getView always read the
     * caller's current list.
     */
    private List<SchoolBean.DataBean> bean;

    public Adapter(Activity activity, List<SchoolBean.DataBean> bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoulder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_list_item, null);
            vh = new ViewHoulder();
            vh.home_list_item_img = convertView.findViewById(R.id.home_list_item_img);
            vh.home_list_item_jiage = convertView.findViewById(R.id.home_list_item_jiage);
            vh.home_list_item_name = convertView.findViewById(R.id.home_list_item_name);
            convertView.setTag(vh);
        } else {
            // A recycled row keeps its old holder; all three views are overwritten below, so no
            // stale price, title or image remains.
            vh = (ViewHoulder) convertView.getTag();
        }
        vh.home_list_item_jiage.setText(bean.get(position).getMoney()+"元");
        vh.home_list_item_name.setText(bean.get(position).getTitle());
        // The URL is the system property ordinary.images, or the fallback base when it is unset,
        // followed by the item's image path; the bitmap is resized to 200x200 before
        // CircleTransform(8) is applied.
        Picasso.with(activity).load(System.getProperty("ordinary.images", "http://cdn.images.example/") + bean.get(position).getImage())
                .resize(200, 200).transform(new CircleTransform(8)).into(vh.home_list_item_img);
        return convertView;
    }

    /**
     * Holds the three child views found once at inflation, so reuse needs no further findViewById
     * calls.
     */
    class ViewHoulder {
        ImageView home_list_item_img;
        TextView home_list_item_jiage;
        TextView home_list_item_name;
    }
}
