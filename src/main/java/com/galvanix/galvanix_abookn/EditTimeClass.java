/*
 * One scheduled class meeting, held as strings. Xidstory_main.findtime looks a meeting up by its
 * sugang_week_info_num, and maineditchk passes rdate through maindatechk before comparing it with
 * today.
 */
package com.galvanix.galvanix_abookn;

/**
 * 수업 한 회 (classtime2 한 줄): sugang_week_info_num 으로 찾고 rdate(yyyyMMdd)로 날짜를 본다.
 */
public class EditTimeClass {
	private String sugang_code, sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy,
			week_attend_detail;

	public EditTimeClass(String sugang_code, String sugang_week_info_num, String rdate, String rstime, String retime,
			String sugang_order, String week_attend_policy, String week_attend_detail) {
		this.sugang_code = sugang_code;
		this.sugang_week_info_num = sugang_week_info_num;
		this.rdate = rdate;
		this.rstime = rstime;
		this.retime = retime;
		this.sugang_order = sugang_order;
		this.week_attend_policy = week_attend_policy;
		this.week_attend_detail = week_attend_detail;
	}

	/**
	 * findtime matches this with exact string equality, so "07" and "7" are different meetings.
	 */
	public String getsugang_week_info_num() { return sugang_week_info_num; }
	public String getrdate() { return rdate; }
}
