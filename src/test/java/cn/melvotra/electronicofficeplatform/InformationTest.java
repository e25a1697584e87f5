/*
 * Checks the information page, opened at menu position 5, for two logged-in users. The labelled
 * fields must match each user's record on the server, and the reward list must hold one row per
 * punishment entry, with its text and its point icon.
 */
package cn.melvotra.electronicofficeplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import cn.melvotra.electronicofficeplatform.activity.MainActivity;

/** My information. */
public class InformationTest extends AppTestSupport {

	/**
	 * Builds the row straight from the adapter with no recycled view, so it can be read whether or
	 * not the ListView has laid out its children.
	 */
	private static View rewardRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.lv_punishment);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void showsTheLoggedInUsersRecord() {
		MainActivity main = login("1001", "123456");
		select(main, 5);
		assertEquals("姓名：张三", text(main, R.id.tv_name).getText().toString());
		assertEquals("工号：1001", text(main, R.id.jobnum_tv).getText().toString());
		assertEquals("部门：研发部", text(main, R.id.tv_deptname).getText().toString());
		assertEquals("银行卡号：6222000000000001", text(main, R.id.tv_bank_card).getText().toString());
		assertEquals(2, ((ListView) main.findViewById(R.id.lv_punishment)).getAdapter().getCount());
		assertEquals("年度优秀员工", text(rewardRow(main, 0), R.id.tv_txt).getText().toString());
		// The server gives user 1001's first entry reward 0 and the second reward 1, which is why
		// the two rows expect different point drawables.
		assertEquals(R.drawable.green_piont, shadowOf(((ImageView) rewardRow(main, 0).findViewById(R.id.iv_icon))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.oringe_piont, shadowOf(((ImageView) rewardRow(main, 1).findViewById(R.id.iv_icon))
				.getDrawable()).getCreatedFromResId());

		MainActivity other = login("1002", "654321");
		select(other, 5);
		assertEquals("姓名：李四", text(other, R.id.tv_name).getText().toString());
		assertEquals("邮箱：lisi@example.com", text(other, R.id.tv_email).getText().toString());
		assertEquals(1, ((ListView) other.findViewById(R.id.lv_punishment)).getAdapter().getCount());
		assertEquals("全勤奖", text(rewardRow(other, 0), R.id.tv_txt).getText().toString());
	}
}
