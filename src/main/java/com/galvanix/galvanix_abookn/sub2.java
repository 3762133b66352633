/*
 * Builds the week list for the class codes in the extra "sclass" from the local classtime2 table.
 * Rows of all codes are grouped by sugang_order, so meetings of different codes with the same
 * order form one week. Three parallel lists, all indexed by the list position passed to open, keep
 * each week's order (weeks), meeting numbers (weekrno) and time ranges (weektime). sub1 and sub3
 * extend this class and replace open, load or takeedit.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 수업의 주차 목록 (로컬 classtime2): 한 주차를 누르면 그 주의 출결부(sangsenew week)를 연다.
 */
public class sub2 extends Activity {
	/**
	 * A static field, hidden by the own editchk fields of sub1 and sub3. Setting sub2.editchk
	 * therefore affects only this class.
	 */
	static int editchk = 0;
	String classname;
	String[] sclass;
	ListView mylistview;
	ArrayList<String> weeks = new ArrayList<String>();
	ArrayList<String[]> weekrno = new ArrayList<String[]>();
	ArrayList<String[]> weektime = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xidstory_sub);
		classname = getIntent().getStringExtra("classname");
		sclass = getIntent().getStringArrayExtra("sclass");
		((TextView) findViewById(R.id.maintext)).setText(classname);
		mylistview = (ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate. editchk is normally 0 then, so load does not
		// run twice.
		if (takeedit())
			load();
	}

	// sangsenew 가 출결을 바꾸면 editchk 가 1: 목록을 다시 읽고 0 으로 돌린다
	boolean takeedit() {
		if (editchk != 1)
			return false;
		editchk = 0;
		return true;
	}

	void load() {
		LinkedHashMap<String, ArrayList<String[]>> rows = new LinkedHashMap<String, ArrayList<String[]>>();
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// One query runs per code, ordered numerically through the cast. The LinkedHashMap keeps
		// first-seen order across codes. For example, code A with orders 1 and 2 plus code B with
		// orders 1 and 3 give weeks 1, 2, 3, and week 1 holds both meetings.
		for (String code : sclass) {
			Cursor c = mydb.rawQuery("select sugang_order,rdate,sugang_week_info_num,rstime,retime from classtime2 where sugang_code=? order by cast(sugang_order as integer)",
					new String[] { code });
			while (c.moveToNext()) {
				if (!rows.containsKey(c.getString(0)))
					rows.put(c.getString(0), new ArrayList<String[]>());
				// Each meeting is stored as [rdate, sugang_week_info_num, time range].
				rows.get(c.getString(0)).add(new String[] { c.getString(1), c.getString(2), hm(c.getString(3)) + " ~ " + hm(c.getString(4)) });
			}
			c.close();
		}
		mydb.close();
		weeks.clear();
		weekrno.clear();
		weektime.clear();
		ArrayList<String> labels = new ArrayList<String>();
		for (String order : rows.keySet()) {
			ArrayList<String[]> r = rows.get(order);
			String[] rno = new String[r.size()], time = new String[r.size()];
			for (int i = 0; i < r.size(); i++) {
				rno[i] = r.get(i)[1];
				time[i] = r.get(i)[2];
			}
			weeks.add(order);
			weekrno.add(rno);
			weektime.add(time);
			// The label uses the week's first meeting date and needs at least eight characters;
			// yyyyMMdd becomes MM/dd.
			String d = r.get(0)[0];
			labels.add(order + getText(R.string.sangse_string1) + " (" + d.substring(4, 6) + "/" + d.substring(6, 8) + ")");
		}
		mylistview.setAdapter(new ArrayAdapter<String>(this, R.layout.sub2item, labels));
	}

	/**
	 * Examples: "0930" and "093000" both give "09:30". Strings shorter than four are returned
	 * unchanged, and null throws.
	 */
	static String hm(String t) {
		return t.length() >= 4 ? t.substring(0, 2) + ":" + t.substring(2, 4) : t;
	}

	/**
	 * uid carries the week's order, and sclass and stime carry that week's meetings and times in
	 * matching order.
	 */
	void open(int position) {
		Intent intent = new Intent(getApplicationContext(), sangsenew.class);
		intent.putExtra("gubun", Xidstory_main.season() + "week");
		intent.putExtra("classid", sclass[0]);
		intent.putExtra("classname", classname);
		intent.putExtra("uid", weeks.get(position));
		intent.putExtra("sclass", weekrno.get(position));
		intent.putExtra("stime", weektime.get(position));
		startActivity(intent);
	}
}
