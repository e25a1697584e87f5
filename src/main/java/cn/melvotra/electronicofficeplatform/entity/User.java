/*
 * Carries one employee's profile as seventeen String fields plus a list of reward and punishment
 * entries, each entry a plain map. Dates, salary and numbers are kept as text, so they are shown
 * exactly as received, with no parsing or checking. A key missing from the JSON leaves its field
 * null, because its setter is never called. InformationFragment reads each getter to fill a
 * labelled text view and hands the list to InfoAdapter.
 */
package cn.melvotra.electronicofficeplatform.entity;

import java.util.List;
import java.util.Map;

/**
 * 登录返回的用户资料；属性名与 JSON 的键相同，由 fastjson 按名称填入。
 */
public class User {
	private String userName;// 姓名
	private String sex;// 性别
	private String cardId;// 身份证号
	private String userNo;// 工号
	private String school;// 毕业学校
	private String education;// 学历
	private String schoolTime;// 毕业时间
	private String deptName;// 部门
	private String position;// 职位
	private String skill;// 技能
	private String entryDate;// 入职时间
	/**
	 * Kept as text, so whatever format the JSON used is displayed unchanged.
	 */
	private String salary;// 薪资
	private String telephone;// 电话
	private String userEmail;// 邮箱
	private String bankAccount;// 开户名
	private String bankBranch;// 开户行
	private String bankCard;// 银行卡号
	/**
	 * The entries are raw maps rather than a typed class, so every reader looks their keys up by
	 * name. The field stays null, not empty, when the JSON has no punishment key.
	 */
	private List<Map<String, Object>> punishment;// 奖惩记录：reward 0 奖励，1 惩罚；context 内容

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getSchoolTime() {
		return schoolTime;
	}

	public void setSchoolTime(String schoolTime) {
		this.schoolTime = schoolTime;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankBranch() {
		return bankBranch;
	}

	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it also changes this object.
	 */
	public List<Map<String, Object>> getPunishment() {
		return punishment;
	}

	public void setPunishment(List<Map<String, Object>> punishment) {
		this.punishment = punishment;
	}

}
