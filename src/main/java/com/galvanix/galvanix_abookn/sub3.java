/*
 * Keeps sub2's screen but replaces its list with a roster. load takes the first meeting (lowest
 * sugang_order) of the first class code from classtime2. It asks the classhk2 endpoint for that
 * meeting's students, with the season_ prefix in seasonal terms, and fills students and the list
 * from the reply. open then passes the tapped student plus the whole code array to sangsenew. The
 * reply is asynchronous, so students stays empty until it arrives.
 */
package com.galvanix.galvanix_abookn;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 수업의 학생 목록 (첫 수업의 classhk2): 학생을 누르면 그 학생의 출결부(sangsenew indi)를 연다.
 */
public class sub3 extends sub2 {
	/**
	 * This class's own reload flag. It is set to 1 before the NoLogin redirect, so onResume after
	 * login runs load again.
	 */
	static int editchk = 0;
	ArrayList<String[]> students = new ArrayList<String[]>();
	kisa shinc = new kisa();

	@Override
	boolean takeedit() {
		if (editchk != 1)
			return false;
		editchk = 0;
		return true;
	}

	@Override
	void open(int position) {
		Intent intent = new Intent(getApplicationContext(), sangsenew.class);
		intent.putExtra("gubun", Xidstory_main.season() + "indi");
		intent.putExtra("classid", sclass[0]);
		intent.putExtra("classname", classname);
		intent.putExtra("uid", students.get(position)[0]);
		intent.putExtra("uname", students.get(position)[1]);
		// imagecnt is the list position, sent as text.
		intent.putExtra("imagecnt", Integer.toString(position));
		intent.putExtra("sclass", sclass);
		startActivity(intent);
	}

	@Override
	void load() {
		SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// Only sclass[0] is queried, so meetings of the other codes never affect the roster.
		Cursor c = mydb.rawQuery("select sugang_week_info_num from classtime2 where sugang_code=? order by cast(sugang_order as integer)",
				new String[] { sclass[0] });
		final String rno = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		mydb.close();
		// With no stored meeting, no request is sent and the list stays as it was.
		if (rno == null)
			return;
		RequestParams params = new RequestParams();
		try {
			JSONObject obj = new JSONObject();
			// The request JSON is {"drnoList":[rno]}, encrypted into the key parameter.
			obj.put("drnoList", new JSONArray().put(rno));
			params.put("key", shinc.sencrypt(obj.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(Xidstory_main.MainURL(getApplicationContext(), "") + Xidstory_main.season() + "classhk2", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject json = new JSONObject(shinc.sdecrypt(new String(responseBody)));
							String xmsg = json.getJSONObject("xidedu").getString("xmsg");
							if (xmsg.equals("NoLogin")) {
								// The flag is set before login starts without a result. When this
								// screen resumes, takeedit sees it and load asks again.
								editchk = 1;
								Intent intent = new Intent(getApplicationContext(), loginActivity.class);
								intent.putExtra("mode", "prelogin");
								startActivity(intent);
								return;
							}
							// The reply is keyed by meeting number. A missing key, or a body
							// sdecrypt turned into "", throws into the catch and shows the error
							// toast.
							JSONArray rows = json.getJSONObject("rollbooksang").getJSONArray(rno);
							// students and the labels are built together in reply order, so open's
							// list position indexes students.
							students.clear();
							ArrayList<String> labels = new ArrayList<String>();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject r = rows.getJSONObject(i);
								students.add(new String[] { r.getString("sugang_student_id"), r.getString("sugang_student_name") });
								labels.add(r.getString("sugang_student_id") + " " + r.getString("sugang_student_name"));
							}
							mylistview.setAdapter(new ArrayAdapter<String>(sub3.this, R.layout.sub2item, labels));
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), getText(R.string.all_message1), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
