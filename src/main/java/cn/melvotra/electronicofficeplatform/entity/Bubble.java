/*
 * Holds one user's attendance summary, with every count kept as a String. Parser.parserBubble
 * fills it through fastjson, which matches JSON keys to the setter names, so each key must carry
 * the same trailing letter as its field. No values are checked or converted here, and any key
 * missing from the JSON leaves its field null.
 */
package cn.melvotra.electronicofficeplatform.entity;

public class Bubble {
	/**
	 * The user the summary belongs to. It is set from JSON like the other fields.
	 */
	private String userName;
	/**
	 * Day counts arrive as text, so a caller that needs numbers must parse them itself and handle
	 * null or non-numeric values.
	 */
	private String allAttend;// 总出勤天数
	private String actuAttend;// 实际出勤天数
	private String lateA;// 迟到
	private String leavEarlyB;// 早退
	private String businessE;// 出差
	private String daysoffF;// 调休
	private String leaveG;// 事假
	private String sickDayH;// 病假
	private String annualLeaveI;// 年假
	private String marrLeaveJ;// 婚假
	private String maternaLeaveK;// 产假
	private String bereaLeaveL;// 丧假
	private String holidaysM;// 节假日
	private String injuryLeaveO;// 工伤假

	/**
	 * fastjson derives each property name from its getter and setter pair, so renaming a pair
	 * changes the key it reads and writes.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAllAttend() {
		return allAttend;
	}

	public void setAllAttend(String allAttend) {
		this.allAttend = allAttend;
	}

	public String getActuAttend() {
		return actuAttend;
	}

	public void setActuAttend(String actuAttend) {
		this.actuAttend = actuAttend;
	}

	public String getLateA() {
		return lateA;
	}

	public void setLateA(String lateA) {
		this.lateA = lateA;
	}

	public String getLeavEarlyB() {
		return leavEarlyB;
	}

	public void setLeavEarlyB(String leavEarlyB) {
		this.leavEarlyB = leavEarlyB;
	}

	public String getBusinessE() {
		return businessE;
	}

	public void setBusinessE(String businessE) {
		this.businessE = businessE;
	}

	public String getDaysoffF() {
		return daysoffF;
	}

	public void setDaysoffF(String daysoffF) {
		this.daysoffF = daysoffF;
	}

	public String getLeaveG() {
		return leaveG;
	}

	public void setLeaveG(String leaveG) {
		this.leaveG = leaveG;
	}

	public String getSickDayH() {
		return sickDayH;
	}

	public void setSickDayH(String sickDayH) {
		this.sickDayH = sickDayH;
	}

	public String getAnnualLeaveI() {
		return annualLeaveI;
	}

	public void setAnnualLeaveI(String annualLeaveI) {
		this.annualLeaveI = annualLeaveI;
	}

	public String getMarrLeaveJ() {
		return marrLeaveJ;
	}

	public void setMarrLeaveJ(String marrLeaveJ) {
		this.marrLeaveJ = marrLeaveJ;
	}

	public String getMaternaLeaveK() {
		return maternaLeaveK;
	}

	public void setMaternaLeaveK(String maternaLeaveK) {
		this.maternaLeaveK = maternaLeaveK;
	}

	public String getBereaLeaveL() {
		return bereaLeaveL;
	}

	public void setBereaLeaveL(String bereaLeaveL) {
		this.bereaLeaveL = bereaLeaveL;
	}

	public String getHolidaysM() {
		return holidaysM;
	}

	public void setHolidaysM(String holidaysM) {
		this.holidaysM = holidaysM;
	}

	/**
	 * The injury-leave count follows the same letter-suffixed naming as the fields above.
	 */
	public String getInjuryLeaveO() {
		return injuryLeaveO;
	}

	/**
	 * A JSON key without the O suffix does not reach this setter.
	 */
	public void setInjuryLeaveO(String injuryLeaveO) {
		this.injuryLeaveO = injuryLeaveO;
	}

}
