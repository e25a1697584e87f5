/*
 * Shows the saved profile of the logged-in user and makes no network call. initView reads the user
 * JSON saved under Constans.SHARED_USERJSON and turns it into a User with Parser. It then fills
 * one labelled text view per field and binds the reward and punishment list to InfoAdapter. The
 * page therefore shows whatever JSON was last saved under that key.
 */
package cn.melvotra.electronicofficeplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.adapter.InfoAdapter;
import cn.melvotra.electronicofficeplatform.biz.Parser;
import cn.melvotra.electronicofficeplatform.entity.User;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;

/** 我的信息：登录时保存的用户资料和奖惩记录 */
public class InformationFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.information_fragment, container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		SharePrfUtils sp = new SharePrfUtils(getActivity(), Constans.SHARED_FILE);
		// When parserUser returns null, the method stops here: the text views keep their layout
		// text and the list gets no adapter.
		User user = new Parser().parserUser(sp.getValue(Constans.SHARED_USERJSON, ""));
		if (user == null) {
			return;
		}
		setText(view, R.id.tv_name, "姓名：", user.getUserName());
		setText(view, R.id.tv_sex, "性别：", user.getSex());
		setText(view, R.id.tv_cardId, "身份证号：", user.getCardId());
		setText(view, R.id.jobnum_tv, "工号：", user.getUserNo());
		setText(view, R.id.tv_school, "毕业学校：", user.getSchool());
		setText(view, R.id.tv_education, "学历：", user.getEducation());
		setText(view, R.id.tv_school_time, "毕业时间：", user.getSchoolTime());
		setText(view, R.id.tv_deptname, "部门：", user.getDeptName());
		setText(view, R.id.tv_position, "职位：", user.getPosition());
		setText(view, R.id.tv_skill, "技能：", user.getSkill());
		setText(view, R.id.tv_entry, "入职时间：", user.getEntryDate());
		setText(view, R.id.tv_salary, "薪资：", user.getSalary());
		setText(view, R.id.tv_telephone, "电话：", user.getTelephone());
		setText(view, R.id.tv_email, "邮箱：", user.getUserEmail());
		setText(view, R.id.tv_bank_account, "开户名：", user.getBankAccount());
		setText(view, R.id.tv_bank_branch, "开户行：", user.getBankBranch());
		setText(view, R.id.tv_bank_card, "银行卡号：", user.getBankCard());
		ListView lvPunishment = (ListView) view.findViewById(R.id.lv_punishment);
		// The list is passed on unchanged and may be null when the JSON had no punishment key.
		lvPunishment.setAdapter(new InfoAdapter(getActivity(), user.getPunishment()));
	}

	/**
	 * Writes the label followed by an empty value for null, so a missing field shows as a bare
	 * label such as 姓名： rather than the word null that string concatenation would produce.
	 */
	private void setText(View view, int id, String label, String value) {
		((TextView) view.findViewById(id)).setText(label + (value == null ? "" : value));
	}
}
