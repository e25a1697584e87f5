/*
 * Holds one day's attendance record: the date, the weekday text, and the morning and afternoon
 * work types, all as Strings. Parser.parserCheckin builds it from each element of a JSON array,
 * matching keys to property names.
 */
package cn.melvotra.electronicofficeplatform.entity;

public class Checkin {
	private String calendar;
	private String weekTime;
	/**
	 * The morning and afternoon types are kept apart, so each half-day has its own status.
	 */
	private String morningWorkType;
	private String afternoonWorkType;
	public String getCalendar() {
		return calendar;
	}
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	public String getWeekTime() {
		return weekTime;
	}
	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}
	public String getMorningWorkType() {
		return morningWorkType;
	}
	public void setMorningWorkType(String morningWorkType) {
		this.morningWorkType = morningWorkType;
	}
	public String getAfternoonWorkType() {
		return afternoonWorkType;
	}
	public void setAfternoonWorkType(String afternoonWorkType) {
		this.afternoonWorkType = afternoonWorkType;
	}

}
