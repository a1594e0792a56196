/*
 * Turns a list of address Data records into list rows, one per element, each showing phone,
 * username, and the school name joined straight onto the address. Rows are recycled through a
 * holder stored as each view's tag, so the three TextViews are looked up once per inflated row.
 */
package me.lannonex.ordinary.View.Address.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import me.lannonex.ordinary.R;
import me.lannonex.ordinary.View.Address.AddressBean.Data;

public class AddressAdapter extends BaseAdapter {
    private final List<Data> list;
    private final Activity activity;

    public AddressAdapter(List<Data> list,Activity activity) {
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
        // The position serves as the id, so it carries nothing from the record's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoulder vh;
        // A null convertView means a fresh row: inflate it, cache its views in a holder and tag
        // it; otherwise the holder tagged here earlier is read back.
        if (convertView == null) {
            vh = new ViewHoulder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.address_list_item,null);
            vh.address_item_address = convertView.findViewById(R.id.address_item_address);
            vh.address_item_name = convertView.findViewById(R.id.address_item_name);
            vh.address_item_phone = convertView.findViewById(R.id.address_item_phone);
            convertView.setTag(vh);
            // Scaling runs only on newly inflated rows, so a recycled row is not resized again.
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHoulder) convertView.getTag();
        }
        vh.address_item_phone.setText(list.get(position).getPhone());
        vh.address_item_name.setText(list.get(position).getUsername());
        vh.address_item_address.setText(list.get(position).getSchoolName()+list.get(position).getAddress());
        return convertView;
    }
     class ViewHoulder {
         TextView address_item_name,address_item_phone,address_item_address;
     }
}
