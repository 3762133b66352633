/*
 * Holds one edit window as six strings. Xidstory_main.maineditchk compares the four getter values
 * with today and with a class date as plain strings. That ordering is right only while every value
 * has the same eight-digit form. Only the class date goes through maindatechk first; these values
 * are compared exactly as given.
 */
package com.galvanix.galvanix_abookn;

/**
 * 출결 수정 기간 (날짜는 yyyyMMdd): 기간 안(modify_start_date~modify_end_date)에는
 * modify_sugang_start_date~modify_sugang_end_date 수업의 출결을 바꿀 수 있다.
 */
public class EditRuleClass {
	private String sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date,
			modify_sugang_start_date, modify_sugang_end_date;

	public EditRuleClass(String sugang_semester_num, String current_modify_date_num, String modify_start_date,
			String modify_end_date, String modify_sugang_start_date, String modify_sugang_end_date) {
		this.sugang_semester_num = sugang_semester_num;
		this.current_modify_date_num = current_modify_date_num;
		this.modify_start_date = modify_start_date;
		this.modify_end_date = modify_end_date;
		this.modify_sugang_start_date = modify_sugang_start_date;
		this.modify_sugang_end_date = modify_sugang_end_date;
	}

	/**
	 * Returns the raw stored string, which is never checked. A value with separators, such as a
	 * dashed date, would compare against a plain yyyyMMdd string by character and give the wrong
	 * order.
	 */
	public String getmodify_start_date() { return modify_start_date; }
	public String getmodify_end_date() { return modify_end_date; }
	public String getmodify_sugang_start_date() { return modify_sugang_start_date; }
	public String getmodify_sugang_end_date() { return modify_sugang_end_date; }
}
