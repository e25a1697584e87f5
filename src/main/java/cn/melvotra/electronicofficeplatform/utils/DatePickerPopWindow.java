/*
 * Builds a popup with a year wheel and a month wheel, each filled by NumberAdapter. The wheels
 * hold indexes, not values: NumberAdapter maps index i to min + i, and the confirm handler adds
 * startYear and 1 back to recover the year and the month. The resulting text goes both into the
 * TextView and, through BaseApplication's handler, into the message object, so the receiver gets
 * the same string the user sees.
 */
package cn.melvotra.electronicofficeplatform.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.application.BaseApplication;
import cn.melvotra.electronicofficeplatform.fragment.CheckingInFragment;
import cn.melvotra.electronicofficeplatform.utils.wheelview.WheelAdapter;
import cn.melvotra.electronicofficeplatform.utils.wheelview.WheelView;

import java.util.Calendar;

/**
 * 年月选择窗口：从给定时间（yyyyMMddHHmmss）所在的年月开始，确定后把 yyyy年MM月 写入 TextView，
 * 并通知考勤记录页面加载该月。
 */
public class DatePickerPopWindow extends PopupWindow {
	private static final int YEARS = 10;// 可选今年及之前的年数

	public DatePickerPopWindow(Context context, String date, final TextView textView) {
		super(LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		// If the current year is Y, the year wheel runs from Y-10 to Y, which is eleven items.
		final int startYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS;
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		year.setAdapter(new NumberAdapter(startYear, startYear + YEARS, "%d年"));
		month.setAdapter(new NumberAdapter(1, 12, "%02d月"));
		// The date must begin with yyyyMM. The adapters are set before this line because
		// setCurrentItem needs their item count. A year older than the range is clamped to the
		// first item, so a year fifteen back selects Y-10.
		year.setCurrentItem(Integer.parseInt(date.substring(0, 4)) - startYear);
		month.setCurrentItem(Integer.parseInt(date.substring(4, 6)) - 1);
		view.findViewById(R.id.bt_can).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns the indexes back into values; for example, month index 3 gives 04月.
				String text = String.format("%d年%02d月", startYear + year.getCurrentItem(),
						month.getCurrentItem() + 1);
				textView.setText(text);
				BaseApplication.app.getmCheckingInHandler()
						.obtainMessage(CheckingInFragment.CHECKIN, text).sendToTarget();
				dismiss();
			}
		});
	}

	/** min 到 max 的整数 */
	private static class NumberAdapter implements WheelAdapter {
		private int min;
		private int max;
		private String format;

		NumberAdapter(int min, int max, String format) {
			this.min = min;
			this.max = max;
			this.format = format;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(format, min + index);
		}

		@Override
		public int getMaximumLength() {
			// The width comes from the last item, which is the longest here because the values
			// only grow and months are padded to two digits.
			return getItem(getItemsCount() - 1).length();
		}
	}
}
