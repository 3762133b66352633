/*
 * Reads display options from the local xid_menu database, then launches the login screen for a
 * result. Only a result whose gubun is "login" keeps this screen open. After login, rows of
 * roll_book_subject become one list entry per sdcode. The schedule of every code is then fetched
 * into the local classtime2 table, which sub2 and sub3 read. The static fields hold the signed-in
 * user, options and the m_edit and m_time lists that other screens query through maineditchk and
 * mainrnochk.
 */
package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 앱의 시작 화면: 로그인 화면을 띄우고, 로그인 후 사용자와 수업 목록, 시간표/결석현황/설정으로
 * 가는 버튼을 보여 준다. 다른 화면이 함께 쓰는 값(static)을 가진다.
 */
public class Xidstory_main extends Activity {

	/**
	 * Shared by every AsyncHttpClient in the app so that requests carry the session cookies.
	 * Nothing in this class assigns it.
	 */
	static PersistentCookieStore myCookieStoremain;
	static String mac_id = "", mac_name = "", did = "";
	static String xidid = "", xidpass = "", xidname = "", xiddeptnm = "", xidshinname = "", psokchk = "0";
	/**
	 * studentgubun 1 is the student view: the absence button shows, and a class opens the user's
	 * own record. Any other value gets the three-way dialog in openclass.
	 */
	static int studentgubun = 1, groupmodi = 0;
	static String hyear = "", hsemester = "1";
	static String lecturesu = "0", researchsu = "0", quizsu = "0", pssu = "0";
	static long logouttime = 0;
	static String sound = "0", sortkey = "0", autooff = "2", autosugang = "0", autotime = "2";
	static String viewgubun = "text";
	/**
	 * Every screen sees these same two lists. maineditchk and mainrnochk answer 0 for any meeting
	 * not present in m_time.
	 */
	static ArrayList<EditRuleClass> m_edit = new ArrayList<EditRuleClass>(1);
	static ArrayList<EditTimeClass> m_time = new ArrayList<EditTimeClass>(1);

	static final int LOGIN = 1;
	TextView maintext;
	ListView mylistview;
	Button absencebtn;
	ArrayList<String[]> classes = new ArrayList<String[]>();
	ArrayList<String> classnames = new ArrayList<String>();

	// 서버 주소 (끝이 / )
	public static String MainURL(android.content.Context ctx, String id) {
		return ctx.getResources().getString(R.string.rollserverurl);
	}

	public static void writedata(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Removes every non-digit and keeps at most the first eight. For example, "12-34-56 78:90"
	 * gives "1234567890" and then "12345678". Shorter results are returned whole, and a null
	 * argument throws.
	 */
	public static String maindatechk(String date) {
		String d = date.replaceAll("[^0-9]", "");
		return d.length() > 8 ? d.substring(0, 8) : d;
	}

	/**
	 * Linear search with exact equality. If a number appears twice the first entry wins, and null
	 * means the number is unknown.
	 */
	static EditTimeClass findtime(String sugang_week_info_num) {
		for (EditTimeClass t : m_time)
			if (t.getsugang_week_info_num().equals(sugang_week_info_num))
				return t;
		return null;
	}

	// 1: 그 수업의 출결을 지금 바꿀 수 있다 (수업 당일이거나, 열린 수정 기간이 그 수업 날짜를 포함)
	public static int maineditchk(String sugang_week_info_num) {
		EditTimeClass t = findtime(sugang_week_info_num);
		if (t == null)
			return 0;
		String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
		String rdate = maindatechk(t.getrdate());
		if (rdate.equals(today))
			return 1;
		for (EditRuleClass e : m_edit) {
			if (e.getmodify_start_date().compareTo(today) <= 0 && today.compareTo(e.getmodify_end_date()) <= 0
					&& e.getmodify_sugang_start_date().compareTo(rdate) <= 0
					&& rdate.compareTo(e.getmodify_sugang_end_date()) <= 0)
				return 1;
		}
		return 0;
	}

	// 1: 사용자의 수업이다
	public static int mainrnochk(String sugang_week_info_num) {
		return findtime(sugang_week_info_num) == null ? 0 : 1;
	}

	/**
	 * Prefix for server endpoints and sangsenew gubun values. In a seasonal term "week" becomes
	 * "season_week" and "classhk2" becomes "season_classhk2".
	 */
	static String season() {
		return (hsemester.equals("여름계절") || hsemester.equals("겨울계절")) ? "season_" : "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xidstory_main);
		maintext = (TextView) findViewById(R.id.maintext);
		mylistview = (ListView) findViewById(R.id.mlist);
		absencebtn = (Button) findViewById(R.id.absencebtn);
		did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// Both option tables are created first so the selects below find a table even on a first
		// run.
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		mydb.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		mydb.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
		// option() falls back to the given default when no row exists or its value is null.
		sound = option(mydb, "select ovalue from moptions where okey='sound'", "0");
		sortkey = option(mydb, "select ovalue from moptions where okey='sortkey'", "0");
		viewgubun = option(mydb, "select optvalue from xidoption where optname='view'", "text");
		mydb.close();

		((Button) findViewById(R.id.timetablebtn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), timetable3.class));
			}
		});
		absencebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Absence_Status.class));
			}
		});
		// opts and optids are parallel arrays. The i-th button opens MyOption_New_Sub with the
		// i-th option name in the extra "opgunun". The listener captures the final local opt, not
		// the loop index.
		final String[] opts = { "autooff", "sound", "sortkey", "autosugang", "autotime" };
		final int[] optids = { R.id.optbtn1, R.id.optbtn2, R.id.optbtn3, R.id.optbtn4, R.id.optbtn5 };
		for (int i = 0; i < opts.length; i++) {
			final String opt = opts[i];
			((Button) findViewById(optids[i])).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MyOption_New_Sub.class);
					intent.putExtra("opgunun", opt);
					startActivity(intent);
				}
			});
		}
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openclass(position);
			}
		});

		// Login runs on every creation, in mode "auto". Everything that needs the user waits for
		// onActivityResult.
		Intent intent = new Intent(getApplicationContext(), loginActivity.class);
		intent.putExtra("mode", "auto");
		startActivityForResult(intent, LOGIN);
	}

	/**
	 * Only the first column of the first row is used.
	 */
	String option(SQLiteDatabase db, String sql, String def) {
		Cursor c = db.rawQuery(sql, null);
		String v = def;
		if (c.moveToFirst() && c.getString(0) != null)
			v = c.getString(0);
		c.close();
		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored. A cancelled login, a missing result intent
		// or any other gubun finishes this screen.
		if (requestCode != LOGIN)
			return;
		if (resultCode == RESULT_OK && data != null && "login".equals(data.getStringExtra("gubun"))) {
			// showmain must run first because getclasstime2 collects its codes from classes, which
			// showmain rebuilds.
			showmain();
			getclasstime2();
		} else
			finish();
	}

	// 사용자와 수업 목록 (sdcode 가 같은 코드는 한 수업)
	void showmain() {
		maintext.setText(xidname + " " + xiddeptnm);
		absencebtn.setVisibility(studentgubun == 1 ? View.VISIBLE : View.GONE);
		// LinkedHashMap keeps sdcodes in the order first seen by sun, and names takes the sname of
		// that first row. For example, rows (A,a1,X), (B,b1,Y), (A,a2,X) give two entries: X with
		// [a1, a2] and Y with [b1].
		LinkedHashMap<String, ArrayList<String>> codes = new LinkedHashMap<String, ArrayList<String>>();
		LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor c = mydb.rawQuery("select sdcode,scode,sname from roll_book_subject order by sun", null);
		while (c.moveToNext()) {
			if (!codes.containsKey(c.getString(0))) {
				codes.put(c.getString(0), new ArrayList<String>());
				names.put(c.getString(0), c.getString(2));
			}
			codes.get(c.getString(0)).add(c.getString(1));
		}
		c.close();
		mydb.close();
		// classes and classnames are parallel, so openclass uses a list position to index both.
		classes.clear();
		classnames.clear();
		for (String k : codes.keySet()) {
			classes.add(codes.get(k).toArray(new String[0]));
			classnames.add(names.get(k));
		}
		mylistview.setAdapter(new ArrayAdapter<String>(this, R.layout.sub2item, classnames));
	}

	// 수업 코드들의 주차별 수업(classtime2)을 받아 로컬 테이블 classtime2 에 넣는다
	void getclasstime2() {
		// Collects every code of every class. With none, no request is sent and classtime2 keeps
		// its earlier rows.
		ArrayList<String> all = new ArrayList<String>();
		for (String[] cl : classes)
			for (String s : cl)
				all.add(s);
		if (all.size() == 0)
			return;
		final kisa shinc = new kisa();
		RequestParams params = new RequestParams();
		try {
			JSONObject obj = new JSONObject();
			obj.put("dclass", android.text.TextUtils.join(",", all));
			// The request has a single key parameter: JSON such as {"dclass":"c1,c2"} encrypted by
			// kisa. An exception here is only logged, and the post is still sent with whatever
			// params holds.
			params.put("key", shinc.sencrypt(obj.toString()));
		} catch (Exception e) {
			Log.e("dev", e.toString());
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(myCookieStoremain);
		client.setTimeout(25000);
		client.post(MainURL(getApplicationContext(), "") + "classtime2", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// sdecrypt returns "" for a body it cannot decrypt. new JSONObject("") then
					// throws and lands in the catch, which only logs.
					JSONObject json = new JSONObject(shinc.sdecrypt(new String(responseBody)));
					// NoLogin restarts login in "prelogin" mode with the same request code. A
					// successful re-login therefore runs showmain and getclasstime2 again.
					if (json.getJSONObject("xidedu").getString("xmsg").equals("NoLogin")) {
						Intent intent = new Intent(getApplicationContext(), loginActivity.class);
						intent.putExtra("mode", "prelogin");
						startActivityForResult(intent, LOGIN);
						return;
					}
					if (!json.getJSONObject("xidedu").getString("xmsg").equals("Ok")) {
						Toast.makeText(getApplicationContext(), getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject sang = json.getJSONObject("rollbooksang");
					SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					mydb.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
					// The table is replaced wholesale, not merged. Each key of rollbooksang is a
					// class code, and its array holds that class's meetings.
					mydb.execSQL("delete from classtime2");
					JSONArray names = sang.names();
					for (int i = 0; names != null && i < names.length(); i++) {
						JSONArray rows = sang.getJSONArray(names.getString(i));
						for (int j = 0; j < rows.length(); j++) {
							JSONObject r = rows.getJSONObject(j);
							// Only six columns are filled. rdate is stored already normalised by
							// maindatechk, which sub2's label code relies on.
							mydb.execSQL("insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order) values(?,?,?,?,?,?)",
									new Object[] { names.getString(i), r.getString("sugang_week_info_num"), maindatechk(r.getString("rdate")),
											r.getString("rstime"), r.getString("retime"), r.getString("sugang_order") });
						}
					}
					mydb.close();
					// Reached only after every row is inserted, so a parse error leaves m_time as
					// it was. AppTestBase.returnToMain waits for this empty list together with
					// rows in classtime2.
					m_time.clear();
				} catch (Exception e) {
					Log.e("dev", e.toString());
				}
			}
		});
	}

	// 교수/직원: 주차별(sub2), 학생별(sub3), 출결상태별(sub1). 학생: 자기 출결 (sangsenew indi)
	void openclass(final int position) {
		// A student's tap sends the row's first code as classid and the whole code array as
		// sclass.
		if (studentgubun == 1) {
			Intent intent = new Intent(getApplicationContext(), sangsenew.class);
			intent.putExtra("gubun", season() + "indi");
			intent.putExtra("classid", classes.get(position)[0]);
			intent.putExtra("classname", classnames.get(position));
			intent.putExtra("uid", xidid);
			intent.putExtra("uname", xidname);
			intent.putExtra("sclass", classes.get(position));
			startActivity(intent);
			return;
		}
		// The dialog index which selects screens[which], so the three labels and this array must
		// stay in the same order.
		final Class<?>[] screens = { sub2.class, sub3.class, sub1.class };
		new AlertDialog.Builder(this).setTitle(classnames.get(position))
				.setItems(new String[] { "주차별 출결", "학생별 출결", "출결상태별 학생" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(), screens[which]);
						intent.putExtra("classname", classnames.get(position));
						intent.putExtra("sclass", classes.get(position));
						startActivity(intent);
					}
				}).show();
	}
}
