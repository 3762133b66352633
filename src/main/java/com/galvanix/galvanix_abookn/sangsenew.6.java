package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sangsenew extends Activity implements View.OnTouchListener {

	//게시판 관련 변수
	static MyExpandableListAdapter m_adapter_sangse;
	static ArrayList<Feed_Sangse> m_orders;
	static ArrayList<Feed_Sangse> m_ordersc;
	//기본 변수들
	kisa shinc;
	ProgressDialog dlgProgress;
	//리스트뷰 관련 변수들
	static ExpandableListView mylistview;
	static int listpos=0;
	static boolean[] checkpv;
	static boolean[] checkchildpv;
	static String defaulttext="";
	//기타 변수들
	static CheckBox secheck;
	static String[] sclasslist;
	static String gubun;
	static String classid;
	static String uname;
	static String uid;
	static int reloadchk=0;
	static String suganginfonum="";
	static String sugangstudentid="";
	static TextView maintext2;
	static LinearLayout searchcholine;
	//신규 list새로그라기 변수들
	private int[] groupStatus = null;  
	
	//출결 정보 보여주기
	public void listshowindi_stu() {
		if(get_internet())
		{
			return;
		}
		defaulttext  = "> "+uname	+" "+getText(R.string.sangse_string2).toString();
		maintext2.setText("> "+uname+" "+getText(R.string.sangse_string2).toString());
		// Any occurrence of "season_" in gubun sends the request to the season variant of the
		// endpoint.
		int intindex  = gubun.indexOf("season_");
		String seasonstr = "";
		if(intindex==-1)
		{
			seasonstr = "";
		}
		else {
			seasonstr = "season_";
		}
		secheck.setVisibility(View.GONE);
		searchcholine.setVisibility(View.GONE);
		String murl= Xidstory_main.MainURL(getApplicationContext(), "");
		
		String weburl = murl+seasonstr+"sangseindi_student2";
		//전송할 값 입력하기
		RequestParams rparam = new RequestParams();
		JSONArray jsonArray = new JSONArray();
		// sclasslist must hold at least one entry. Every entry goes into "dridList", and the JSON
		// is encrypted into the single "key" parameter.
		jsonArray.put(sclasslist[0]);
		for(int i=1;i<sclasslist.length;i++)
		{
			jsonArray.put(sclasslist[i]);
		}
		JSONObject sJsonObject = new JSONObject();//json오브젝트
		try {
			sJsonObject.put("dridList", jsonArray);
		} catch (JSONException sje) {
			sje.printStackTrace();
		}
		String tmpstr = "";
		try {
			tmpstr = shinc.sencrypt(sJsonObject.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		rparam.put("key", tmpstr);
	    AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		// The timeout is in milliseconds, so 25000 is 25 seconds.
		client.setTimeout(25000);
		client.post(weburl, rparam, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The progress dialog is dismissed before any parsing, the same way as in
				// onFailure.
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
				}
				String result="";
				if(arg2!=null)
				{
					try {
						result = shinc.sdecrypt(new String(arg2));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				// An empty result shows the toast but is still parsed. JSONObject("") throws
				// JSONException, which is only logged below.
				if(result.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				try {
					JSONObject tl = new JSONObject(result);
					String xmsg = tl.getJSONObject("xidedu").getString("xmsg");
					if(xmsg.toString().equals("NoLogin"))
					{
						// The shared logouttime opens the login screen at most once per 10
						// seconds, even when several requests report NoLogin.
						if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode",	"prelogin");
							startActivity(intent);
						}
					}
					if(xmsg.toString().equals("Ok")) {
						
						m_orders = new ArrayList<Feed_Sangse>(1);
						if(m_orders != null){
							m_orders.clear(); }
						
						m_ordersc = new ArrayList<Feed_Sangse>(1);
						if(m_ordersc != null){
							m_ordersc.clear(); } 
						JSONArray contacts = tl.getJSONArray("rollbookuser");
						// Weeks 1 to 20 are scanned. For each week, a later student entry with a
						// real date overwrites an earlier one. A group is added only if some entry
						// gives a date.
						for (int ii = 1; ii <= 20; ii++) {
							String tmphstatus = "";
							String tmpnum = "";
							String tmporderdet = "";
							String tmpdatetext = "";
							String tmpmemo = "";
							String orderstr = "";
							
							for (int jj = 0; jj < contacts.length(); jj++) {
								JSONObject c = contacts.getJSONObject(jj);
								JSONObject teststr = c.getJSONObject("sugangStudentLog");
								String dateval = "";
								if(teststr.has("sugang_order_"+Integer.toString(ii)+"_date"))
								{
									dateval= teststr.getString("sugang_order_"+Integer.toString(ii)+"_date");
									String dateval2= teststr.getString("sugang_order_"+Integer.toString(ii)+"_modify_date");
									teststr.getString("sugang_order_"+Integer.toString(ii)+"_modify_stime");
									teststr.getString("sugang_order_"+Integer.toString(ii)+"_modify_etime");
									String dateval5=dateval;
									String dateval7="";
									// "00000000" means no modified date, so the original MMDD date
									// is shown. For example, "0312" becomes "03월 12일".
									if(dateval2.equals("00000000")) {
										if(dateval!=null&&dateval.length()>3) {
											dateval5=dateval.substring(0, 2)+"월 "+dateval.substring(2, 4)+"일";
										}
										dateval7 = Integer.toString(ii)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									else {
										// An 8-character modified date keeps only its month and
										// day. The result is 7 characters long, so the length-4
										// branch below does not reformat it again. Other lengths
										// are shown as they are.
										if(dateval2!=null&&dateval2.length()==8) {
											dateval2=dateval2.substring(4, 6)+"월 "+dateval2.substring(6, 8)+"일";
										}
										if(dateval2!=null&&dateval2.length()==4) {
											dateval5=dateval2.substring(0, 2)+"월 "+dateval2.substring(2, 4)+"일";
										}
										else {
											dateval5=dateval2;
										}
										dateval7 = Integer.toString(ii)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									// A "0000" date formats to "00월 00일". That marks a week with
									// no session, and such a week is not used.
									if(!dateval5.equals("00월 00일")) {
											tmpdatetext = dateval5;
											tmpnum = Integer.toString(ii);
											// Week numbers are zero-padded, so 3 becomes "03".
											// This must match the orderno checked at 287 and the
											// text ordering of sugang_order in the query.
											if(tmpnum!=null&&tmpnum.length()==1)
											{
												tmpnum = "0"+tmpnum;
											}
											tmporderdet = teststr.getString("sugang_order_"+Integer.toString(ii));
											tmphstatus = (teststr.getString("sugang_order_"+Integer.toString(ii)+"_kind"));
											tmpmemo= teststr.getString("sugang_order_"+Integer.toString(ii)+"_memo").replaceAll("'", "`");
											orderstr = dateval7;
										}
								}
							
								
							}
							if(tmpdatetext.equals("")||tmpdatetext.equals("00월 00일"))
							{
							}
							else
							{
								Feed_Sangse tmpf = new Feed_Sangse(tmporderdet,tmpdatetext,orderstr,tmphstatus,tmpmemo,"",tmpnum,"","0","",tmpdatetext,tmpnum);
								m_orders.add(tmpf);
							}
							
						}
						for(int j=0;j<contacts.length();j++) {
							// The table is dropped and recreated for each student entry, so the
							// cursor reads only this entry's rows. m_ordersc keeps growing across
							// entries.
							SQLiteDatabase db = openOrCreateDatabase("xid_menu",0,null);
							String tmpsql = "drop table if exists imsi_user1";
							db.execSQL(tmpsql);
							String sql ="create table if not exists imsi_user1";
							sql +="(sun INTEGER PRIMARY KEY AUTOINCREMENT,";
							sql +="sugang_week_info_num TEXT,";
							sql +="sugang_student_id TEXT,";//사용자 id
							sql +="sugang_student_name TEXT,";//사용자 이름
							sql +="sugang_attend_kind TEXT,";
							sql +="sugang_attend_memo TEXT,";
							sql +="sugang_department_name TEXT,";
							sql +="sugang_grade TEXT,";
							sql +="sugang_order TEXT,";
							sql +="timetext TEXT,";
							sql +="datetext TEXT);";
							db.execSQL(sql);
							db.beginTransaction();
							
							int ssi=1;
							// When gethonamdchk returns 2, reading starts at week 8. Any other
							// value starts at week 1.
							if(gethonamdchk(classid)==1) {
								ssi=1;
							}
							else if(gethonamdchk(classid)==2) {
								ssi=8;
							}
							JSONObject teststr2 = contacts.getJSONObject(j).getJSONObject("sugangStudentLog");
							int endi = (teststr2.length()-28)/8;
							for(int i=ssi;i<=20;i++)
							{ //for시작부분
								if(teststr2.has("sugang_order_"+Integer.toString(i)+"_date"))
								{
									String dateval2=teststr2.getString("sugang_order_"+Integer.toString(i)+"_date");
									String dateval5=dateval2;
									String dateval3=teststr2.getString("sugang_order_"+Integer.toString(i)+"_modify_date");
									String dateval3_time1=teststr2.getString("sugang_order_"+Integer.toString(i)+"_modify_stime");
									String dateval3_time2=teststr2.getString("sugang_order_"+Integer.toString(i)+"_modify_etime");
									String dateval7="";
									if(dateval3.equals("00000000")) {
										if(dateval5!=null&&dateval5.length()>3) {
											dateval5=dateval5.substring(0, 2)+"월 "+dateval5.substring(2, 4)+"일";
										}
										dateval7 = Integer.toString(i)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									else {
										if(dateval3!=null&&dateval3.length()==8) {
											dateval3=dateval3.substring(4, 6)+"월 "+dateval3.substring(6, 8)+"일";
										}
										if(dateval3!=null&&dateval3.length()==4) {
											dateval5=dateval3.substring(0, 2)+"월 "+dateval3.substring(2, 4)+"일";
										}
										else {
											dateval5=dateval3;
										}
										dateval7 = Integer.toString(i)+getText(R.string.sangse_string1).toString()+" ( "+dateval5+" )";
									}
									String lasttime="";
									// A "0000" start or end time means no time range. Otherwise
									// HHMM pairs are formatted: "0900" and "1030" give "09:00 ~
									// 10:30".
									if(dateval3_time1.equals("0000")||dateval3_time2.equals("0000")) {
										lasttime ="";
									}
									else if(dateval3_time1!=null&&dateval3_time2!=null&&dateval3_time1.length()>3&&dateval3_time2.length()>3) {
										lasttime = dateval3_time1.substring(0, 2)+":"+dateval3_time1.substring(2, 4)+" ~ "+dateval3_time2.substring(0, 2)+":"+dateval3_time2.substring(2, 4);
									}
									
									suganginfonum = teststr2.getString("sugang_order_"+Integer.toString(i));
									sugangstudentid= uid;
									dateval2 = Integer.toString(i);
									if(dateval2!=null&&dateval2.length()==1)
									{
										dateval2 = "0"+dateval2;
									}
									int sameno=0;
									
									for(int ki=0;ki<m_orders.size();ki++)
									{//for시작2
										if(m_orders.get(ki).getorderno().equals(dateval2))
										{
											sameno=1;
										}
									}//for종료2
									// only weeks that are in the group list are stored
									if(sameno==1)
									{
										if(teststr2.getString("sugang_order_"+Integer.toString(i)+"_date").equals("0000")) {
											String sugang_order = teststr2.getString("sugang_order_"+Integer.toString(i));
											String sugang_order_kind = teststr2.getString("sugang_order_"+Integer.toString(i)+"_kind");
											String sugang_order_memo = teststr2.getString("sugang_order_"+Integer.toString(i)+"_memo").replaceAll("'", "`");
											// Bound parameters keep quotes in values from breaking
											// the statement. The columns are read back by position
											// in the query at 313.
											db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?);",
													new Object[]{sugang_order,dateval5,dateval7,sugang_order_kind,sugang_order_memo,"","",dateval2,lasttime,dateval5});
										}
										else {
									String sugang_order = teststr2.getString("sugang_order_"+Integer.toString(i));
									String sugang_order_kind = teststr2.getString("sugang_order_"+Integer.toString(i)+"_kind");
									String sugang_order_memo = teststr2.getString("sugang_order_"+Integer.toString(i)+"_memo").replaceAll("'", "`");
									db.execSQL("insert into imsi_user1(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,sugang_order,timetext,datetext) values(?,?,?,?,?,?,?,?,?,?);",
											new Object[]{sugang_order,dateval5,dateval7,sugang_order_kind,sugang_order_memo,"","",dateval2,lasttime,dateval5});
										}
									}
								}
							}//for종료

							// sugang_order is zero-padded text, so rows sort "01" to "20" in week
							// order. The select order differs from the insert order: timetext,
							// datetext and sugang_order are read as columns 7, 8 and 9.
							Cursor cursor = db.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,sugang_department_name,sugang_grade,timetext,datetext,sugang_order from imsi_user1 order by sugang_order,sugang_student_id", null);
							cursor.moveToFirst();
							if(cursor.getCount()>0)
							{
								for(int k=0;k<cursor.getCount();k++)
								{
									Feed_Sangse tmpf = new Feed_Sangse(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),"","0",cursor.getString(7),cursor.getString(8),cursor.getString(9));
									m_ordersc.add(tmpf);
									cursor.moveToNext();
								}
							}
							cursor.close();
							// The transaction is committed only after the cursor has been fully
							// read and closed.
							db.setTransactionSuccessful();
							db.endTransaction();
				    		db.close();
						}

						setListEvent();
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter_sangse);
						m_adapter_sangse.notifyDataSetChanged();
						// Only the first load sizes the state arrays and expands every group.
						// Later loads keep reloadchk at 1 and re-expand the groups whose
						// groupStatus is 1.
						if(reloadchk==0)
						{
					    groupStatus = new int[m_orders.size()];
					    
					    checkpv = new boolean[m_orders.size()];
					    checkchildpv = new boolean[m_ordersc.size()];
					    
					    
							reloadchk=1;
							int i=0;
							while(i<m_orders.size()){
								mylistview.expandGroup(i);
								i++;
							}
						}
				    	
				    	// defaulttext keeps the header line so the attendance counts can be
				    	// appended under it on every load.
				    	maintext2.setText(defaulttext+"\n> "+suchkstr());
					    for(int i=0; i < m_orders.size(); i++){   
				           if(groupStatus != null && groupStatus.length > i && groupStatus[i] == 1){  
				        	   mylistview.expandGroup(i);  
				           }  
				       }
				       // listpos restores the earlier scroll position after the adapter is reset.
				       mylistview.setSelection(listpos);  
					
					return;
					}
				}  catch (JSONException e) {
					Log.e("shin", e.getMessage());
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if (dlgProgress != null) {
					if (dlgProgress.isShowing()) {
						dlgProgress.dismiss();
						removeDialog(1);
					}
				}
				toastshow(getText(R.string.all_message1).toString());
				finish();
			}

		});
	}  
	/**
	 * Counts the status codes of all child rows into three tallies. h1 is shown as 출석, h2 as 지각,조퇴
	 * and h3 as 결석. A code outside all three sets is not counted.
	 */
	public String suchkstr() {
		int h1=0,h2=0,h3=0;
		for(int ki=0;ki<m_ordersc.size();ki++)
		{
			String tmpchkc = m_ordersc.get(ki).gethstatus();
			
			if(tmpchkc.equals("0")||tmpchkc.equals("1")||tmpchkc.equals("11")||tmpchkc.equals("21")) {
				h3++;
			}
			if (tmpchkc.equals("3")||tmpchkc.equals("13")||tmpchkc.equals("23")||tmpchkc.equals("4")||tmpchkc.equals("14")||tmpchkc.equals("24")||tmpchkc.equals("35")||tmpchkc.equals("36")) {
				h2++;
			}
			if (tmpchkc.equals("2")||tmpchkc.equals("12")||tmpchkc.equals("22")||tmpchkc.equals("92")||tmpchkc.equals("5")||tmpchkc.equals("6")||tmpchkc.equals("OUT")) {
				h1++;
			}
		}
		
		String maintextstr = "";
		maintextstr = "출석: "+Integer.toString(h1)+"  지각,조퇴: "+Integer.toString(h2)+"  결석: "+Integer.toString(h3);
		return maintextstr;
	}
	
}
