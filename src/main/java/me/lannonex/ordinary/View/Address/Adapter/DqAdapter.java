package me.lannonex.ordinary.View.Address.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.Address.SchoolBean.Items;

/**
 * 学校列表，每行显示学校名
 */
public class DqAdapter extends ArrayAdapter<Items> {

    public DqAdapter(List<Items> list, Activity activity) {
        super(activity, R.layout.text_list_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
