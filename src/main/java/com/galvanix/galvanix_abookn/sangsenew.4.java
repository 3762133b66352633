package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity listing per-student detail rows for the classes in sclasslist; most state is static, so
 * it outlives one instance and is shared by every instance in the process.
 */
public class sangsenew extends Activity implements View.OnTouchListener {

    /**
     * Attendance filters: a row is kept only when the flag for its kind group equals 1 (see the
     * insert condition below).
     */
    static int chchk = 1;
    static int ghchk = 1;
    static int ggchk = 1;
    static int michk = 1;
    static String[] sclasslist;
    private int[] groupStatus;
    static boolean[] checkpv;
    static boolean[] checkchildpv;
    ProgressDialog dlgProgress;
    static ExpandableListView mylistview;
    static ArrayList<Feed_Sangse> m_orders = null;
    static ArrayList<Feed_Sangse> m_ordersc = null;
    static MyExpandableListAdapter m_adapter_sangse;
    static String gubun;
    /**
     * Stays 0 until the first successful load; later loads keep the saved expansion state instead
     * of expanding everything.
     */
    static int reloadchk = 0;

    static LinearLayout searchcholine;

    static TextView maintext2;

    static String uid;
    kisa shinc;

    static int listpos = 0;

    static String searchtext = "";
    static String defaulttext = "";


    /**
     * Posts the encrypted class list, filters and sorts the reply through a scratch SQLite table,
     * then fills the expandable list.
     */
    public void listshowweeknew() {

        // Nothing is requested or shown when get_internet() returns true.
        boolean intnetcheckchk = get_internet();
        if (intnetcheckchk == true) {

            return;

        }

        defaulttext = "> " + uid + getText(R.string.sangse_string1).toString() + " " + getText(R.string.sangse_string2).toString();
        maintext2.setText("> " + uid + getText(R.string.sangse_string1).toString() + " " + getText(R.string.sangse_string2).toString());

        String classurl = "season_week";
        // The starting value is always replaced: gubun "season_week" selects season_sangsechkch,
        // anything else selects classhk2.
        if (gubun.equals("season_week")) {
            classurl = "season_sangsechkch";
        } else {
            classurl = "classhk2";
        }


        if (Xidstory_main.sortkey.equals("1")) {
            searchcholine.setVisibility(View.GONE);
        } else {
            searchcholine.setVisibility(View.VISIBLE);
        }

        // Whatever sortkey chose above, the search row ends up hidden.
        searchcholine.setVisibility(View.GONE);

        //해당그룹을 돌면서 학번들 긁어옴
        org.json.JSONArray scpid = new org.json.JSONArray();

        // sclasslist must hold at least one entry, or this throws. Entries are sent in list order.
        scpid.put(sclasslist[0]);

        for (int i = 1; i < sclasslist.length; i++) {
            scpid.put(sclasslist[i]);
        }

        JSONObject parat = new JSONObject();
        try {
            parat.put("drnoList", scpid);
        } catch (JSONException e) {
            e.printStackTrace();
        } // 가져온 리스트들 json에 저장


        //post전송
        String sangsestr = Xidstory_main.MainURL(getApplicationContext(), "") + classurl;

        RequestParams paramsclass = new RequestParams();

        String ssjstr = "";
        try {
            // If encryption throws, the request still goes out with an empty key.
            ssjstr = shinc.sencrypt(parat.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        paramsclass.put("key", ssjstr);

        AsyncHttpClient client_scl = new AsyncHttpClient();

        client_scl.setCookieStore(Xidstory_main.myCookieStoremain);
        // 25000 ms, so a request times out after 25 seconds.
        client_scl.setTimeout(25000);

        client_scl.post(sangsestr, paramsclass, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                if ((dlgProgress != null) && dlgProgress.isShowing()) {
                                    dlgProgress.dismiss();
                                    removeDialog(1);
                                }

                                String response2 = "";
                                if (response != null) {
                                    try {
                                        response2 = shinc.sdecrypt(new String(response));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // An empty reply only shows the toast. Parsing it then throws
                                // JSONException, which is caught below, so the list is left as it
                                // was.
                                if (response2.equals("")) {
                                    toastshow(getText(R.string.all_message1).toString());

                                }

                                try {
                                    JSONObject jAry = new JSONObject(response2);
                                    JSONObject jsono = jAry.getJSONObject("xidedu");
                                    String xmsg = jsono.getString("xmsg");
                                    if (xmsg.toString().equals("NoLogin")) {
                                        // Opens the login screen at most once per 10 s across
                                        // requests, because logouttime is shared, so parallel
                                        // failed requests do not stack login screens.
                                        if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
                                            Xidstory_main.logouttime = System.currentTimeMillis();
                                            Intent intent_login = new Intent(getApplicationContext(), loginActivity.class);
                                            intent_login.putExtra("mode", "prelogin");
                                            startActivity(intent_login);
                                        }
                                    }

                                    if (xmsg.toString().equals("Ok")) {

                                        //상세내용 리스트 데이터 생성
                                        m_orders = new ArrayList<Feed_Sangse>(1);
                                        if (m_orders != null) {
                                            m_orders.clear();
                                        }

                                        m_ordersc = new ArrayList<Feed_Sangse>(1);
                                        if (m_ordersc != null) {
                                            m_ordersc.clear();
                                        }

                                        //가져온 리스트를 sqilte에 담음
                                        SQLiteDatabase idbs = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                                        // The scratch table is rebuilt on every reply so rows from
                                        // an earlier load never mix in. It is dropped again before
                                        // commit.
                                        idbs.execSQL("drop table if exists imsi_user");
                                        idbs.execSQL("create table if not exists imsi_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,dept TEXT,grade TEXT,etcinfo TEXT);");
                                        idbs.beginTransaction();

                                        JSONObject roolsang = jAry.getJSONObject("rollbooksang");

                                        for (int i = 0; i < sclasslist.length; i++) {

                                            org.json.JSONArray jsonAry = roolsang.getJSONArray(sclasslist[i]);

                                            int len = jsonAry.length();

                                            for (int j = 0; j < len; j++) {


                                                Log.e("etcinfo2", jsonAry.getJSONObject(j).getString("etc_info_2"));
                                                Log.e("etcinfo3", jsonAry.getJSONObject(j).getString("etc_info_3"));


                                                String eti2 = "";
                                                if (jsonAry.getJSONObject(j).has("etc_info_2")) {
                                                    // getString renders JSON null as the text "null".
                                                    // Every occurrence of that text is stripped,
                                                    // including inside longer words.
                                                    eti2 = jsonAry.getJSONObject(j).getString("etc_info_2").replaceAll("null", "");
                                                }
                                                String eti3 = "";
                                                if (jsonAry.getJSONObject(j).has("etc_info_3")) {
                                                    eti3 = jsonAry.getJSONObject(j).getString("etc_info_3").replaceAll("null", "");
                                                }

                                                // Apostrophes become backticks. The memo and the two
                                                // extra fields are joined as "memo\nA - B", or "A -
                                                // B" when the memo is empty.
                                                String etinf = jsonAry.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`").replaceAll("null", "");
                                                if (etinf.length() > 0) {
                                                    etinf = etinf + "\n" + eti2 + " - " + eti3;
                                                } else {
                                                    etinf = eti2 + " - " + eti3;
                                                }

                                                // All three parts empty leave only the separator,
                                                // which is cleared. A non-empty memo with empty
                                                // extras keeps its "\n - " tail.
                                                if (etinf.equals(" - ")) {
                                                    etinf = "";
                                                }

                                                Log.e("etcinfo22", eti2);
                                                Log.e("etcinfo23", eti3);

                                                // Stored URL-encoded and decoded again when read
                                                // back, so newlines survive the round trip.
                                                String encodeInf = URLEncoder.encode(etinf, "UTF-8");


                                                String nokkind = jsonAry.getJSONObject(j).getString("sugang_attend_kind");

                                                // Kinds 2/12/22/92 follow chchk. Kinds 1/11/21/91/0
                                                // follow ghchk. Kinds 3/13/23/93/4/14/24/94 follow
                                                // ggchk. "NONE" follows michk. Any other kind is
                                                // never stored.
                                                if (((nokkind.equals("2") || nokkind.equals("12") || nokkind.equals("22") || nokkind.equals("92")) && chchk == 1) || ((nokkind.equals("1") || nokkind.equals("11") || nokkind.equals("21") || nokkind.equals("91") || nokkind.equals("0")) && ghchk == 1) || ((nokkind.equals("3") || nokkind.equals("13") || nokkind.equals("23") || nokkind.equals("93") || nokkind.equals("4") || nokkind.equals("14") || nokkind.equals("24") || nokkind.equals("94")) && ggchk == 1) || (nokkind.equals("NONE") && michk == 1)) {
                                                    idbs.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
                                                            new Object[]{
                                                                    jsonAry.getJSONObject(j).getString("sugang_week_info_num"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_student_id"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_student_name"),
                                                                    jsonAry.getJSONObject(j).getString("sugang_attend_kind"),
                                                                    encodeInf,
                                                                    jsonAry.getJSONObject(j).getString("sugang_department_name").replaceAll("null", ""),
                                                                    jsonAry.getJSONObject(j).getString("sugang_grade").replaceAll("null", ""),
                                                                    jsonAry.getJSONObject(j).getString("etc_info_1").replaceAll("null", "")});
                                                }

                                            }

                                            String snm = "sugang_student_id";
                                            // Sort key "1" orders by student id. Any other value
                                            // orders by name, then id. Only these two fixed
                                            // strings reach the ORDER BY.
                                            if (Xidstory_main.sortkey.equals("1")) {
                                                searchcholine.setVisibility(View.GONE);
                                            } else {
                                                searchcholine.setVisibility(View.VISIBLE);

                                                snm = "sugang_student_name,sugang_student_id";
                                            }

                                            searchcholine.setVisibility(View.GONE);

                                            // imsi_user accumulates every class processed so far,
                                            // so the query reads only the current class's rows.
                                            Cursor d = idbs.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by " + snm, new String[]{sclasslist[i]});
                                            d.moveToFirst();

                                            if (d.getCount() > 0) {
                                                for (int j = 0; j < d.getCount(); j++) {

                                                    // Time strings need at least 4 characters and the
                                                    // date at least 8. Times "0930" and "1045" show as
                                                    // "09:30 ~ 10:45". The date shows characters 5–6 as
                                                    // the month (월) and 7–8 as the day (일).
                                                    Cursor cc = idbs.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?", new String[]{d.getString(0)});
                                                    cc.moveToFirst();

                                                    String rst = "";
                                                    String redate = "";
                                                    if (cc.getCount() > 0) {
                                                        rst = cc.getString(0).substring(0, 2) + ":" + cc.getString(0).substring(2, 4)
                                                                + " ~ " + cc.getString(1).substring(0, 2) + ":" + cc.getString(1).substring(2, 4);
                                                        redate = cc.getString(2).substring(4, 6) + "월" + cc.getString(2).substring(6, 8) + "일";
                                                    }

                                                    cc.close();

                                                    // Group and child lists get separate objects built
                                                    // from the same row. The name is shown as "name
                                                    // (id)".
                                                    Feed_Sangse fsdata = new Feed_Sangse(d.getString(0), d.getString(1), d.getString(2) + " (" + d.getString(1) + ")", d.getString(3), URLDecoder.decode(d.getString(4), "UTF-8"), d.getString(5), d.getString(6), d.getString(7), "0", rst, redate, "0");

                                                    Feed_Sangse fssdata = new Feed_Sangse(d.getString(0), d.getString(1), d.getString(2) + " (" + d.getString(1) + ")", d.getString(3), URLDecoder.decode(d.getString(4), "UTF-8"), d.getString(5), d.getString(6), d.getString(7), "0", rst, redate, "0");

                                                    // Groups come only from the first class. Children
                                                    // are collected from every class.
                                                    if (i == 0) {
                                                        m_orders.add(fsdata);
                                                    }


                                                    if (sclasslist.length > 0) {
                                                        m_ordersc.add(fssdata);
                                                    }

                                                    d.moveToNext();

                                                }
                                            }

                                            d.close();
                                        }


                                        // The scratch table is dropped inside the transaction, so
                                        // nothing of it remains after commit.
                                        idbs.execSQL("drop table if exists imsi_user");
                                        idbs.setTransactionSuccessful();
                                        idbs.endTransaction();
                                        idbs.close();

                                        maintext2.setText(defaulttext+"\n> "+suchkstr());
                                        setListEvent();
                                        mylistview.setDividerHeight(1);
                                        mylistview.setAdapter(m_adapter_sangse);
                                        m_adapter_sangse.notifyDataSetChanged();  // listview 갱신

                                        // First load: size the state arrays to this load's counts
                                        // and expand every group. Later loads do not resize them.
                                        if (reloadchk == 0) {
                                            groupStatus = new int[m_orders.size()];
                                            checkpv = new boolean[m_orders.size()];
                                            checkchildpv = new boolean[m_ordersc.size()];

                                            reloadchk = 1;
                                            for (int i = 0; i < m_orders.size(); i++) {
                                                mylistview.expandGroup(i);
                                            }
                                        }

                                        for (int i = 0; i < m_orders.size(); i++) {
                                            // The length check covers lists that grew after
                                            // groupStatus was sized.
                                            if (groupStatus != null && groupStatus.length > i) {
                                                if (groupStatus[i] == 1) {
                                                    mylistview.expandGroup(i);
                                                }
                                            }

                                        }


                                        // With no search, the list returns to the last saved
                                        // position.
                                        if (searchtext.equals("")) {

                                            mylistview.setSelection(listpos);

                                        } else {

                                            // Flat position = group index + children of the groups
                                            // before it. It assumes every group has
                                            // m_ordersc.size() / m_orders.size() children (integer
                                            // division). With 3 groups and 12 children, group 2
                                            // lands at 2 + 8 = 10.
                                            int findposition = -1;
                                            int spos = 0;
                                            for (int j = 0; j < m_orders.size(); j++) {
                                                Feed_Sangse o = m_orders.get(j);
                                                String pid = o.gethid();
                                                String pname = o.gethname();

                                                if (searchtext.equals(pid) || searchtext.equals(pname)) {
                                                    if (findposition == -1) {
                                                        findposition = j + spos;
                                                    }
                                                }

                                                spos = spos + m_ordersc.size() / m_orders.size();

                                            }

                                            // Exact id or name matches win. Substring matches are
                                            // tried only when there is no exact match.
                                            if (findposition == -1) {

                                                spos = 0;
                                                for (int j = 0; j < m_orders.size(); j++) {
                                                    Feed_Sangse o = m_orders.get(j);
                                                    String pid = o.gethid();
                                                    String pname = o.gethname();

                                                    if (pid.contains(searchtext) || pname.contains(searchtext)) {
                                                        if (findposition == -1) {
                                                            findposition = j + spos;
                                                        }
                                                    }

                                                    spos = spos + m_ordersc.size() / m_orders.size();

                                                }


                                            }

                                            if (findposition != -1) {
                                                mylistview.setSelection(findposition);
                                            } else {
                                                toastshow("검색결과가 없습니다.");
                                            }

                                            // The search is used once; the next reload goes back
                                            // to listpos.
                                            searchtext = "";

                                        }

                                    }

                                } catch (JSONException e) {
                                    Log.e("shin", e.getMessage());
                                } catch (final UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                                //메모리에 할당된 dialog 해제

                                if (dlgProgress != null && dlgProgress.isShowing()) {
                                    dlgProgress.dismiss();
                                    removeDialog(1);
                                }

                                // 네트워크 오류 메시지

                                toastshow(getText(R.string.all_message1).toString());
                                // On network failure, the activity closes after the message.
                                finish();
                                return;
                            }
                        }
        );

    }

}
