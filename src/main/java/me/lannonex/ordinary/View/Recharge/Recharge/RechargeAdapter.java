package me.lannonex.ordinary.View.Recharge.Recharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import me.lannonex.ordinary.R;

/**
 * 充值商品表格，每格显示支付金额
 */
public class RechargeAdapter extends ArrayAdapter<Data> {

    public RechargeAdapter(Activity activity, List<Data> list) {
        super(activity, R.layout.text_list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getMoney() + "元");
        return view;
    }
}
