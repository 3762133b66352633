/*
 * Runs the sign-in screen. It checks the typed ID and password, builds a JSON request, passes it
 * through shinc.sencrypt, and posts it to a server that Xidstory_main.MainURL picks for that ID.
 * The button path may first call pre_login to list several accounts. After that, zlogin posts to
 * rb_login.php, and the auto and prelogin paths do the same; every rb_login.php reply ends in
 * onlogin. onlogin rebuilds tables in the local SQLite database "xid_menu" and the static fields
 * of Xidstory_main, then calls getpsdata or runs the version check before the activity finishes.
 * g_idstr and g_passstr must be set before a reply arrives, because onlogin and getpsdata read
 * them. The xid_logininfo and xid_log3 tables written here are what onResume reads later to refill
 * the form or show an account picker.
 */
package com.galvanix.galvanix_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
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
 * Activity that both shows the login form and runs the whole login exchange. Most state lives in
 * static fields here and in Xidstory_main, so it outlives a single instance: the stored ID and
 * password, the version strings, the account list and the update-dialog gate.
 */
public class loginActivity extends Activity {
    Button loginbutton;
    EditText idedit, passedit;
    /**
     * Installed versionName. It is read in onCreate and again in onlogin, and parsed with
     * Double.parseDouble to compare against newversion1. The same value also goes into the
     * "receive" field of each rb_login.php request.
     */
    static String oldversion = "";
    /**
     * Version the server reports. PsOk replies read it from rollbooksang.android_version and Ok
     * replies from xuser.android_version. When it is null or empty it is replaced by "1.0" before
     * the comparison, so a missing value never triggers the update dialog unless the installed
     * version is below 1.0.
     */
    static String newversion1 = "";
    /**
     * ID of the login in flight. zlogin and the auto path set it, and so does the pre_login
     * branch; in the multi-account case zlogin later overwrites it with the chosen student id.
     * onlogin uses it to mark the checked row in xid_logininfo and to fill xid_log2, iam,
     * muser_num_info and the preference store.
     */
    static String g_idstr = "";
    /**
     * Password that goes with g_idstr. It is stored here without URL encoding and encoded only
     * when written to preferences or to xid_log2.
     */
    static String g_passstr = "";
    /**
     * Gate for newversion. Only "0" lets the update dialog open; the first call sets it to "1".
     * Because the field is static, the dialog appears at most once per process.
     */
    static String popcnt = "0";
    LinearLayout loginline1, loginline2;
    /**
     * One shared Toast. toastshow replaces its text instead of creating a new toast, so rapid
     * messages replace each other instead of queueing.
     */
    static Toast t;
    /**
     * Default Bluetooth adapter. zlogin calls enable() on it when the stored device id is "-1" or
     * "0".
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Id passed to showDialog. onCreateDialog turns it into dlgProgress. Each network callback
     * then dismisses the dialog and calls removeDialog, so the next showDialog builds a fresh one.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    /**
     * Progress dialog created in onCreateDialog. The button, auto and zlogin callbacks dismiss it.
     * Those callbacks assume showDialog ran earlier on the same path.
     */
    ProgressDialog dlgProgress;
    Handler handler3 = new Handler();
    kisa shinc;
    Spinner sp1;
    ArrayList<String> arraylist;
    /**
     * Set to 1 by pri when the privacy table is empty, and back to 0 once consent is stored. While
     * it is 1, onResume skips every automatic login step.
     */
    int priv;
    static AlertDialog ad;
    LinearLayout imgline;
    TextView maintext1;
    /**
     * List of accounts in the loginline2 panel. It is filled after a pre_login reply with several
     * accounts, or by onResume when xid_logininfo has several rows and none is marked checked.
     */
    static ListView mylistview;
    /**
     * Rows behind mylistview, one XUser per stored or returned account. It is replaced each time
     * the picker is rebuilt.
     */
    static ArrayList<XUser> m_orders;
    /**
     * Adapter connecting m_orders to mylistview. Each row button calls zlogin with that row's
     * student id and password.
     */
    static FeedAdapter m_adapter;
    static String packname = "";

    /**
     * Creates the toast on first use with this activity as context. Later calls reuse it and only
     * change the text.
     */
    public void toastshow(String s) {
        if (t == null) {
            t = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        } else
            t.setText(s);

        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priv = 0;
        // Inflates the layout before the findViewById calls below. Without it every lookup would
        // return null.
        setContentView(R.layout.rn_login);
        try {
            loginbutton = (Button) findViewById(R.id.loginbuttonb);
            idedit = (EditText) findViewById(R.id.idedit);
            passedit = (EditText) findViewById(R.id.passedit);
            imgline = (LinearLayout) findViewById(R.id.imageline);
            loginline1 = (LinearLayout) findViewById(R.id.loginline1);
            loginline2 = (LinearLayout) findViewById(R.id.loginline2);
            maintext1 = (TextView) findViewById(R.id.maintext1);
            // Html.fromHtml turns the u tag into an underline, so maintext1 looks like a link; its
            // click listener is set further down.
            maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));

            mylistview = (ListView) findViewById(R.id.mlist);
            // CookieSyncManager must be created once before it is used. Any failure while binding
            // views or here is only shown as a toast, and onCreate keeps going.
            CookieSyncManager.createInstance(this);
        } catch (Exception ex) {
            toastshow(ex.getMessage());
        }

        // FLAG_SECURE makes the window content secure, so the system blocks screenshots and
        // showing it on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // shinc is the single kisa instance whose sencrypt and sdecrypt handle every request body
        // and reply on this screen.
        shinc = new kisa();

        try {
            // Reads the installed versionName. If the package lookup throws, oldversion keeps its
            // previous static value, which starts out as "".
            oldversion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        // LengthFilter caps both fields at 20 characters, however the text is entered.
        idedit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passedit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        idedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of 20 characters triggers a toast and is cut to its first 19 characters,
                // with the cursor placed at the end. Example: pasting a 20-character ID leaves 19
                // characters. The setText fires this listener again with length 19, which fails
                // the test, so the loop stops.
                if (s.length() > 19) {
                    toastshow(getText(R.string.all_message17).toString());
                    idedit.setText(idedit.getText().toString().substring(0, 19));
                    int s1 = idedit.getText().toString().length();
                    idedit.setSelection(s1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule for the password: a length of 20 or more shows all_message18 and cuts the text
        // back to 19 characters.
        passedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 19) {
                    toastshow(getText(R.string.all_message18).toString());
                    passedit.setText(passedit.getText().toString().substring(0, 19));
                    int s1 = passedit.getText().toString().length();
                    passedit.setSelection(s1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the Q&A page with an ACTION_VIEW intent, so whatever app handles web links shows
        // it.
        maintext1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.example/index.html?scCode=10035"));
                startActivity(intent);
            }
        });

        // Tapping the image area hides the soft keyboard, using the password field's window token.
        imgline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passedit.getWindowToken(), 0);
            }
        });

        // Manual login. It checks connectivity and field lengths, loads the stored device
        // identity, then either calls pre_login (which can return several accounts) or goes
        // straight to zlogin for the special servers and test IDs.
        loginbutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // get_internet returns true when no connection is found, after showing its own
                // toast, so the click simply stops here.
                if (get_internet())
                    return;

                // The ID needs at least 3 characters and the password at least 1. Each failed
                // check shows a toast and sends nothing.
                if (idedit.getText().length() < 3) {
                    toastshow(getText(R.string.all_message19).toString());
                    return;
                }

                if (passedit.getText().length() < 1) {
                    toastshow(getText(R.string.all_message20).toString());
                    return;
                }

                if (idedit.getText().length() > 20) {
                    toastshow(getText(R.string.all_message17).toString());
                    return;
                }

                if (passedit.getText().length() > 20) {
                    toastshow(getText(R.string.all_message18).toString());
                    return;
                }

                try {
                    // Loads the first xid_log3 row, column 1 being mac_id and column 2 mac_nm,
                    // into Xidstory_main. The table is created when absent, so an empty table
                    // simply leaves the current static values.
                    SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    mydb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    Cursor record = mydb.rawQuery("select * from xid_log3", null);
                    record.moveToFirst();
                    if (record.getCount() != 0) {
                        Xidstory_main.mac_id = record.getString(1);
                        Xidstory_main.mac_name = record.getString(2);
                    }
                    record.close();
                    mydb.close();
                } catch (Exception e) {
                    Log.e("error2", e.getMessage());
                }


                //blue tooth
                if (Xidstory_main.mac_id != null && !Xidstory_main.mac_id.equals("-1") && !Xidstory_main.mac_id.equals("0")) {
                    if (Xidstory_main.mac_name == null)
                        Xidstory_main.mac_name = "Android";


                    String id = idedit.getText().toString();
                    String param = "";
                    // Double quotes are removed from the ID before it chooses the server and
                    // before it is put into JSON.
                    id = id.replaceAll("\"", "");
                    String server = Xidstory_main.MainURL(getApplicationContext(), id);
                    String url = server + "e_p_new/pre_login";
                    String mter = "";
                    final String pass = passedit.getText().toString();
                    mter = Xidstory_main.did;


                    // Most IDs take the pre_login branch. When MainURL for this ID equals
                    // rollserverurl3, or the ID is "protest" or starts with "studtest", the code
                    // skips that branch: it stores a single xid_logininfo row and calls zlogin
                    // directly.
                    if (!Xidstory_main.MainURL(getApplicationContext(), id).equals(getResources().getString(R.string.rollserverurl3)) && !id.equals("protest") && !id.startsWith("studtest")) {
                        g_idstr = id;
                        g_passstr = pass;

                        // Xidstory_main.did is sent as device_id on later calls. Without it the
                        // user sees all_message21 and no request is made.
                        if (mter == null) {
                            toastshow(getText(R.string.all_message21).toString());
                            return;
                        }


                        // A device id equal to the fixed placeholder address, to "Android" or to
                        // "" is normalized to "Android", and the ID is used as the device name.
                        // onlogin relies on the same three values to decide whether to adopt the
                        // server's stored device id.
                        if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
                            Xidstory_main.mac_id = "Android";
                            Xidstory_main.mac_name = id;
                        }


                        // The pre_login body carries the ID and the URL-encoded password (for
                        // example "a b" becomes "a+b"). Unlike zlogin, spaces and quotes are not
                        // stripped first.
                        JSONObject jObject = new JSONObject();
                        try {
                            jObject.put("duser_id", id);
                            jObject.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));


                            //nfc
                            SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            mydb.execSQL("drop table if exists xid_logininfo2");
                            mydb.execSQL("create table if not exists xid_logininfo2(sun INTEGER PRIMARY KEY AUTOINCREMENT,NFCID TEXT,SUGANG_LOGIN_ID TEXT,SUGANG_LOGIN_PASS TEXT );");
                            jObject.put("nfc_id", "1");
                            String sql = "insert into xid_logininfo2(NFCID,SUGANG_LOGIN_ID,SUGANG_LOGIN_PASS) values(\"1\",?,?);";
                            mydb.execSQL(sql, new Object[]{id, URLEncoder.encode(pass, "UTF-8")});
                            mydb.close();


                        } catch (JSONException e) {
                            Log.e("error3", e.getMessage());
                        } catch (UnsupportedEncodingException e) {
                            Log.e("error4", e.getMessage());
                        }
                        Log.e("보낸주소", url);
                        try {
                            // When sencrypt throws, param stays "" and the request is still sent
                            // with an empty "key".
                            param = shinc.sencrypt(jObject.toString());

                        } catch (UnsupportedEncodingException e) {
                            Log.e("error5", e.getMessage());
                        }

                        // Xidstory_main.writedata records the click, the device id and the device
                        // name and id under the "login" tag before the request.
                        Xidstory_main.writedata("login", "loginclick");
                        Xidstory_main.writedata("login", "device_id" + mter);
                        Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
                        Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);


                        RequestParams params = new RequestParams();

                        params.put("key", param);

                        AsyncHttpClient client = new AsyncHttpClient();
                        try {
                            // A new PersistentCookieStore is put into the shared
                            // Xidstory_main.myCookieStoremain and attached to this client. onlogin
                            // later copies that store's cookies into XidPreference, so the store
                            // used for the last request is the one saved.
                            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                            client.setCookieStore(Xidstory_main.myCookieStoremain);
                        } catch (Exception e) {
                            Log.e("dev", e.getMessage());
                        }

                        // Only this pre_login client gets a 25000 ms timeout. The other clients in
                        // this class keep the library default.
                        client.setTimeout(25000);
                        // Shows the spinner built by onCreateDialog. Both callbacks below dismiss
                        // it before doing anything else.
                        showDialog(DEFAULT_PROGRESS_BAR);

                        client.post(url, params, new AsyncHttpResponseHandler() {
                            @Override

                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // On failure the raw response body, or nothing when it is null, is
                                // shown after "error! : ". The form stays as it is, so the user
                                // can retry.
                                dlgProgress.dismiss();
                                removeDialog(DEFAULT_PROGRESS_BAR);
                                String strResponse = "";
                                if (responseBody != null)
                                    strResponse = new String(responseBody);
                                toastshow("error! : " + strResponse);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                dlgProgress.dismiss();
                                removeDialog(DEFAULT_PROGRESS_BAR);


                                Log.e("login1", "login1");

                                String strResponse = "";
                                if (responseBody != null)
                                    try {
                                        strResponse = new String(responseBody);
                                        // The reply body goes through shinc.sdecrypt. If that
                                        // throws UnsupportedEncodingException the string is reset
                                        // to "", which leads to the toast below.
                                        strResponse = shinc.sdecrypt(strResponse);
                                    } catch (UnsupportedEncodingException e) {
                                        Log.e("error6", e.getMessage());
                                        strResponse = "";
                                    }
                                // An empty reply shows all_message1, but parsing still runs. new
                                // JSONObject("") throws JSONException, which the catch further
                                // down only prints.
                                if (strResponse.equals("")) {
                                    toastshow(getText(R.string.all_message1).toString());
                                }

                                Log.e("login", strResponse);

                                try {
                                    JSONObject jObject = new JSONObject(strResponse);
                                    JSONObject wobject = jObject.getJSONObject("xidedu");
                                    String xmsg = wobject.getString("xmsg");
                                    // NoUser and NoIdPass show the same message, all_message22.
                                    // Any other xmsg except Ok does nothing visible.
                                    if (xmsg.equals("NoUser")) {
                                        toastshow(getText(R.string.all_message22).toString());
                                    } else if (xmsg.equals("NoIdPass")) {
                                        toastshow(getText(R.string.all_message22).toString());
                                    }

                                    // On Ok, xid_logininfo is dropped and rebuilt with one row per
                                    // entry in "result". Each row holds the student id, the
                                    // encoded password and SUGANG_CHECK "0", so no account counts
                                    // as remembered yet.
                                    if (xmsg.equals("Ok")) {

                                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                        mydb.execSQL("drop table if exists xid_logininfo");
                                        mydb.execSQL("create table if not exists xid_logininfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_DEFAULT TEXT,SUGANG_STUDENT_ID TEXT,SUGANG_LOGIN_ID TEXT,SUGANG_LOGIN_PASS TEXT ,SUGANG_STUDENT_NAME TEXT,SUGANG_STUDENT_STATUS TEXT,SUGANG_CAMP_FG TEXT,SUGANG_DEPARTMENT_CODE TEXT,SUGANG_DEPARTMENT_NAME TEXT,SUGANG_GRADE TEXT,SUGANG_CHECK TEXT);");
                                        m_orders = new ArrayList<XUser>(1);
                                        if (m_orders != null)
                                            m_orders.clear();
                                        JSONArray xuriobj = jObject.getJSONArray("result");
                                        int larr = xuriobj.length();
                                        String returnuiper = "";
                                        String returnpass = "";
                                        for (int i = 0; i < larr; i++) {
                                            //사용자 정보 가져오기 를 받아서 디비처리

                                            returnuiper = xuriobj.getJSONObject(i).getString("sugang_student_id");
                                            // Every account shares the typed password. After the
                                            // loop, returnuiper holds the last entry's id, which
                                            // is what zlogin gets when there is exactly one.
                                            returnpass = pass;
                                            String sql = "insert into xid_logininfo(SUGANG_STUDENT_ID,SUGANG_LOGIN_PASS,SUGANG_CHECK) values(?,?,\"0\");";
                                            mydb.execSQL(sql, new Object[]{xuriobj.getJSONObject(i).getString("sugang_student_id"), URLEncoder.encode(pass, "UTF-8")});
                                            XUser ord = new XUser("", xuriobj.getJSONObject(i).getString("sugang_student_id"), "", pass, "", "", "", "", "", "",
                                                    "0");
                                            m_orders.add(ord);
                                        }

                                        mydb.close();

                                        // With one account, zlogin starts at once. With any other
                                        // count the picker is shown instead. Example: three ids
                                        // produce three rows and three buttons, each calling
                                        // zlogin with its own id. An empty "result" also shows the
                                        // picker, with no rows.
                                        if (larr == 1) {
                                            zlogin(returnuiper, returnpass);
                                        } else {
                                            m_adapter = new FeedAdapter(getApplicationContext(), R.layout.loginlistitem, m_orders);
                                            mylistview.setDividerHeight(1);
                                            mylistview.setAdapter(m_adapter);
                                            m_adapter.notifyDataSetChanged();
                                            loginline1.setVisibility(View.GONE);
                                            loginline2.setVisibility(View.VISIBLE);
                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                        // Returning here keeps the direct-login code below from also running after
                        // pre_login has been sent.
                        return;
                    }

                    // Direct path for the special servers and test IDs. It rebuilds xid_logininfo
                    // with just the typed ID, so onResume's single-row case can refill the form
                    // next time, and then starts zlogin.
                    SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    mydb.execSQL("drop table if exists xid_logininfo");
                    mydb.execSQL("create table if not exists xid_logininfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_DEFAULT TEXT,SUGANG_STUDENT_ID TEXT,SUGANG_LOGIN_ID TEXT,SUGANG_LOGIN_PASS TEXT ,SUGANG_STUDENT_NAME TEXT,SUGANG_STUDENT_STATUS TEXT,SUGANG_CAMP_FG TEXT,SUGANG_DEPARTMENT_CODE TEXT,SUGANG_DEPARTMENT_NAME TEXT,SUGANG_GRADE TEXT,SUGANG_CHECK TEXT);");
                    String sql = "insert into xid_logininfo(SUGANG_STUDENT_ID,SUGANG_LOGIN_PASS,SUGANG_CHECK) values(?,?,\"0\");";
                    String encpass = null;
                    try {
                        encpass = URLEncoder.encode(pass, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mydb.execSQL(sql, new Object[]{id, encpass});
                    mydb.close();
                    zlogin(id, pass);
                    return;
                }
                // Reached only when the device id is null, "-1" or "0". Nothing is sent.
                toastshow(getText(R.string.all_message16).toString());
            }
        });

        // Fills a spinner with two fixed campus labels and hides it at once. pri and its consent
        // handler keep it hidden as well.
        arraylist = new ArrayList<String>();
        arraylist.add("글로컬캠퍼스");
        arraylist.add("서울캠퍼스");
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arraylist);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1 = (Spinner) findViewById(R.id.u1);
        sp1.setPrompt("선택");
        sp1.setAdapter(Adapter);
        sp1.setVisibility(View.GONE);

        // Counts the colons in mac_id to decide whether it has the shape of a hardware address.
        // Example: "AA:BB:CC:DD:EE:FF" has 5 colons and is saved, while "Android" has 0 and is
        // skipped. The fixed placeholder address is excluded even though it qualifies.
        if (Xidstory_main.mac_id != null) {
            int macstrcnt = 0;
            for (int i = 0; i < Xidstory_main.mac_id.length(); i++) {
                if (Xidstory_main.mac_id.substring(i, i + 1).equals(":"))
                    macstrcnt++;
            }

            try {
                if (macstrcnt >= 4) {
                    if (!Xidstory_main.mac_id.equals("02:00:00:00:00:00")) {

                        // xid_log3 is dropped before the insert, so it always holds a single
                        // device row. The login paths read it back from column 1 and column 2.
                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        mydb.execSQL("drop table if exists xid_log3");
                        mydb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                        //blue tooth
                        String sql = "insert into xid_log3(mac_id,mac_nm) values(?,?);";
                        mydb.execSQL(sql, new Object[]{String.valueOf(Xidstory_main.mac_id), String.valueOf(Xidstory_main.mac_name)});

                        mydb.close();
                    }
                }
            } catch (Exception e) {
                Log.e("error9", e.getMessage());
            }
        }

        // moptions keeps key/value options. On first run it gets autooff = "1". Later runs read
        // column 1 of the first row into Xidstory_main.autooff, whatever key that row holds.
        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        mydb.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
        Cursor autox = mydb.rawQuery("select * from moptions", null);
        autox.moveToFirst();
        if (autox.getCount() == 0)
            mydb.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        else
            Xidstory_main.autooff = autox.getString(1);
        autox.close();
        mydb.close();


    }

    /**
     * Handles every rb_login.php reply. rvalue is "loginresume" from zlogin and the auto path, and
     * "loginpre" from prelogin. After storing the session it either calls getpsdata or runs the
     * version check; "loginpre" always takes the version check.
     */
    public void onlogin(String s1, String rvalue) {
        String strResponse = "";
        if (s1 != null)
            try {
                strResponse = shinc.sdecrypt(s1);
            } catch (UnsupportedEncodingException e) {
                Log.e("error6", e.getMessage());
                strResponse = "";
            }
        // An empty result, from a failed sdecrypt or a null s1, shows all_message1. The JSON parse
        // then throws and is handled by the outer catch.
        if (strResponse.equals("")) {
            toastshow(getText(R.string.all_message1).toString());
        }

        Log.e("login", strResponse);
        SQLiteDatabase mydb = null;
        Cursor pushrecord = null;
        try {
            JSONObject jObject = new JSONObject(strResponse);
            JSONObject wobject = jObject.getJSONObject("xidedu");
            String xmsg = wobject.getString("xmsg");
            // A rejected login brings back the ID/password panel and hides the account list, so
            // the user can type again.
            if (xmsg.equals("NoUser")) {
                toastshow(getText(R.string.all_message22).toString());
                loginline1.setVisibility(View.VISIBLE);
                loginline2.setVisibility(View.GONE);

            } else if (xmsg.equals("NoIdPass")) {
                toastshow(getText(R.string.all_message22).toString());
                loginline1.setVisibility(View.VISIBLE);
                loginline2.setVisibility(View.GONE);

            }

            // Only Ok and PsOk go on to store the session. Any other xmsg leaves the database
            // untouched and keeps the activity open.
            if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {

                mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                mydb.execSQL("create table if not exists xid_logininfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_DEFAULT TEXT,SUGANG_STUDENT_ID TEXT,SUGANG_LOGIN_ID TEXT,SUGANG_LOGIN_PASS TEXT ,SUGANG_STUDENT_NAME TEXT,SUGANG_STUDENT_STATUS TEXT,SUGANG_CAMP_FG TEXT,SUGANG_DEPARTMENT_CODE TEXT,SUGANG_DEPARTMENT_NAME TEXT,SUGANG_GRADE TEXT,SUGANG_CHECK TEXT);");


                // When xid_logininfo has rows, all are cleared to SUGANG_CHECK '0' and the row
                // whose student id equals g_idstr is set to '1'. onResume uses that flag to pick
                // the remembered account when several are stored.
                Cursor record = mydb.rawQuery("select * from xid_logininfo", null);
                record.moveToFirst();
                if (record.getCount() != 0) {
                    mydb.execSQL("update xid_logininfo set SUGANG_CHECK='0'");
                    mydb.execSQL("update xid_logininfo set SUGANG_CHECK='1' where SUGANG_STUDENT_ID=?", new Object[]{g_idstr});
                }
                record.close();

                mydb.close();
                String msg = "";
                String xi_name, xi_dept;
                String ps_userclass;
                // A PsOk reply carries no xuser object. The user becomes type 0, psokchk "1" tells
                // getpsdata to reclassify from its own reply, and the name and department stay
                // empty until getpsdata fills them.
                if (xmsg.equals("PsOk")) {
                    Xidstory_main.studentgubun = 0;
                    Xidstory_main.psokchk = "1";
                    JSONObject wobject2;
                    newversion1 = "1.0";
                    if (jObject.has("rollbooksang")) {
                        wobject2 = jObject.getJSONObject("rollbooksang");
                        if (wobject2.has("android_version"))
                            newversion1 = wobject2.getString("android_version");
                    }
                    xi_name = "";
                    xi_dept = "";
                } else {
                    Xidstory_main.psokchk = "0";
                    JSONObject wobject2 = jObject.getJSONObject("xuser");
                    JSONObject wobject5;
                    xi_name = wobject2.getString("USER_NM");
                    ps_userclass = wobject2.getString("CLSF1_NM");
                    xi_dept = wobject2.getString("DEPT_NM");

                    newversion1 = wobject2.getString("android_version");
                    if (ps_userclass.equals("직원"))
                        Xidstory_main.studentgubun = 0;
                    else if (ps_userclass.equals("교수"))
                        Xidstory_main.studentgubun = 2;
                    else {
                        Xidstory_main.studentgubun = 1;
                    }

                    // When this device only has the placeholder, "Android" or "" as its id, and
                    // the server's stored mac_id is neither the placeholder nor "Android", the
                    // server value is adopted and saved as the single xid_log3 row.
                    wobject5 = wobject2.getJSONObject("device_Info");
                    String mv_id = wobject5.getString("mac_id");
                    //mac 등록
                    if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
                        if (!mv_id.equals("02:00:00:00:00:00") && !mv_id.equals("Android")) {
                            Xidstory_main.mac_id = mv_id;

                            mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            mydb.execSQL("drop table if exists xid_log3");
                            mydb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                            //blue tooth
                            String sql = "insert into xid_log3(mac_id,mac_nm) values(?,?);";
                            mydb.execSQL(sql, new Object[]{String.valueOf(Xidstory_main.mac_id), String.valueOf(Xidstory_main.mac_name)});
                            mydb.close();
                        }
                    }

                    // muser_num_info is dropped and recreated, so it holds one row: the ID, the
                    // server's muser_num and the user type. muser_num_list is only created here,
                    // never written.
                    String muser_num = wobject2.getJSONObject("device_Info").getString("muser_num");
                    mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    mydb.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
                    mydb.execSQL("drop table if exists muser_num_info;");
                    mydb.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
                    String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
                    Log.e("numstr", numstr);
                    mydb.execSQL(numstr, new Object[]{String.valueOf(g_idstr), muser_num, String.valueOf(Xidstory_main.studentgubun)});
                    mydb.close();

                }


                // Several per-session tables are dropped before the matching create statements
                // below, so xid_log2, roll_book_subject and sresearch start empty for this login.
                // xid_mgroup and xid_sosok stay dropped.
                mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                mydb.execSQL("drop table if exists xid_log2");
                mydb.execSQL("drop table if exists xid_mgroup");
                mydb.execSQL("drop table if exists xid_sosok");
                mydb.execSQL("drop table if exists roll_book_subject");
                mydb.execSQL("drop table if exists sresearch");


                mydb.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
                mydb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
                mydb.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
                mydb.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
                mydb.execSQL("drop table if exists iam");
                mydb.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
                mydb.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
                mydb.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                mydb.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
                mydb.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");

                mydb.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                mydb.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
                mydb.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");
                mydb.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,response_usernum TEXT,lecture_list_num TEXT,sugang_student_id TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,professor_id TEXT,professor_name TEXT,sugang_class TEXT,sugang_kangja_gu TEXT,sugang_isu TEXT,state TEXT,mid_final TEXT)");


                XidPreference pref = new XidPreference(getApplicationContext());

                // Copies each cookie (name, value, domain, path) from the shared store set up by
                // the caller into XidPreference.
                for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {
                    pref.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(), Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());
                    Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
                }


                // Saves the session to preferences: ID, URL-encoded password, name, device id,
                // user type as text, department and device name and id. For PsOk logins the name
                // and department are still empty here.
                pref.put_main_value(g_idstr, URLEncoder.encode(g_passstr, "UTF-8"), xi_name, Xidstory_main.did, Integer.toString(Xidstory_main.studentgubun), xi_dept, Xidstory_main.mac_id, Xidstory_main.mac_name);

                // When a different, non-empty user was logged in before, the notice table is
                // dropped and recreated, so one user's notices never carry over to the next.
                if (!Xidstory_main.xidid.equals("") && !Xidstory_main.xidid.equals(g_idstr)) {
                    mydb.execSQL("drop table if exists hnoticedbs1");
                    mydb.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                }

                Xidstory_main.xidid = g_idstr;
                Xidstory_main.xidname = xi_name;
                Xidstory_main.xidpass = URLEncoder.encode(g_passstr, "UTF-8");
                Xidstory_main.xiddeptnm = xi_dept;
                Log.e("so1", Xidstory_main.xiddeptnm);
                // groupmodi is set to 1 here and again in getpsdata after a successful login.
                Xidstory_main.groupmodi = 1;

                // Adds the "server" column to hnoticedbs1 when its stored CREATE text does not
                // mention it. The create statements in this class lack that column, so every
                // freshly created table gets it here, and existing ones are left alone.
                Cursor hnoticecursor = mydb.rawQuery("SELECT sql FROM sqlite_master WHERE name='hnoticedbs1' AND sql LIKE '%server%'", null);

                hnoticecursor.moveToFirst();
                if (hnoticecursor.getCount() == 0) {
                    mydb.execSQL("ALTER TABLE hnoticedbs1 ADD COLUMN server TEXT;");
                }
                hnoticecursor.close();

                mydb.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");

                // xid_log2 was dropped above, so this insert leaves it with exactly one row;
                // getpsdata may later replace it with a version that includes jwaseok. iam was
                // also just recreated and gets one row as well.
                msg = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,\"Android\",?);";
                mydb.execSQL(msg, new Object[]{String.valueOf(g_idstr), URLEncoder.encode(g_passstr, "UTF-8"), String.valueOf(xi_name), String.valueOf(Xidstory_main.did), String.valueOf(Xidstory_main.studentgubun)});
                String iamstr = "insert into iam(id ,name,device_id,device_gubun) values(?,?,?,\"Android\");";
                mydb.execSQL(iamstr, new Object[]{String.valueOf(g_idstr), String.valueOf(xi_name), String.valueOf(Xidstory_main.did)});


                // xid_push gets three default "1" entries only when empty, so user choices from
                // earlier sessions survive. The cursor stays open until the end of the success
                // path, or until the JSONException catch.
                pushrecord = mydb.rawQuery("select * from xid_push", null);
                pushrecord.moveToFirst();
                if (pushrecord.getCount() == 0) {
                    msg = "insert into xid_push(gubun,val) values(\"vave\",\"1\");";
                    mydb.execSQL(msg);
                    msg = "insert into xid_push(gubun,val) values(\"sound\",\"1\");";
                    mydb.execSQL(msg);
                    msg = "insert into xid_push(gubun,val) values(\"soundfile\",\"1\");";
                    mydb.execSQL(msg);
                }


                String sseme = "";

                //출결입력설정가져오기
                JSONObject wobject3 = jObject.optJSONObject("rollbooksang");

                // Semester and edit-window data are read only for non-staff users (studentgubun
                // not 0) and only when rollbooksang is present.
                if (wobject3 != null && Xidstory_main.studentgubun != 0) {

                    Xidstory_main.hyear = wobject3.getString("sugang_year");
                    sseme = wobject3.getString("sugang_semester");
                    String sseme2 = wobject3.getString("sugang_semester_num");
                    // When sugang_semester_num has more than 5 characters, characters 4–5 replace
                    // sugang_semester. Example: "202310" gives "10", so hsemester becomes "1";
                    // "202325" gives "25", the winter label. A code not listed leaves hsemester
                    // unchanged.
                    if (sseme2.length() > 5) {
                        sseme = sseme2.substring(4, 6);
                    }
                    if (sseme != null) {
                        if (sseme.equals("1") || sseme.equals("10"))
                            Xidstory_main.hsemester = "1";
                        else if (sseme.equals("15")) {
                            Xidstory_main.hsemester = "여름계절";
                        } else if (sseme.equals("2") || sseme.equals("20")) {
                            Xidstory_main.hsemester = "2";
                        } else if (sseme.equals("25")) {
                            Xidstory_main.hsemester = "겨울계절";
                        }
                    } else
                        Xidstory_main.hsemester = "1";
                    // Each edit window's dates are cut to their first 8 characters, for example
                    // "20230301093000" to "20230301". Only windows whose semester equals sseme2 go
                    // into Xidstory_main.m_edit and into roll_book_edit, where each is updated in
                    // place or inserted, keyed by semester plus current_modify_date_num.
                    JSONArray xuriobj2 = wobject3.getJSONArray("currentModifyDateDBList");
                    int larr2 = xuriobj2.length();

                    Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);

                    for (int i2 = 0; i2 < larr2; i2++) {
                        String sugang_semester_num = xuriobj2.getJSONObject(i2).getString("sugang_semester_num");
                        String current_modify_date_num = xuriobj2.getJSONObject(i2).getString("current_modify_date_num");
                        String modify_start_date = xuriobj2.getJSONObject(i2).getString("modify_start_date");
                        String modify_end_date = xuriobj2.getJSONObject(i2).getString("modify_end_date");
                        String modify_sugang_start_date = xuriobj2.getJSONObject(i2).getString("modify_sugang_start_date");
                        String modify_sugang_end_date = xuriobj2.getJSONObject(i2).getString("modify_sugang_end_date");
                        if (modify_start_date.length() > 8)
                            modify_start_date = modify_start_date.substring(0, 8);
                        if (modify_end_date.length() > 8)
                            modify_end_date = modify_end_date.substring(0, 8);
                        if (modify_sugang_start_date.length() > 8)
                            modify_sugang_start_date = modify_sugang_start_date.substring(0, 8);
                        if (modify_sugang_end_date.length() > 8)
                            modify_sugang_end_date = modify_sugang_end_date.substring(0, 8);


                        if (sseme2.equals(sugang_semester_num)) {
                            EditRuleClass ord2 = new EditRuleClass(sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date);

                            Xidstory_main.m_edit.add(ord2);


                            Cursor record2 = mydb.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?", new String[]{sugang_semester_num, current_modify_date_num});
                            record2.moveToFirst();
                            if (record2.getCount() == 0) {
                                mydb.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);", new Object[]{sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date});
                            } else {
                                mydb.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ", new Object[]{modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date, sugang_semester_num, current_modify_date_num});
                            }
                            record2.close();
                        }
                    }
                }

                //수강정보 가져오기
                if (Xidstory_main.studentgubun != 0) {

                    JSONArray xuriobj = jObject.getJSONArray("rollbook");
                    int larr = xuriobj.length();
                    for (int i = 0; i < larr; i++) {
                        String buitf = xuriobj.getJSONObject(i).getString("sugang_code");

                        // drop the last "-" segment of the course code
                        String[] strAry = buitf.split("-");
                        if (strAry.length > 0) {
                            buitf = strAry[0];
                            for (int j = 1; j < strAry.length - 1; j++) {
                                buitf = buitf + "-" + strAry[j];
                            }
                        }

                        String iscomplete = "";
                        if (xuriobj.getJSONObject(i).has("is_complete"))
                            iscomplete = xuriobj.getJSONObject(i).getString("is_complete");

                        String sql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,\"rollbook\",?,?);";

                        mydb.execSQL(sql, new Object[]{
                                xuriobj.getJSONObject(i).getString("sugang_info_num"),
                                xuriobj.getJSONObject(i).getString("sugang_code"),
                                xuriobj.getJSONObject(i).getString("sugang_name"),
                                xuriobj.getJSONObject(i).getString("professor_id"),
                                xuriobj.getJSONObject(i).getString("professor_name"),
                                xuriobj.getJSONObject(i).getString("class_room"),
                                xuriobj.getJSONObject(i).getString("sugang_week"),
                                xuriobj.getJSONObject(i).getString("sugang_starttime"),
                                xuriobj.getJSONObject(i).getString("sugang_endtime"),
                                xuriobj.getJSONObject(i).getString("sugang_startdate"),
                                xuriobj.getJSONObject(i).getString("sugang_enddate"),
                                xuriobj.getJSONObject(i).getString("sugang_class"),
                                buitf,
                                iscomplete});
                    }
                }

                // Closes the push cursor and the database before anything that may finish the
                // activity.
                pushrecord.close();
                mydb.close();
                PackageInfo pinfo = null;


                try {
                    pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // When the PushSms resource is "Y" and the reply did not come from prelogin,
                // getpsdata takes over and runs its own version check later. Otherwise versions
                // are compared as doubles. Example: installed "1.5" and server "1.6" opens the
                // update dialog; "1.6" against "1.6" returns RESULT_OK with gubun "login" and
                // finishes.
                if (pinfo != null) {
                    oldversion = pinfo.versionName;
                    packname = pinfo.packageName;
                    if (getText(R.string.PushSms).equals("Y") && !rvalue.equals("loginpre")) {

                        getpsdata();
                    } else {
                        oldversion = pinfo.versionName;
                        packname = pinfo.packageName;
                        if (newversion1 == null || newversion1.equals("")) {// 새 버전 없음
                            newversion1 = "1.0";
                        }

                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1))
                            newversion(packname);  // 새 버전 있음
                        else {
                            Intent intent = getIntent();
                            intent.putExtra("gubun", "login");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                }


            }


        } catch (JSONException e1) {
            Log.e("dev", e1.getMessage());
            if (pushrecord != null) pushrecord.close();
            if (mydb != null && mydb.isOpen()) mydb.close();

        } catch (
                UnsupportedEncodingException e1) {
            Log.e("error8", e1.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Back moves the task behind others, finishes, and kills the process, so leaving the login
     * screen exits the app.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        finish();

        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * pchk blocks a second CALLDialog until the user chooses the settings button. pchk1 through
     * pchk5 are only ever reset to 0.
     */
    static int pchk = 0, pchk1 = 0, pchk2 = 0, pchk3 = 0, pchk4 = 0, pchk5 = 0;

    /**
     * Asks for runtime permissions on API 23 and later. Fine and coarse location come first. Once
     * location is granted, API 30 and 31 request background location and the three Bluetooth
     * permissions separately, each with code 99. On other levels, a device without Bluetooth LE
     * gets a toast and the activity finishes.
     */
    private void checkPermission() {
        //현재 안드로이드 버전이 6.0 미만이면 메서드를 종료한다.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 권한 있는지 체크
            int permissionCheck1 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
                Log.e("check1", "권한없음");
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);

            } else {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {

                    // 권한 있는지 체크
                    permissionCheck1 = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 99);
                    }

                    permissionCheck1 = checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
                    if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 99);
                    }

                    permissionCheck1 = checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT);
                    if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 99);
                    }

                    permissionCheck1 = checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE);
                    if (permissionCheck1 == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
                    }


                } else {

                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        toastshow("비콘지원안함");
                        finish();
                    }
                }

            }


        }
    }

    /**
     * Handles codes 95 to 99 and checks only the first result. A grant resets the counters. A
     * denial opens CALLDialog once, and pchk stops repeat dialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode >= 95 && requestCode <= 99) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("check", Integer.toString(requestCode) + "권한허용");
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
            } else {
                Log.e("check", Integer.toString(requestCode) + "권한거부");
                if (pchk == 0) {
                    pchk = 1;
                    CALLDialog(requestCode);
                }
            }
        }

    }

    /**
     * Explains how to grant the missing permission. Codes 95 and 96 get the location text, all
     * others the nearby-devices text. The positive button opens this package's app-details
     * settings and clears the counters; the negative button backgrounds the task, finishes and
     * kills the process.
     */
    public void CALLDialog(int requestCode) {
        PackageInfo pinfo = null;


        try {
            pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }

        String thispackname = "";
        if (pinfo != null) {
            thispackname = pinfo.packageName;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("앱 권한");

        if (requestCode == 95 || requestCode == 96) {
            builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");
        } else {
            builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");

        }


        String finalThispackname = thispackname;
        builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //권한설정 클릭시 설정창으로 이동

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + finalThispackname));
                startActivity(intent);
                pchk = 0;
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
                dialog.cancel();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                moveTaskToBack(true);
                finish();

                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
        ad = builder.create();
        ad.show();
    }


    /**
     * Refills the form from xid_logininfo. No rows shows the ID/password panel. One row fills
     * column 2 (student id) and the URL-decoded column 4 (password). With several rows the one
     * with column 11 (SUGANG_CHECK) equal to "1" is used; if none is marked, the picker is shown
     * and the method returns early.
     */
    @Override
    public void onResume() {
        super.onResume();


        Settings.System.getString(getContentResolver(), "bluetooth_discoverability_timeout");
        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        mydb.execSQL("create table if not exists xid_logininfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,SUGANG_DEFAULT TEXT,SUGANG_STUDENT_ID TEXT,SUGANG_LOGIN_ID TEXT,SUGANG_LOGIN_PASS TEXT ,SUGANG_STUDENT_NAME TEXT,SUGANG_STUDENT_STATUS TEXT,SUGANG_CAMP_FG TEXT,SUGANG_DEPARTMENT_CODE TEXT,SUGANG_DEPARTMENT_NAME TEXT,SUGANG_GRADE TEXT,SUGANG_CHECK TEXT);");


        Cursor record = mydb.rawQuery("select * from xid_logininfo", null);
        record.moveToFirst();
        if (record.getCount() == 0) {
            loginline1.setVisibility(View.VISIBLE);
            loginline2.setVisibility(View.GONE);
        } else if (record.getCount() == 1) {
            String rid = record.getString(2);
            String rpass = URLDecoder.decode(record.getString(4));

            idedit.setText(rid);
            passedit.setText(rpass);
        } else {
            String rid = "";
            String rpass = "";
            boolean check = false;
            // Scans every row. When several are marked "1", the last one wins.
            for (int i = 0; i < record.getCount(); i++) {
                if (record.getString(11) != null) {
                    if (record.getString(11).equals("1")) {
                        rid = record.getString(2);
                        rpass = URLDecoder.decode(record.getString(4));
                        check = true;
                    }
                }
                record.moveToNext();
            }


            if (check == false) {
                record.moveToFirst();
                m_orders = new ArrayList<XUser>(1);
                m_orders.clear();
                for (int i = 0; i < record.getCount(); i++) {
                    // Builds each XUser from cursor columns 1 to 11, in the same order as the
                    // xid_logininfo columns after "sun", decoding only the password.
                    XUser ord = new XUser(record.getString(1), record.getString(2), record.getString(3), URLDecoder.decode(record.getString(4)), record.getString(5), record.getString(6), record.getString(7), record.getString(8), record.getString(9), record.getString(10), record.getString(11));
                    m_orders.add(ord);
                    record.moveToNext();
                }
                m_adapter = new FeedAdapter(getApplicationContext(), R.layout.loginlistitem, m_orders);
                mylistview.setDividerHeight(1);
                mylistview.setAdapter(m_adapter);
                m_adapter.notifyDataSetChanged();
                loginline1.setVisibility(View.GONE);
                loginline2.setVisibility(View.VISIBLE);
                record.close();
                mydb.close();
                return;
            } else {
                idedit.setText(rid);
                passedit.setText(rpass);
            }
        }
        record.close();

        mydb.close();

        // pri may set priv to 1 when consent is missing. In that case no automatic login runs on
        // this resume.
        if (priv != 1)
            pri();
        if (priv == 1)
            Log.e("dev", "priv");
        else {
            String s1 = idedit.getText().toString();
            String p1 = passedit.getText().toString();

            // Automatic login runs only when both fields are filled. It hides both panels so only
            // the progress UI stays visible.
            if (!s1.equals("") && !p1.equals("")) {
                loginline1.setVisibility(View.GONE);
                loginline2.setVisibility(View.GONE);

                // The launching intent's "mode" extra picks the flow: "prelogin" calls prelogin(),
                // "auto" posts rb_login.php directly here. Any other value leaves the panels
                // hidden and does nothing.
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    String fid = b.getString("mode");
                    if (fid.equals("prelogin"))
                        prelogin();
                    else if (fid.equals("auto")) {
                        if (get_internet())
                            super.onResume();
                        else {


                            showDialog(DEFAULT_PROGRESS_BAR);
                            String id = idedit.getText().toString();
                            id = id.replaceAll("\"", "");
                            String server = Xidstory_main.MainURL(getApplicationContext(), id);
                            String url = server + "rb_login.php";
                            String pass = passedit.getText().toString();
                            // Spaces and double quotes are removed from the password before it is
                            // sent. Example: a stored password "a b" is sent as "ab", URL-encoded.
                            pass = pass.replaceAll(" ", "");
                            pass = pass.replaceAll("\"", "");
                            String mter = Xidstory_main.did;

                            String str = "";


                            if (mter == null) {
                                toastshow(getText(R.string.all_message21).toString());
                                return;
                            }

                            g_idstr = id;
                            g_passstr = pass;

                            try {
                                // Reloads the device identity from xid_log3 before building the
                                // body, the same way the button path does.
                                SQLiteDatabase macdb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                macdb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                Cursor macrecord = macdb.rawQuery("select * from xid_log3", null);
                                macrecord.moveToFirst();
                                if (macrecord.getCount() != 0) {
                                    Xidstory_main.mac_id = macrecord.getString(1);
                                    Xidstory_main.mac_name = macrecord.getString(2);
                                    Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
                                }
                                macrecord.close();
                                macdb.close();
                            } catch (Exception e) {
                                Log.e("error10", e.getMessage());
                            }
                            Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
                            // Placeholder device ids are replaced: mac_id becomes "Android" and
                            // the device name becomes the ID, matching the button path.
                            if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
                                Xidstory_main.mac_name = id;
                                Xidstory_main.mac_id = "Android";
                            }

                            JSONObject jObject = new JSONObject();
                            try {
                                jObject.put("duser_id", id);
                                jObject.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));
                                // For the "devtester" name the body carries an empty device_id and
                                // device_gubun "pc"; every other case sends Xidstory_main.did and
                                // "Android".
                                if (Xidstory_main.xidshinname != null) {
                                    if (Xidstory_main.xidshinname.equals("devtester")) {
                                        jObject.put("device_id", "");
                                        jObject.put("device_gubun", "pc");
                                    } else {
                                        jObject.put("device_id", mter);
                                        jObject.put("device_gubun", "Android");
                                    }
                                } else {
                                    jObject.put("device_id", mter);
                                    jObject.put("device_gubun", "Android");
                                }
                                jObject.put("mac_id", Xidstory_main.mac_id);
                                // "receive" joins the installed version, the device model and the
                                // OS release with "-", for example "2.1-ModelX-13".
                                jObject.put("receive", oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);


                                // The device name is URL-encoded and cut to 40 characters of the
                                // encoded form. A null name sends "".
                                String muh = "";
                                if (Xidstory_main.mac_name != null)
                                    muh = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
                                if (muh.length() > 40)
                                    muh = muh.substring(0, 40);
                                jObject.put("mac_name", muh);
                            } catch (JSONException e) {
                                Log.e("error11", e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error12", e.getMessage());
                            }

                            try {
                                str = shinc.sencrypt(jObject.toString());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error13", e.getMessage());
                            }

                            Xidstory_main.writedata("login", "resume gnu");
                            Xidstory_main.writedata("login", "device_id" + mter);
                            Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
                            Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

                            RequestParams params = new RequestParams();

                            params.put("key", str);

                            Xidstory_main.writedata(getClass().getSimpleName(), "resume");


                            AsyncHttpClient client = new AsyncHttpClient();
                            try {
                                Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                                client.setCookieStore(Xidstory_main.myCookieStoremain);
                            } catch (Exception e) {
                                Log.e("dev", e.getMessage());
                            }


                            // Unlike pre_login, this client keeps the library's default timeout.
                            // Failure only shows all_message1 and leaves the panels hidden.
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);
                                    toastshow(getText(R.string.all_message1).toString());
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);


                                    Log.e("login2", "login2");
                                    // Sends the raw body to onlogin with "loginresume", so
                                    // getpsdata may run when PushSms is "Y".
                                    onlogin(new String(responseBody), "loginresume");


                                }


                            });
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens SignActivity when the sign table is empty. The table is created here when missing, and
     * this method never inserts a row.
     */
    public void sign() {
        boolean sign = false;
        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        mydb.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");
        Cursor record = mydb.rawQuery("select * from sign", null);
        if (record.getCount() == 0) {
            sign = true;
        }
        record.close();
        mydb.close();

        if (sign)
            startActivity(new Intent(getApplicationContext(), SignActivity.class));
    }


    /**
     * Checks for stored privacy consent. Without it, the fields, the button and the spinner are
     * hidden, priv becomes 1 and a consent dialog opens. Accepting shows the form and inserts
     * "ok", so the dialog never returns. Declining finishes the activity.
     */
    public void pri() {
        boolean ckprivacy = false;
        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        mydb.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
        Cursor record = mydb.rawQuery("select * from privacy", null);
        if (record.getCount() == 0) {
            priv = 1;
            ckprivacy = true;
            idedit.setVisibility(View.GONE);
            passedit.setVisibility(View.GONE);
            loginbutton.setVisibility(View.GONE);
            sp1.setVisibility(View.GONE);
        } else
            priv = 0;

        record.close();
        mydb.close();

        if (ckprivacy == true) {
            String pri = getText(R.string.pstring).toString();

            AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alert.setTitle(getText(R.string.login_string4).toString())
                    .setMessage(pri)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            idedit.setVisibility(View.VISIBLE);
                            passedit.setVisibility(View.VISIBLE);
                            loginbutton.setVisibility(View.VISIBLE);
                            sp1.setVisibility(View.GONE);

                            SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            mydb.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");

                            String sql = "insert into privacy(privacy) values(\"ok\")";
                            mydb.execSQL(sql);
                            mydb.close();
                            priv = 0;
                        }
                    })

                    .setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Second request after a successful rb_login.php login, posted to researchurl plus "alogin".
     * It reads Xidstory_main.xidid and xidpass, which onlogin has just set (the password already
     * URL-encoded), wraps them under "xidps" and sends the result as "param" rather than "key".
     */
    public void getpsdata() {
        String param = "";
        String url = getResources().getString(R.string.researchurl) + "alogin";
        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;
        String destr = Xidstory_main.did;
        JSONObject obj = new JSONObject();
        JSONObject root = new JSONObject();

        try {
            obj.put("user_id", idstr);
            obj.put("user_pass", passstr);
            if (Xidstory_main.xidshinname != null) {
                if (Xidstory_main.xidshinname.equals("devtester")) {
                    obj.put("device_id", "");
                    obj.put("device_gubun", "pc");
                } else {
                    obj.put("device_id", destr);
                    obj.put("device_gubun", "Android");
                }
            } else {
                obj.put("device_id", destr);
                obj.put("device_gubun", "Android");
            }


            root.put("xidps", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param = shinc.sencrypt(root.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("param", param);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure shows all_message1 and finishes without setting a result.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("dev", "FINISH");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String strResponse = "";
                if (responseBody != null) {
                    try {
                        strResponse = new String(responseBody);
                        strResponse = shinc.sdecrypt(strResponse);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        strResponse = "";
                    }
                }

                if (strResponse.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps", strResponse);

                try {
                    JSONObject jObject = new JSONObject(strResponse);
                    JSONObject wobject = jObject.getJSONObject("xidps");
                    String check = wobject.getString("status");

                    // The reply status is compared as the string "200"; any other value skips
                    // storage but still reaches the version check below.
                    if (check.equals("200")) {

                        SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        mydb.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");


                        JSONObject wobject2 = wobject.getJSONObject("resultObject");

                        String xi_name = wobject2.getString("name");
                        String xi_dept = wobject2.getString("sosok_nm");
                        String ps_userclass = wobject2.getString("user_gubun");
                        String xi_jwaseok = "";
                        if (wobject2.has("jwaseok"))
                            xi_jwaseok = wobject2.getString("jwaseok");

                        // Only PsOk logins (psokchk "1") are reclassified here: the staff labels
                        // map to 0, the faculty labels to 2, and anything else to 1. Ok logins
                        // keep the type from onlogin.
                        if (Xidstory_main.psokchk.equals("1")) {
                            if (ps_userclass.equals("직원") || ps_userclass.equals("조교") || ps_userclass.equals("연구원") || ps_userclass.equals("기술직") || ps_userclass.equals("계약조교") || ps_userclass.equals("일반직") || ps_userclass.equals("무급조교") || ps_userclass.equals("별정직") || ps_userclass.equals("총장") || ps_userclass.equals("계약직"))
                                Xidstory_main.studentgubun = 0;
                            else if (ps_userclass.equals("교수") || ps_userclass.equals("교원") || ps_userclass.equals("전임교수") || ps_userclass.equals("겸임교수") || ps_userclass.equals("초빙교수") || ps_userclass.equals("시간강사") || ps_userclass.equals("초빙교원") || ps_userclass.equals("명예교수") || ps_userclass.equals("외국인전임교원") || ps_userclass.equals("객원교원") || ps_userclass.equals("석좌교수") || ps_userclass.equals("겸임교원") || ps_userclass.equals("산학협력중점교원(채용형)")
                                    || ps_userclass.equals("정년교원") || ps_userclass.equals("강의중점교원") || ps_userclass.equals("예우교수")) {
                                Xidstory_main.studentgubun = 2;
                            } else
                                Xidstory_main.studentgubun = 1;
                        }

                        Xidstory_main.xidname = xi_name;
                        Xidstory_main.xiddeptnm = xi_dept;
                        Log.e("so2", Xidstory_main.xiddeptnm);
                        Xidstory_main.groupmodi = 1;

                        XidPreference pref = new XidPreference(getApplicationContext());
                        // Rewrites the preference entry, now with the name and department from
                        // this reply, which PsOk logins lacked earlier.
                        pref.put_main_value(g_idstr, URLEncoder.encode(g_passstr, "UTF-8"), xi_name, Xidstory_main.did, Integer.toString(Xidstory_main.studentgubun), xi_dept, Xidstory_main.mac_id, Xidstory_main.mac_name);


                        // xid_log2 is dropped and recreated so its single row now includes
                        // jwaseok, with "" when the reply has none.
                        String msg = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok) values(?,?,?,?,\"Android\",?,?);";
                        Object[] msgArgs = new Object[]{String.valueOf(idstr), String.valueOf(passstr), String.valueOf(xi_name), String.valueOf(destr), String.valueOf(Xidstory_main.studentgubun), String.valueOf(xi_jwaseok)};
                        mydb.execSQL("drop table if exists xid_log2");
                        mydb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
                        mydb.execSQL(msg, msgArgs);


                        //리스트가져오기


                        JSONArray xuriobj2 = wobject.getJSONArray("resultList");
                        if (xuriobj2.getJSONObject(0).has("lecture"))
                            Xidstory_main.lecturesu = xuriobj2.getJSONObject(0).getString("lecture");
                        if (xuriobj2.getJSONObject(0).has("research"))
                            Xidstory_main.researchsu = xuriobj2.getJSONObject(0).getString("research");
                        if (xuriobj2.getJSONObject(0).has("quiz"))
                            Xidstory_main.quizsu = xuriobj2.getJSONObject(0).getString("quiz");
                        if (xuriobj2.getJSONObject(0).has("ps"))
                            Xidstory_main.pssu = xuriobj2.getJSONObject(0).getString("ps");


                        mydb.close();
                    }


                } catch (JSONException e1) {
                    Log.e("dev", e1.getMessage());

                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }

                // The version check runs whether or not parsing worked. When no update is needed,
                // the activity finishes without setResult.
                if (newversion1 == null || newversion1.equals("")) {// 새 버전 없음
                    newversion1 = "1.0";
                }

                if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1))
                    newversion(packname);
                else finish();


            }
        });
    }

    /**
     * Login started by the "prelogin" mode. It builds the same rb_login.php body as zlogin from
     * the form fields, but shows no progress dialog and makes no check for a null device id.
     */
    public void prelogin() {
        String param = "";
        String id = idedit.getText().toString().replaceAll("\"", "");
        String server = Xidstory_main.MainURL(getApplicationContext(), id);
        String url = server + "rb_login.php";
        String mter = "";
        String pass = passedit.getText().toString();
        pass = pass.replaceAll(" ", "");
        pass = pass.replaceAll("\"", "");
        mter = Xidstory_main.did;


        try {
            SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            mydb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
            Cursor record = mydb.rawQuery("select * from xid_log3", null);
            record.moveToFirst();
            if (record.getCount() != 0) {
                Xidstory_main.mac_id = record.getString(1);
                Xidstory_main.mac_name = record.getString(2);
            }
            record.close();
            mydb.close();
        } catch (Exception e) {
            Log.e("error28", e.getMessage());
        }


        // For the "devtester" name, mter is cleared, so the logged device_id is empty too.
        if (Xidstory_main.xidshinname != null) {
            if (Xidstory_main.xidshinname.equals("devtester")) {
                mter = "";
            }
        }

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("duser_id", id);
            jObject.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));
            if (Xidstory_main.xidshinname != null) {
                if (Xidstory_main.xidshinname.equals("devtester")) {
                    mter = "";
                    jObject.put("device_id", mter);
                    jObject.put("device_gubun", "pc");
                } else {
                    jObject.put("device_id", mter);
                    jObject.put("device_gubun", "Android");
                }
            } else {
                jObject.put("device_id", mter);
                jObject.put("device_gubun", "Android");
            }


            jObject.put("mac_id", Xidstory_main.mac_id);
            String muh = "";
            if (Xidstory_main.mac_name != null)
                muh = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
            if (muh.length() > 40)
                muh = muh.substring(0, 40);
            jObject.put("mac_name", muh);
            jObject.put("receive", oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);

        } catch (JSONException e) {
            Log.e("error29", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("error30", e.getMessage());
        }

        try {
            param = shinc.sencrypt(jObject.toString());
        } catch (UnsupportedEncodingException e3) {
            Log.e("error31", e3.getMessage());

        }

        Xidstory_main.writedata("login", "prelogin");
        Xidstory_main.writedata("login", "device_id" + mter);
        Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
        Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);


        RequestParams params = new RequestParams();

        params.put("key", param);
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.myCookieStoremain);
        } catch (Exception e) {
            Log.e("dev", e.getMessage());
        }


        // Failure shows all_message1 and finishes the activity.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("login3", "login3");
                // The "loginpre" tag makes onlogin skip getpsdata and go straight to the version
                // check.
                onlogin(new String(responseBody), "loginpre");
            }


        });
    }

    /**
     * Builds dialogs for showDialog. Only DEFAULT_PROGRESS_BAR is handled; it becomes an
     * indeterminate spinner stored in dlgProgress so the network callbacks can dismiss it. Other
     * ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            default:
                return super.onCreateDialog(id);
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The spinner can be cancelled with Back, but the request keeps running and its
                // callback still dismisses dlgProgress.
                dlgProgress.setCancelable(true);

                return dlgProgress;
        }

    }

    /**
     * Returns true when neither network type 0 (mobile) nor type 1 (Wi-Fi) is connected, after a
     * toast; callers treat true as "stop". Any exception returns false, so a failed check does not
     * block login.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager conmanager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conmanager.getNetworkInfo(0) != null && conmanager.getNetworkInfo(0).getState() != null) {
                if (conmanager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || conmanager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                if (conmanager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void newversion(String pname) {
        if (!popcnt.equals("0"))
            return;
        popcnt = "1";
        String pri = getText(R.string.all_message23).toString();
        if (!isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alert.setTitle(getText(R.string.login_string1).toString())
                    .setMessage(pri)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.login_string2).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pname));
                            startActivity(intent);
                        }
                    })

                    .setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true); // 태스크를 백그라운드로 이동
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).show();
        }

    }


    /**
     * Final rb_login.php login for one account, used by the button path, the account list and
     * onlogin's callers. It strips quotes from the ID and spaces and quotes from the password,
     * stores both in g_idstr and g_passstr, reloads the device identity and posts; the reply goes
     * to onlogin.
     */
    public void zlogin(String zid, String zpass) {
        String id = zid.replaceAll("\"", "");


        String param = "";
        String server = Xidstory_main.MainURL(getApplicationContext(), id);
        String url = server + "rb_login.php";
        String mter = "";
        String pass = zpass;

        pass = pass.replaceAll(" ", "");
        pass = pass.replaceAll("\"", "");

        mter = Xidstory_main.did;


        if (mter == null) {
            toastshow(getText(R.string.all_message21).toString());
            return;
        }


        g_idstr = id;
        g_passstr = pass;


        try {
            SQLiteDatabase mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            mydb.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
            Cursor record = mydb.rawQuery("select * from xid_log3", null);
            record.moveToFirst();
            if (record.getCount() != 0) {
                Xidstory_main.mac_id = record.getString(1);
                Xidstory_main.mac_name = record.getString(2);
                Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
            }
            record.close();
            mydb.close();
        } catch (Exception e) {
            Log.e("error10", e.getMessage());
        }
        Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
        // A stored device id of "-1" or "0" sends nothing: it shows all_message16, calls enable()
        // on the Bluetooth adapter and posts an empty message 0 to handler3.
        if (Xidstory_main.mac_id.equals("-1") || Xidstory_main.mac_id.equals("0")) {
            toastshow(getText(R.string.all_message16).toString());
            mBluetoothAdapter.enable();
            handler3.sendEmptyMessage(0);
        } else {

            JSONObject jObject = new JSONObject();

            try {
                jObject.put("duser_id", id);
                jObject.put("duser_pw", URLEncoder.encode(pass, "UTF-8"));
                if (Xidstory_main.xidshinname != null) {
                    if (Xidstory_main.xidshinname.equals("devtester")) {
                        jObject.put("device_id", "");
                        jObject.put("device_gubun", "pc");
                    } else {
                        jObject.put("device_id", mter);
                        jObject.put("device_gubun", "Android");
                    }
                } else {
                    jObject.put("device_id", mter);
                    jObject.put("device_gubun", "Android");
                }
                jObject.put("mac_id", Xidstory_main.mac_id);
                jObject.put("receive", oldversion + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE);


                String muh = "";
                if (Xidstory_main.mac_name != null)
                    muh = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
                if (muh.length() > 40)
                    muh = muh.substring(0, 40);
                jObject.put("mac_name", muh);
            } catch (JSONException e) {
                Log.e("error11", e.getMessage());
            } catch (UnsupportedEncodingException e) {
                Log.e("error12", e.getMessage());
            }

            try {
                param = shinc.sencrypt(jObject.toString());

            } catch (UnsupportedEncodingException e) {
                Log.e("error13", e.getMessage());
            }

            Xidstory_main.writedata("login", "resume gnu");
            Xidstory_main.writedata("login", "device_id" + mter);
            Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
            Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

            RequestParams params = new RequestParams();

            params.put("key", param);

            Xidstory_main.writedata(getClass().getSimpleName(), "resume");


            AsyncHttpClient client = new AsyncHttpClient();
            try {
                Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                client.setCookieStore(Xidstory_main.myCookieStoremain);
            } catch (Exception e) {
                Log.e("dev", e.getMessage());
            }
            // The spinner opens just before the post, and both callbacks dismiss it.
            showDialog(DEFAULT_PROGRESS_BAR);
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                    toastshow(getText(R.string.all_message1).toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                    Log.e("login22", "login22");
                    onlogin(new String(responseBody), "loginresume");
                }


            });
        }
    }



    /**
     * One account row. The eleven fields follow xid_logininfo's columns after "sun", so onResume
     * can build it from cursor columns 1 to 11. The pre_login path fills only the student id, the
     * password and SUGANG_CHECK "0".
     */
    class XUser {
        private String SUGANG_DEFAULT, SUGANG_STUDENT_ID, SUGANG_LOGIN_ID, SUGANG_LOGIN_PASS,
                SUGANG_STUDENT_NAME, SUGANG_STUDENT_STATUS, SUGANG_CAMP_FG, SUGANG_DEPARTMENT_CODE, SUGANG_DEPARTMENT_NAME, SUGANG_GRADE, SUGANG_CHECK;

        public XUser(String sUGANG_DEFAULT, String sUGANG_STUDENT_ID, String sUGANG_LOGIN_ID,
                     String sUGANG_LOGIN_PASS, String sUGANG_STUDENT_NAME, String sUGANG_STUDENT_STATUS, String sUGANG_CAMP_FG,
                     String sUGANG_DEPARTMENT_CODE, String sUGANG_DEPARTMENT_NAME, String sUGANG_GRADE, String sUGANG_CHECK) {
            this.SUGANG_DEFAULT = sUGANG_DEFAULT;
            this.SUGANG_STUDENT_ID = sUGANG_STUDENT_ID;
            this.SUGANG_LOGIN_ID = sUGANG_LOGIN_ID;
            this.SUGANG_LOGIN_PASS = sUGANG_LOGIN_PASS;
            this.SUGANG_STUDENT_NAME = sUGANG_STUDENT_NAME;
            this.SUGANG_STUDENT_STATUS = sUGANG_STUDENT_STATUS;
            this.SUGANG_CAMP_FG = sUGANG_CAMP_FG;
            this.SUGANG_DEPARTMENT_CODE = sUGANG_DEPARTMENT_CODE;
            this.SUGANG_DEPARTMENT_NAME = sUGANG_DEPARTMENT_NAME;
            this.SUGANG_GRADE = sUGANG_GRADE;
            this.SUGANG_CHECK = sUGANG_CHECK;
        }

        public String getSUGANG_DEFAULT() {
            return SUGANG_DEFAULT;
        }

        public String getSUGANG_STUDENT_ID() {
            return SUGANG_STUDENT_ID;
        }

        public String getSUGANG_LOGIN_ID() {
            return SUGANG_LOGIN_ID;
        }

        public String getSUGANG_LOGIN_PASS() {
            return SUGANG_LOGIN_PASS;
        }

        public String getSUGANG_STUDENT_NAME() {
            return SUGANG_STUDENT_NAME;
        }

        public String getSUGANG_STUDENT_STATUS() {
            return SUGANG_STUDENT_STATUS;
        }

        public String getSUGANG_CAMP_FG() {
            return SUGANG_CAMP_FG;
        }

        public String getSUGANG_DEPARTMENT_CODE() {
            return SUGANG_DEPARTMENT_CODE;
        }

        public String getSUGANG_DEPARTMENT_NAME() {
            return SUGANG_DEPARTMENT_NAME;
        }

        public String getSUGANG_GRADE() {
            return SUGANG_GRADE;
        }
        public String getSUGANG_CHECK() {
            return SUGANG_CHECK;
        }

        public void setSUGANG_DEFAULT(String sUGANG_DEFAULT) {
            this.SUGANG_DEFAULT = sUGANG_DEFAULT;
        }
        public void setSUGANG_STUDENT_ID(String sUGANG_STUDENT_ID) {
            this.SUGANG_STUDENT_ID = sUGANG_STUDENT_ID;
        }

        public void setSUGANG_LOGIN_ID(String sUGANG_LOGIN_ID) {
            this.SUGANG_LOGIN_ID = sUGANG_LOGIN_ID;
        }

        public void setSUGANG_LOGIN_PASS(String sUGANG_LOGIN_PASS) {
            this.SUGANG_LOGIN_PASS = sUGANG_LOGIN_PASS;
        }

        public void setSUGANG_STUDENT_NAME(String sUGANG_STUDENT_NAME) {
            this.SUGANG_STUDENT_NAME = sUGANG_STUDENT_NAME;
        }

        public void setSUGANG_STUDENT_STATUS(String sUGANG_STUDENT_STATUS) {
            this.SUGANG_STUDENT_STATUS = sUGANG_STUDENT_STATUS;
        }

        public void setSUGANG_CAMP_FG(String sUGANG_CAMP_FG) {
            this.SUGANG_CAMP_FG = sUGANG_CAMP_FG;
        }

        public void setSUGANG_DEPARTMENT_CODE(String sUGANG_DEPARTMENT_CODE) {
            this.SUGANG_DEPARTMENT_CODE = sUGANG_DEPARTMENT_CODE;
        }

        public void setSUGANG_DEPARTMENT_NAME(String sUGANG_DEPARTMENT_NAME) {
            this.SUGANG_DEPARTMENT_NAME = sUGANG_DEPARTMENT_NAME;
        }

        public void setSUGANG_GRADE(String sUGANG_GRADE) {
            this.SUGANG_GRADE = sUGANG_GRADE;
        }

        public void setSUGANG_CHECK(String sUGANG_CHECK) {
            this.SUGANG_CHECK = sUGANG_CHECK;
        }
    }

    /**
     * Adapter for the account picker, using the loginlistitem layout. It keeps its own reference
     * to the list it was given, so getView reads the same m_orders the caller filled.
     */
    private class FeedAdapter extends ArrayAdapter<XUser> {
        private ArrayList<XUser> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<XUser> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row when one is offered and inflates a new one only when
            // convertView is null.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.loginlistitem, null);
            }
            final XUser item = items.get(position);

            if (item != null) {
                Button label = (Button) v.findViewById(R.id.logingubunbtn2);

                if (label != null) {
                    // The button shows the student id. A click logs in with that row's id and
                    // password via zlogin.
                    label.setText(item.getSUGANG_STUDENT_ID());
                    label.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            zlogin(item.getSUGANG_STUDENT_ID(), item.getSUGANG_LOGIN_PASS());
                        }
                    });
                }
            }
            return v;
        }

    }
}
