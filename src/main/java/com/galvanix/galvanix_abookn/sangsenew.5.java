package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

public class sangsenew extends Activity implements View.OnTouchListener {
    static String suganginfonum="";
    static String sugangstudentid="";
    static String classid;
    /**
     * Filter flags: 1 includes the matching attendance kinds when rows are stored.
     */
    static int michk=1;
    static int ggchk=1;
    static int chchk=1;
    static int ghchk=1;
    /**
     * Stays 0 until the first successful load sets it to 1.
     */
    static int reloadchk=0;
    static boolean checkpv[];
    static boolean checkchildpv[];
    static int listpos;
    static String uname;
    static String uid;
    static String gpos="0";
    static String[] sclasslist;

    private static final ImageDownloader imageDownloader = new ImageDownloader();

    static TextView inditext;
    static ImageView indiimage;
    static String gubun;
    static String defaulttext="";

    static TextView maintext2;

    static ArrayList<Feed_Sangse> m_orders;
    static ArrayList<Feed_Sangse> m_ordersc;
    private int[] groupStatus;
    static MyExpandableListAdapter m_adapter_sangse;
    ProgressDialog dlgProgress;
    kisa shinc;

    static LinearLayout indiline;
    static LinearLayout searchcholine;

    static ExpandableListView mylistview;

    static TextView memotext;

    public void listshowindi()
    {
        indiline.setVisibility(View.VISIBLE);
        searchcholine.setVisibility(View.GONE);

        if(Xidstory_main.viewgubun.equals("image"))
        {
            indiimage.setVisibility(View.VISIBLE);
            try{
                String url = getResources().getString(R.string.imageurl)+uid+".jpg";

                // When imageurl is "local", bundled images are used instead of downloading uid +
                // ".jpg".
                if(!getResources().getString(R.string.imageurl).equals("local")) {
                    imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
                    imageDownloader.download(url, indiimage);
                } else {
                    Bitmap bg=  BitmapFactory.decodeResource(getResources(), R.drawable.id_photobg);
                    Bitmap bs1=  BitmapFactory.decodeResource(getResources(), R.drawable.check01);
                    Bitmap bs2=  BitmapFactory.decodeResource(getResources(), R.drawable.check02);
                    Bitmap bs3=  BitmapFactory.decodeResource(getResources(), R.drawable.check03);
                    Bitmap bs4=  BitmapFactory.decodeResource(getResources(), R.drawable.check04);
                    Bitmap bs5=  BitmapFactory.decodeResource(getResources(), R.drawable.check05);
                    Bitmap bs6=  BitmapFactory.decodeResource(getResources(), R.drawable.check06);
                    Bitmap bs7=  BitmapFactory.decodeResource(getResources(), R.drawable.check07);
                    Bitmap bs8=  BitmapFactory.decodeResource(getResources(), R.drawable.check08);
                    Bitmap bs9=  BitmapFactory.decodeResource(getResources(), R.drawable.check09);
                    Bitmap bs10=  BitmapFactory.decodeResource(getResources(), R.drawable.check10);

                    indiimage.setImageBitmap(bg);

                    // gpos must parse as an integer; gpos % 10 selects one of ten images, e.g.
                    // "13" selects check04. A parse failure is caught and logged below, and the
                    // name text is still set.
                    if(Integer.parseInt(gpos)%10==0)
                        indiimage.setImageBitmap(bs1);
                    else if(Integer.parseInt(gpos)%10==1)
                        indiimage.setImageBitmap(bs2);
                    else if(Integer.parseInt(gpos)%10==2)
                        indiimage.setImageBitmap(bs3);
                    else if(Integer.parseInt(gpos)%10==3)
                        indiimage.setImageBitmap(bs4);
                    else if(Integer.parseInt(gpos)%10==4)
                        indiimage.setImageBitmap(bs5);
                    else if(Integer.parseInt(gpos)%10==5)
                        indiimage.setImageBitmap(bs6);
                    else if(Integer.parseInt(gpos)%10==6)
                        indiimage.setImageBitmap(bs7);
                    else if(Integer.parseInt(gpos)%10==7)
                        indiimage.setImageBitmap(bs8);
                    else if(Integer.parseInt(gpos)%10==8)
                        indiimage.setImageBitmap(bs9);
                    else
                        indiimage.setImageBitmap(bs10);
                }
            } catch (Exception e) {
                Log.e("imageerror2", e.getMessage());
            }
        } else {
            indiimage.setVisibility(View.GONE);
        }
        defaulttext=uname;
        inditext.setText(defaulttext);
        maintext2.setText("");

        // The request is sent only when get_internet() returns false.
        if(!get_internet()) {
            String server_url = "";

            // gubun must not be null. Values other than the two named ones select sangseindi2.
            if(gubun.equals("indistu")) {
                server_url = "season_sangseindi_student";
            } else if(gubun.equals("season_indi")) {
                server_url = "season_sangseindi";
            } else {
                server_url = "sangseindi2";
            }

            server_url = Xidstory_main.MainURL(getApplicationContext(), "") + server_url;

            // sclasslist must be non-null and non-empty, because index 0 is read before the loop.
            // The array keeps the order of sclasslist.
            JSONArray jarray = new JSONArray();
            jarray.put(sclasslist[0]);
            for (int i = 1; i < sclasslist.length; i++) {
                jarray.put(sclasslist[i]);
            }

            RequestParams params = new RequestParams();
            JSONObject mainObj = new JSONObject();

            try {
                mainObj.put("dridList", jarray);
                // duser_id is sent only when studentgubun is not 1.
                if(Xidstory_main.studentgubun!=1)
                {
                    mainObj.put("duser_id", uid);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            String es="";
            // If encryption throws, the request is still posted, with es left empty.
            try {
                es = shinc.sencrypt(mainObj.toString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            params.put("key", es);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setCookieStore(Xidstory_main.myCookieStoremain);
            client.setTimeout(25000);

            client.post(server_url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the activity closes after the toast.
                    if (dlgProgress != null) {
                        if (dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(1);
                        }
                    }

                    toastshow(getText(R.string.all_message1).toString());
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (dlgProgress != null) {
                        if (dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(1);
                        }
                    }

                    String resString = "";

                    if (responseBody != null) {
                        try {
                            resString = shinc.sdecrypt(new String(responseBody));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty response only shows a toast. Parsing "" then throws JSONException,
                    // which is logged, and the list is left unchanged.
                    if (resString.equals("")) {
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    try {
                        JSONObject mainObj = new JSONObject(resString);
                        String aaa = (mainObj.getJSONObject("xidedu")).getString("xmsg");

                        if (aaa.toString().equals("NoLogin")) {
                            // The login screen opens at most once every 10 seconds, based on the
                            // shared logouttime. A second NoLogin arriving 4 seconds later opens
                            // nothing.
                            if(System.currentTimeMillis()-Xidstory_main.logouttime>10000) {
                                Xidstory_main.logouttime = System.currentTimeMillis();

                                Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                                intent.putExtra("mode", "prelogin");
                                startActivity(intent);
                            }
                        }

                        if (aaa.toString().equals("Ok")) {
                            m_orders = new ArrayList<Feed_Sangse>(1);
                            if (m_orders != null)
                                m_orders.clear();

                            m_ordersc = new ArrayList<Feed_Sangse>(1);
                            if (m_ordersc != null)
                                m_ordersc.clear();

                            JSONArray cjrarray = mainObj.getJSONArray("rollbookweek");

                            int ccount = cjrarray.length();
                            // One transaction covers all classes and is committed only after every
                            // class has been processed.
                            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            db.beginTransaction();

                            // imsi_user1 is dropped and recreated for every class, so each pass
                            // reads back only the rows inserted for that class.
                            for (int iid = 0; iid < ccount; iid++) {
                                db.execSQL("drop table if exists " + "imsi_user1");
                                db.execSQL("create table if not exists " + "imsi_user1" + "(" +
                                        "sun" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                        "sugang_week_info_num" + " TEXT," +
                                        "sugang_student_id" + " TEXT," +
                                        "sugang_student_name" + " TEXT," +
                                        "sugang_attend_kind" + " TEXT," +
                                        "sugang_attend_memo" + " TEXT," +
                                        "sugang_department_name" + " TEXT," +
                                        "sugang_grade" + " TEXT," +
                                        "sugang_order" + " TEXT," +
                                        "etcinfo" + " TEXT," +
                                        "timetext" + " TEXT," +
                                        "datetext" + " TEXT);");

                                // index of the response entry whose sugang_code matches this class
                                int classpos = iid;
                                // If no entry's sugang_code matches, classpos stays iid, so the
                                // entry at the same position is used; if several match, the last
                                // one wins. cjrarray needs at least sclasslist.length entries, or
                                // getJSONObject throws JSONException.
                                for (int ii = 0; ii < sclasslist.length; ii++) {
                                    if (sclasslist[iid].equals(cjrarray.getJSONObject(ii).getString("sugang_code")))
                                        classpos = ii;
                                }
                                int icount = 0;
                                JSONArray jarray = cjrarray.getJSONObject(classpos).getJSONArray("sangseIndi2_AttendLogList");
                                icount = jarray.length();

                                int sjj = 0;
                                int ejj = icount;

                                // A result of 1 keeps only entries 0 to 7 and throws JSONException
                                // if the list has fewer than eight; 2 skips the first eight, so 15
                                // entries give indices 8 to 14. Any other result keeps every
                                // entry.
                                if (gethonamdchk(classid) == 1) {
                                    sjj = 0;
                                    ejj = 8;
                                } else if (gethonamdchk(classid) == 2) {
                                    sjj = 8;
                                }

                                for (int j = sjj; j < ejj; j++) {
                                    String ddd = jarray.getJSONObject(j).getString("sugang_date");
                                    // The first four characters are split into two pairs: "0315"
                                    // becomes "03월 15일". Shorter values are shown unchanged.
                                    if (ddd != null && ddd.length() > 3) {
                                        ddd = ddd.substring(0, 2) + "월 " + ddd.substring(2, 4) + "일";
                                    }

                                    String dad = "";
                                    dad = jarray.getJSONObject(j).getString("sugang_order") + getText(R.string.sangse_string1).toString() + " ( " + ddd + " )";
                                    // These static fields are overwritten for each entry and keep
                                    // the values of the last entry processed.
                                    suganginfonum = jarray.getJSONObject(j).getString("sugang_info_num");
                                    sugangstudentid = uid;

                                    // A missing is_interlock counts as "1". Only rows with "1"
                                    // that also pass the kind filter are inserted.
                                    String isinterlock = "1";
                                    if (jarray.getJSONObject(j).has("is_interlock"))
                                        isinterlock = jarray.getJSONObject(j).getString("is_interlock");

                                    Log.e("interlock", isinterlock);

                                    // memotext is overwritten for each entry, so it ends up
                                    // showing the last one processed. replaceAll removes the text
                                    // "null" wherever it occurs.
                                    memotext.setText(jarray.getJSONObject(j).getString("etc_professor_1").replaceAll("null", ""));

                                    String stringorder = jarray.getJSONObject(j).getString("sugang_order");

                                    // sugang_order is a TEXT column and is sorted as text, so
                                    // one-digit orders are padded: "2" becomes "02" and sorts
                                    // before "10". Three-digit orders are not padded.
                                    if (stringorder != null && stringorder.length() == 1) {
                                        stringorder = "0" + stringorder;
                                    }

                                    String etc_2 = "";
                                    String etc_3 = "";

                                    if (jarray.getJSONObject(j).has("etc_info_2"))
                                        etc_2 = jarray.getJSONObject(j).getString("etc_info_2").replaceAll("null", "");
                                    if (jarray.getJSONObject(j).has("etc_info_3"))
                                        etc_3 = jarray.getJSONObject(j).getString("etc_info_3").replaceAll("null", "");

                                    // Single quotes become backticks. The memo is then extended
                                    // with the etc lines: "late", "a", "b" gives "late\na - b". If
                                    // all three are empty, the result is " - ", which is cleared
                                    // to "".
                                    String sugang_attend_memo = jarray.getJSONObject(j).getString("sugang_attend_memo").replaceAll("'", "`").replaceAll("null", "");
                                    if (sugang_attend_memo.length() > 0) {
                                        sugang_attend_memo += "\n";
                                    }
                                    sugang_attend_memo += etc_2 + " - " + etc_3;
                                    if (sugang_attend_memo.equals(" - "))
                                        sugang_attend_memo = "";

                                    // The memo is stored URL-encoded and decoded again when rows
                                    // are read back into Feed_Sangse.
                                    sugang_attend_memo = URLEncoder.encode(sugang_attend_memo, "UTF-8");
                                    // Kinds 2, 12, 22 and 92 depend on chchk. Kinds 0, 1, 11, 21
                                    // and 91 depend on ghchk. Kinds 3, 13, 23, 93, 4, 14, 24 and
                                    // 94 depend on ggchk, and "NONE" depends on michk. Any other
                                    // kind is never stored.
                                    String sanguga = jarray.getJSONObject(j).getString("sugang_attend_kind");

                                    // keep only the attendance kinds whose filter flag is switched on
                                    if ((sanguga.equals("2") || sanguga.equals("12") || sanguga.equals("22") || sanguga.equals("92")) && chchk == 1 ||
                                            (sanguga.equals("1") || sanguga.equals("11") || sanguga.equals("21") || sanguga.equals("91") || sanguga.equals("0")) && ghchk == 1 ||
                                            (sanguga.equals("3") || sanguga.equals("13") || sanguga.equals("23") || sanguga.equals("93") ||
                                                    sanguga.equals("4") || sanguga.equals("14") || sanguga.equals("24") || sanguga.equals("94")) && ggchk == 1
                                            || sanguga.equals("NONE") && michk == 1) {

                                        String rsche = "insert into " + "imsi_user1" + "(" +
                                                "sugang_week_info_num" + "," +
                                                "sugang_student_id" + "," +
                                                "sugang_student_name" + "," +
                                                "sugang_attend_kind" + "," +
                                                "sugang_attend_memo" + "," +
                                                "sugang_department_name" + "," +
                                                "sugang_grade" + "," +
                                                "sugang_order" + "," +
                                                "etcinfo" + ")" +
                                                " values(?,?,?,?,?,?,?,?,?);";
                                        // The label built above is stored in the name column;
                                        // department and grade are stored as a single space.
                                        Object[] rscheargs = new Object[] {
                                                jarray.getJSONObject(j).getString("sugang_week_info_num"),
                                                uid,
                                                dad,
                                                jarray.getJSONObject(j).getString("sugang_attend_kind"),
                                                sugang_attend_memo,
                                                " ",
                                                " ",
                                                stringorder,
                                                "" };

                                        if (isinterlock.equals("1"))
                                            db.execSQL(rsche, rscheargs);
                                    }
                                }

                                // The ORDER BY compares text, which is why the padding above is
                                // needed.
                                Cursor schecursor = db.rawQuery("select " +
                                                "sugang_week_info_num,sugang_student_id," +
                                                "sugang_student_name," +
                                                "sugang_attend_kind," +
                                                "sugang_attend_memo," +
                                                "sugang_department_name," +
                                                "sugang_grade," + "etcinfo," + "sugang_order" + " from " +
                                                "imsi_user1" + " order by " + "sugang_order",
                                        null);

                                schecursor.moveToFirst();
                                if (schecursor.getCount() > 0) {
                                    for (int j = 0; j < schecursor.getCount(); j++) {

                                        String timetext = "";
                                        String datetext = "";

                                        Cursor schecursor2 = db.rawQuery("select rstime,retime,rdate" + " from " +
                                                "classtime2" + " where " + "sugang_week_info_num" + "=?", new String[] { schecursor.getString(0) });
                                        schecursor2.moveToFirst();

                                        if (schecursor2.getCount() > 0) {
                                            // Times must have at least four characters, e.g.
                                            // "0930" and "1045" give "09:30 ~ 10:45". rdate needs
                                            // at least eight characters, or substring throws. Only
                                            // the first classtime2 row is used.
                                            timetext = schecursor2.getString(0).substring(0, 2) + ":" + schecursor2.getString(0).substring(2, 4) + " ~ "
                                                    + schecursor2.getString(1).substring(0, 2) + ":" + schecursor2.getString(1).substring(2, 4);
                                            datetext = schecursor2.getString(2).substring(4, 6) + "월" + schecursor2.getString(2).substring(6, 8) + "일";
                                        }
                                        schecursor2.close();

                                        // The memo column was stored URL-encoded, so it is decoded
                                        // here.
                                        Feed_Sangse o = new Feed_Sangse(schecursor.getString(0),
                                                schecursor.getString(1),
                                                schecursor.getString(2), schecursor.getString(3),
                                                URLDecoder.decode(schecursor.getString(4), "UTF-8"),
                                                schecursor.getString(5), schecursor.getString(6),
                                                schecursor.getString(7), "0", timetext, datetext, schecursor.getString(8));

                                        Feed_Sangse ic = new Feed_Sangse(schecursor.getString(0),
                                                schecursor.getString(1),
                                                schecursor.getString(2), schecursor.getString(3),
                                                URLDecoder.decode(schecursor.getString(4), "UTF-8"),
                                                schecursor.getString(5), schecursor.getString(6),
                                                schecursor.getString(7), "0", timetext, datetext, schecursor.getString(8));

                                        // m_orders receives rows from the first class only, while
                                        // m_ordersc collects rows from every class. Separate
                                        // objects are built so that the two lists never share an
                                        // instance.
                                        if (iid == 0)
                                            m_orders.add(o);
                                        m_ordersc.add(ic);

                                        schecursor.moveToNext();
                                    }
                                }
                                schecursor.close();
                            }

                            db.setTransactionSuccessful();
                            db.endTransaction();
                            db.close();

                            setListEvent();

                            mylistview.setDividerHeight(1);
                            mylistview.setAdapter(m_adapter_sangse);
                            m_adapter_sangse.notifyDataSetChanged();

                            // reloadchk is static, but groupStatus belongs to the instance. A new
                            // instance created after the first load therefore keeps groupStatus
                            // null, and the loop below skips re-expanding groups.
                            if(reloadchk==0) {
                                groupStatus = new int[m_orders.size()];
                                checkpv = new boolean[m_orders.size()];
                                checkchildpv = new boolean[m_ordersc.size()];

                                reloadchk = 1;
                                for (int j = 0; j < m_orders.size(); j++) {
                                    mylistview.expandGroup(j);
                                }
                            }

                            // suchkstr() is appended below the name on a new line.
                            inditext.setText(defaulttext + "\n" + suchkstr());

                            for (int i=0; i<m_orders.size(); i++) {
                                if (groupStatus != null && groupStatus.length > i) {
                                    if (groupStatus[i] == 1)
                                        mylistview.expandGroup(i);
                                }
                            }

                            // The list returns to the saved position listpos.
                            mylistview.setSelection(listpos);

                        }
                    } catch (JSONException e) {
                        Log.e("shinindi", e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
