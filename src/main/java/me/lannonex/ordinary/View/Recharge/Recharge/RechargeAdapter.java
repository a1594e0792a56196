package me.lannonex.ordinary.View.Recharge.Recharge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.lannonex.ordinary.R;

/**
 * 充值商品表格，每格显示支付金额
 */
public class RechargeAdapter extends BaseAdapter {
    private Activity activity;
    private List<Data> list;

    public RechargeAdapter(Activity activity, List<Data> list) {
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
        ViewHoulder vh;
        if (convertView == null) {
            vh = new ViewHoulder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.text_list_item, null);
            vh.item_text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoulder) convertView.getTag();
        }
        vh.item_text.setText(list.get(position).getMoney() + "元");
        return convertView;
    }

    class ViewHoulder {
        TextView item_text;
    }
}
