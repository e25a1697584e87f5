/*
 * Adapter for an information list whose items are maps holding a "context" text and an integer
 * "reward" flag. The flag picks the dot icon shown beside the text. Row views are recycled through
 * a Holder kept in the view tag.
 */
package cn.melvotra.electronicofficeplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;

import java.util.List;
import java.util.Map;

public class InfoAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<Map<String, Object>> list = null;

    public InfoAdapter(Context context, List<Map<String, Object>> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        Map<String, Object> listData = (Map<String, Object>) getItem(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.info_lv_item, null);
            holder.tvContext = (TextView) convertView.findViewById(R.id.tv_txt);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // equals(0) compares against a boxed Integer, so only Integer values 0 or 1 match: 0 shows
        // green_piont and 1 shows oringe_piont. Any other value, including a Long or a String,
        // leaves the recycled row's earlier text and icon in place. A missing "reward" key throws.
        if (listData.get("reward").equals(0)) {
            holder.tvContext.setText(listData.get("context").toString());
            holder.ivIcon.setImageResource(R.drawable.green_piont);

        } else if (listData.get("reward").equals(1)) {
            holder.tvContext.setText(listData.get("context").toString());
            holder.ivIcon.setImageResource(R.drawable.oringe_piont);
        }

        return convertView;
    }

    /**
     * 信息列表 Item 的控件缓存,不用每次都生成新的实例
     */
    class Holder {
        public TextView tvContext;
        public ImageView ivIcon;
    }
}
