package me.lannonex.ordinary.View.Express.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.Express.Bean.Data;

/**
 * 快递公司列表，每行显示公司名
 */
public class ExpressAdapter extends ArrayAdapter<Data> {

    public ExpressAdapter(Activity activity, List<Data> list) {
        super(activity, R.layout.text_list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
