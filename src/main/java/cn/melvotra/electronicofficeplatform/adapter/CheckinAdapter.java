/*
 * Adapter for attendance list rows: each Checkin becomes a row showing the day of the month with
 * its weekday, a morning status and an afternoon status. getView recycles row views through a
 * Holder stored as the view tag. It maps the first character of each work-type string through
 * changeStatus to a Chinese label and a hex colour. changeStatus also compares the record's date
 * with the current time, but only code 'D' uses that comparison, so an absence appears only after
 * the relevant cutoff has passed.
 */
package cn.melvotra.electronicofficeplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.entity.Checkin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0. The list is held by reference, so later
     * changes to it appear after notifyDataSetChanged.
     */
    private List<Checkin> list = null;
    private LayoutInflater inflater = null;


    public CheckinAdapter(Context context, List<Checkin> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The item is fetched for every call; the views are filled in below whether the row is new
        // or recycled.
        Checkin checkin = (Checkin) getItem(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.checkin_lv_item_data, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvAM = (TextView) convertView.findViewById(R.id.tv_am);
            holder.tvPM = (TextView) convertView.findViewById(R.id.tv_pm);
            holder.tvPM1 = (TextView) convertView.findViewById(R.id.tv_pm1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The last two characters of the calendar string are taken as the day. A yyyy-MM-dd value
        // ending in "-07" shows "07日(" plus the weekday and ")". tvDate is written only when the
        // string is non-empty.
        if (!TextUtils.isEmpty(checkin.getCalendar())) {
            String dkTime = checkin.getCalendar().substring(checkin.getCalendar().length() - 2, checkin.getCalendar().length());
            holder.tvDate.setText(dkTime + "日(" + checkin.getWeekTime() + ")");
        }
        if (!TextUtils.isEmpty(checkin.getMorningWorkType())) {
            // Only the first character of the morning work type is used as the status code.
            Map<String, String> map = changeStatus("AM", checkin.getMorningWorkType().charAt(0), checkin.getCalendar());
            if (!TextUtils.isEmpty(map.get("status"))) {
                holder.tvAM.setText(map.get("status"));
            } else {
                holder.tvAM.setText(map.get("status"));
            }
            // Both branches above set the same text.
            holder.tvAM.setTextColor(Color.parseColor(map.get("color")));
        } else {
            holder.tvAM.setText("");
        }
        if (!TextUtils.isEmpty(checkin.getAfternoonWorkType())) {
            // The afternoon status and colour go to tvPM1; an empty afternoon type blanks it.
            Map<String, String> map = changeStatus("PM", checkin.getAfternoonWorkType().charAt(0), checkin.getCalendar());
            if (!TextUtils.isEmpty(map.get("status"))) {
                holder.tvPM1.setText(map.get("status"));
            } else {
                holder.tvPM1.setText("");
            }
            holder.tvPM1.setTextColor(Color.parseColor(map.get("color")));
        } else {
            holder.tvPM1.setText("");
        }
        return convertView;
    }

    //    状态-A:迟到;B:早退;C:出勤;D:旷工;E:出差;F:调休;G:事假;H:病假;I:年假;J:婚假;K:产假;L:丧假;M:节假日;N:迟到早退;P:未完成;Q:未入职;W:未完成
    private Map<String, String> changeStatus(String status, char type, String date) {
        // Every path returns a map holding both "status" and "color", so the callers'
        // Color.parseColor calls always get a value. Unknown codes and dates that fail to parse
        // yield an empty status in #ffffff.
        Map<String, String> map = new HashMap<>();
        try {
            Date nowdate = new Date();
            // The pattern uses hh, the 1–12 hour field. Default lenient parsing still accepts
            // "14:00:00" as 2 PM and reads "00:00:00" as midnight.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            int result;
            // For PM the cutoff is 14:00 on the record's date, and for AM it is the start of that
            // day. result is the cutoff compared with now: 1 if the cutoff is still ahead, -1 if
            // it has passed, and 0 only when the two match to the millisecond.
            if (status.equals("PM")) {
                c1.setTime(df.parse(date + " 14:00:00"));
                c2.setTime(nowdate);
                result = c1.compareTo(c2);
            } else {
                c1.setTime(df.parse(date + " 00:00:00"));
                c2.setTime(nowdate);
                result = c1.compareTo(c2);
            }

            switch (type) {
                case 'A':
                    map.put("status", "迟到");
                    map.put("color", "#f35d2f");
                    break;
                case 'B':
                    map.put("status", "早退");
                    map.put("color", "#f35d2f");
                    break;
                case 'C':
                    map.put("status", "出勤");
                    map.put("color", "#999999");
                    break;
                case 'D':
                    // Example: a PM record for today checked at 10:00 has its 14:00 cutoff ahead,
                    // so result is 1 and the cell is blank. Checked at 15:00, result is -1 and 旷工
                    // appears in #f35d2f, the colour of the other problem states.
                    if (result == 1) {
                        map.put("status", "");
                        map.put("color", "#ffffff");
                    } else if (result == -1) {
                        map.put("status", "旷工");
                        map.put("color", "#f35d2f");
                    } else {
                        map.put("status", "");
                        map.put("color", "#ffffff");
                    }
                    break;
                case 'E':
                    map.put("status", "出差");
                    map.put("color", "#999999");
                    break;
                case 'F':
                    map.put("status", "调休");
                    map.put("color", "#999999");
                    break;
                case 'G':
                    map.put("status", "事假");
                    map.put("color", "#999999");
                    break;
                case 'H':
                    map.put("status", "病假");
                    map.put("color", "#999999");
                    break;
                case 'I':
                    map.put("status", "年假");
                    map.put("color", "#999999");
                    break;
                case 'J':
                    map.put("status", "婚假");
                    map.put("color", "#999999");
                    break;
                case 'K':
                    map.put("status", "产假");
                    map.put("color", "#999999");
                    break;
                case 'L':
                    map.put("status", "丧假");
                    map.put("color", "#999999");
                    break;
                case 'M':
                    map.put("status", "节假日");
                    map.put("color", "#999999");
                    break;
                case 'N':
                    map.put("status", "迟到早退");
                    map.put("color", "#f35d2f");
                    break;
                case 'P':
                    map.put("status", "未完成");
                    map.put("color", "#f35d2f");
                    break;
                case 'Q':
                    map.put("status", "未入职");
                    map.put("color", "#f35d2f");
                    break;
                // 'W' shares the label of 'P' but uses #999999, the colour of the neutral states.
                case 'W':
                    map.put("status", "未完成");
                    map.put("color", "#999999");
                    break;
                // Unlisted codes, including lower-case letters, get a blank status in #ffffff.
                default:
                    map.put("status", "");
                    map.put("color", "#ffffff");
                    break;
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
            // 日期无法解析时显示为空白
            map.put("status", "");
            map.put("color", "#ffffff");
        }


        return map;
    }

    /**
     * 考勤列表 Item 的控件缓存,不用每次都生成新的实例
     */
    class Holder {
        public TextView tvAM;
        public TextView tvPM;
        public TextView tvDate;
        public TextView tvPM1;
    }
}
