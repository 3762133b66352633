/*
 * Shows a per-course attendance summary. It reads rows from the local SQLite table jido_student in
 * the xid_menu database and draws each row as a list item with period counts and a 0 to 4 level
 * bar. The refresh button rebuilds that table from the server: getstudenttime2 posts a request and
 * decrypts the reply. It counts up to 16 periods per course by kind code, merges courses whose
 * codes share their first four dash-separated parts into one row, and grades each row by absences
 * against its total, then calls listshow, which onResume also calls. When Xidstory_main.sound is
 * "1", onCreate creates a SpeechRecognizer that is started on resume or by the mic button and
 * closes the screen on a spoken close or back word. The recognizer, the progress dialog and
 * several static fields are shared by these callbacks, and onCreate sets them up before any of
 * them run.
 */
package com.galvanix.galvanix_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absence_Status extends Activity implements View.OnTouchListener {

    /**
     * Reuses a single Toast held in the static field t. The first call creates it, and later calls
     * only swap its text and show it again, so a new message replaces the one on screen instead of
     * queuing behind it.
     */
    public void toastshow(String msg) {
        if(t == null) {
            t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            t.setText(msg);
        }
        t.show();
    }

    /**
     * The list view, its adapter and the row list are static, so the adapter and the network
     * callbacks can reach them; listshow reassigns m_orders and m_adapter on every call.
     */
    static ListView mylistview;
    /**
     * Created once in onCreate and reused by every refresh: its sencrypt wraps the request body
     * before sending, and its sdecrypt unwraps the reply before JSON parsing.
     */
    kisa shinc;
    /**
     * Recognition request built once in onCreate with the app's package name and the ko-KR
     * language tag, then reused by every startListening call.
     */
    Intent SttIntent;
    LinearLayout micline;
    static boolean[] checkpv;
    static int ppos;
    static CheckBox secheck1;
    static FeedAdapter m_adapter;
    static Toast t;
    static ArrayList<SFeed> m_orders;
    static String sugang_student_id = "";
    static Button backbutton;
    static Button refreshbtn;
    Button micbtn;
    SpeechRecognizer mRecognizer;
    /**
     * Dialog id shared by showDialog, onCreateDialog and removeDialog; all three must use the same
     * value for the spinner to be built and torn down.
     */
    final int DEFAULT_PROGRESS_BAR = 1;

    private AdapterView.OnItemClickListener itemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 항목 클릭 시 별도 동작 없음
        }
    };

    /**
     * Receives the SpeechRecognizer callbacks. Only ready, end of speech, error and final results
     * do anything, and the mic button's background shows whether recognition is active.
     */
    private RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            // Switches the button to its active image and prompts the user once the recognizer can
            // take audio.
            micbtn.setBackgroundResource(R.drawable.mic_btn);

            toastshow("지금부터 말을 해주세요.");
        }
        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            // End of speech puts the button back to its off image while the recognizer works out
            // the final result.
            micbtn.setBackgroundResource(R.drawable.mic_btn_off);
        }

        @Override
        public void onError(int error) {
            // Errors are not reported to the user; the button goes back to off, and recognition
            // waits for a mic tap or the next resume.
            micbtn.setBackgroundResource(R.drawable.mic_btn_off);
        }

        @Override
        public void onResults(Bundle results) {
            // Only the first entry, the recognizer's most likely hypothesis, is examined; the
            // other hypotheses are copied into the array but not read.
            ArrayList<String> mResult = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            String[] keywords = new String[mResult.size()];
            mResult.toArray(keywords);

            // 공백제거
            keywords[0] = keywords[0].replaceAll(" ", "");

            // The match below is a substring test on the space-stripped text, so a longer phrase
            // that contains one of the three words, such as "뒤로 가기" becoming "뒤로가기", still closes
            // the screen.
            Log.e("msg", keywords[0]);

            // 닫기/뒤로 명령이면 화면을 닫는다
            if (keywords[0].indexOf("닫기") != -1 || keywords[0].indexOf("닫아") != -1
                    || keywords[0].indexOf("뒤로") != -1) {
                // Listening stops before finish, so the recognizer is not left capturing once the
                // screen closes; any other phrase is ignored.
                mRecognizer.stopListening();
                toastshow("뒤로 이동합니다.");
                finish();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates allchlist; the back, refresh, list, mic row and mic button ids looked up below
        // must all exist in that layout.
        setContentView(R.layout.allchlist);
        backbutton = (Button) this.findViewById(R.id.backbutton);
        refreshbtn = (Button) this.findViewById(R.id.refreshbtn);
        shinc = new kisa();

        mylistview = (ListView) findViewById(R.id.mlist);

        mylistview.setOnItemClickListener(itemClickListener);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognizer exists only when sound is "1", so stopping it is guarded by the
                // same test that decides whether it is created below.
                if(Xidstory_main.sound.equals("1")) {
                    try{
                        mRecognizer.stopListening();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

                Absence_Status.this.finish();
            }
        });

        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reloads everything from the server; the list is redrawn only after a
                // reply whose xmsg is "Ok".
                getstudenttime2();
            }
        });

        micline = (LinearLayout) findViewById(R.id.micline);

        // With sound off the mic row is hidden, and mRecognizer, SttIntent and micbtn stay null.
        if(Xidstory_main.sound.equals("1")) {
            Log.e("mic", "ONON");
            micline.setVisibility(View.VISIBLE);

            // 음성 인식 시작을 위한 인텐트 생성
            SttIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            SttIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getApplicationContext().getPackageName());

            SttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");

            //음성인식에 대한 이벤트를 받을 수 있는 리스너 등록
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
            // Every recognition event for this screen goes to the listener defined above.
            mRecognizer.setRecognitionListener(listener);

            micbtn = (Button) findViewById(R.id.micbtn);


            micbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Without RECORD_AUDIO a tap only requests the permission with request code 1;
                    // listening starts on a later tap once the permission has been granted.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(Absence_Status.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        try {
                            // A SecurityException here is printed and the tap has no further
                            // effect.
                            mRecognizer.startListening(SttIntent);
                        }catch(SecurityException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

        } else {
            micline.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the screen; stopping the recognizer afterwards mirrors the back
        // button handler for the hardware back key.
        super.onBackPressed();


        if(Xidstory_main.sound.equals("1")) {
            try{
                mRecognizer.stopListening();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }


    }





    /**
     * Rebuilds the list from jido_student alone and makes no network call. It shows what the last
     * successful refresh stored, or an empty list if the table has no rows yet.
     */
    public void listshow() {
        m_orders = new ArrayList<SFeed>(1);
        m_orders.clear();

        //데이터베이스를 연다.
        SQLiteDatabase xiddb  =  openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);

        //테이블을 만든다.
        xiddb.execSQL("create table if not exists jido_student("+
                "sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "sugang_dcode TEXT,"+
                "sugang_code TEXT,"+
                "sugang_name TEXT,"+
                "sugang_professor_name TEXT,"+
                "totsu TEXT,"+
                "chsu TEXT,"+
                "ggsu TEXT,"+
                "ghsu TEXT,"+
                "misu TEXT,"+
                "gubun TEXT"+
                ");");

        //커서를 얻습니다.
        Cursor c = xiddb.rawQuery("select * from jido_student order by gubun DESC",null);
        // Creating the table when it is missing keeps this select from failing before the first
        // refresh. Sorting by the TEXT column gubun gives numeric order here because levels are
        // the single digits 0 to 4, so the highest levels come first.
        c.moveToFirst();

        SFeed item = null;
        if (c.getCount()>0) {
            // The loop walks exactly getCount rows, advancing the cursor once per row after it is
            // read.
            for (int i = 0; i < c.getCount(); i++) {
                //데이터 객체를 생성하고 목록에 추가합니다.
                item = new SFeed(c.getString(1),c.getString(3),c.getString(4),c.getString(5),c.getString(6),c.getString(7),c.getString(8),c.getString(9),c.getString(10));

                // Columns are read by index: 1 is sugang_dcode, the group code, so an SFeed's
                // sugang_code holds the group code rather than the course code. Columns 0 and 2
                // are skipped, and 3 to 10 fill the name, the professor, the five counts and the
                // level.
                m_orders.add(item);
                c.moveToNext();

            }
        }

        //db를 닫습니다.
        c.close();
        // The cursor is closed before the database; the rows are already copied into SFeed
        // objects, so nothing reads the cursor afterwards.
        xiddb.close();

        // A new adapter over the new list is set on every call, so the list matches the table as
        // of this read.
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.absence_status_item, m_orders);

        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer made in onCreate is released with the screen.
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("start3","start3");

        // Resume redraws from the local table each time the screen comes to the front, including
        // right after onCreate.
        listshow();


        if(Xidstory_main.sound.equals("1")) {
            try{
                // With sound on, listening restarts automatically on every resume; a
                // SecurityException is printed and the screen works without voice.
                mRecognizer.startListening(SttIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }




    }

    /**
     * Adapter over the m_orders list passed in by listshow; items refers to that same list, and
     * rows are read from it by position.
     */
    private class FeedAdapter extends ArrayAdapter<SFeed> {

        private ArrayList<SFeed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<SFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SFeed customer = items.get(position);

            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.absence_status_item, null);
            }

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.absence_status_item, null);



            // A null entry comes back as a blank inflated row.
            if (customer != null) {
                // The row views are looked up by id in absence_status_item; the text and image
                // updates run only when the name view is found.
                TextView chorder = (TextView) v.findViewById(R.id.nametext);
                TextView chstatus = (TextView) v.findViewById(R.id.subtext1);
                ImageView chimage = (ImageView) v.findViewById(R.id.comimage);
                TextView chtext = (TextView) v.findViewById(R.id.chtext);

                if (chorder != null) {
                    chorder.setText(customer.getsugang_name());

                    // For example, totsu 30, chsu 25, ggsu 2, ghsu 3 and misu 0 give "총교시30  출석25
                    // 지각2  결석3  미출결0".
                    chstatus.setText("총교시" + customer.gettotsu() + "  출석" + customer.getchsu() + "  지각" + customer.getggsu()  + "  결석" + customer.getghsu() + "  미출결" + customer.getmisu());

                    chtext.setText("");

                    Bitmap bitmap00 = BitmapFactory.decodeResource(Absence_Status.this.getResources(), R.drawable.bar_empty);
                    Bitmap bitmap01 = BitmapFactory.decodeResource(Absence_Status.this.getResources(), R.drawable.bar_01);
                    Bitmap bitmap02 = BitmapFactory.decodeResource(Absence_Status.this.getResources(), R.drawable.bar_02);
                    Bitmap bitmap03 = BitmapFactory.decodeResource(Absence_Status.this.getResources(), R.drawable.bar_03);
                    Bitmap bitmap04 = BitmapFactory.decodeResource(Absence_Status.this.getResources(), R.drawable.bar_04);

                    // Levels 0 and 1 show the bar with no label, while 2, 3 and 4 add a colored
                    // word. A gubun outside 0 to 4 leaves the layout's default image and the empty
                    // label set above.
                    if(customer.getgubun().equals("0")) {
                        chimage.setImageBitmap(bitmap00);
                        chtext.setText("");
                    }
                    if(customer.getgubun().equals("1")) {
                        chimage.setImageBitmap(bitmap01);
                        chtext.setText("");
                    }
                    if(customer.getgubun().equals("2")) {
                        chimage.setImageBitmap(bitmap02);
                        chtext.setText("주의");
                        chtext.setTextColor(Color.parseColor("#616161"));
                    }
                    if(customer.getgubun().equals("3")) {
                        chimage.setImageBitmap(bitmap03);
                        chtext.setText("경고");
                        chtext.setTextColor(Color.parseColor("#3f51b5"));
                    }
                    if(customer.getgubun().equals("4")) {
                        chimage.setImageBitmap(bitmap04);
                        chtext.setText("위험");
                        chtext.setTextColor(Color.parseColor("#f50057"));
                    }
                }
            }
            return v;
        }
    }


    /**
     * Holds one per-student attendance record as fourteen strings with plain getters and setters,
     * each storing exactly what it is given.
     */
    class Feed {
        private String chul_mi_percentage;
        private String week_cnt;
        private String sugang_student_name;
        /**
         * Inside Feed this field hides the outer static sugang_student_id, so the constructor and
         * the accessors touch only the Feed's own copy.
         */
        private String sugang_student_id;
        private String sugang_bundle_code;
        private String sugang_sub_code;
        private String chul_mi_num;
        private String absent_cnt;
        private String sugang_class;
        private String honam_Student_AttendList;
        private String week_total_cnt;
        private String sugang_semester_num;
        private String sugang_gubu;
        private String student_absent_status_num;

        /**
         * Arguments are assigned by position. The tenth fills student_absent_status_num and the
         * eleventh fills honam_Student_AttendList, which is a different order from the field
         * declarations.
         */
        public Feed(String chul_mi_percentag, String week_cn, String sugang_student_nam,String sugang_student_i,String sugang_bundle_cod,String sugang_sub_cod,String chul_mi_nu,String absent_cn,String sugang_clas,String student_absent_status_nu,String honam_Student_Attend,String week_total_c,String sugang_semester_nu,String sugang_gub) {
            chul_mi_percentage = chul_mi_percentag;
            week_cnt = week_cn;
            sugang_student_name = sugang_student_nam;
            sugang_student_id = sugang_student_i;
            sugang_bundle_code = sugang_bundle_cod;
            sugang_sub_code = sugang_sub_cod;
            chul_mi_num = chul_mi_nu;
            absent_cnt = absent_cn;
            sugang_class = sugang_clas;
            student_absent_status_num = student_absent_status_nu;
            honam_Student_AttendList = honam_Student_Attend;
            week_total_cnt = week_total_c;
            sugang_semester_num = sugang_semester_nu;
            sugang_gubu = sugang_gub;
        }

        public String getchul_mi_percentage() { return chul_mi_percentage; }
        public String getweek_cnt() { return week_cnt; }
        public String getsugang_student_name() { return sugang_student_name; }
        public String getsugang_student_id() { return sugang_student_id; }
        public String getsugang_bundle_code() { return sugang_bundle_code; }
        public String getsugang_sub_code() { return sugang_sub_code; }
        public String getchul_mi_num() { return chul_mi_num; }
        public String getabsent_cnt() { return absent_cnt; }
        public String getsugang_class() { return sugang_class; }
        public String getstudent_absent_status_num() { return student_absent_status_num; }

        public String gethonam_Student_AttendList() { return honam_Student_AttendList; }
        public String getweek_total_cnt() { return week_total_cnt; }
        public String getsugang_semester_num() { return sugang_semester_num; }
        public String getsugang_gubu() { return sugang_gubu; }

        public void setchul_mi_percentage(String strchul_mi_percentag) { this.chul_mi_percentage = strchul_mi_percentag; }
        public void setweek_cnt(String strweek_cn) { this.week_cnt = strweek_cn; }
        public void setsugang_student_name(String strsugang_student_nam) { this.sugang_student_name = strsugang_student_nam; }
        public void setsugang_student_id(String strsugang_student_i) { this.sugang_student_id = strsugang_student_i; }
        public void setsugang_bundle_code(String strsugang_bundle_cod) { this.sugang_bundle_code = strsugang_bundle_cod; }
        public void setsugang_sub_code(String strsugang_sub_cod) { this.sugang_sub_code = strsugang_sub_cod; }
        public void setchul_mi_num(String strchul_mi_nu) { this.chul_mi_num = strchul_mi_nu; }
        public void setabsent_cnt(String strabsent_cn) { this.absent_cnt = strabsent_cn; }
        public void setsugang_class(String strsugang_clas) { this.sugang_class = strsugang_clas; }
        public void setstudent_absent_status_num(String strstudent_absent_status_nu) { this.student_absent_status_num = strstudent_absent_status_nu; }

        public void sethonam_Student_AttendList(String strhonam_Student_Attend) { this.honam_Student_AttendList = strhonam_Student_Attend; }
        public void setweek_total_cnt(String strweek_total_c) { this.week_total_cnt = strweek_total_c; }
        public void setsugang_semester_num(String strsugang_semester_nu) { this.sugang_semester_num = strsugang_semester_nu; }
        public void setsugang_gubu(String strsugang_gub) { this.sugang_gubu = strsugang_gub; }

    }

    /**
     * One jido_student row as shown in the list: a code, a name, a professor, the five period
     * counts and the level, all kept as the strings read from SQLite.
     */
    class SFeed {
        private String sugang_code;
        private String sugang_name;
        private String professor_name;
        private String totsu;
        private String chsu;
        private String ggsu;
        private String ghsu;
        private String misu;
        private String gubun;

        /**
         * Arguments follow the column order used in listshow. The counts stay strings; getView
         * only concatenates them for display and compares gubun as text.
         */
        public SFeed(String sugang_codea, String sugang_namea, String professor_namea, String totsua,String chsua,String ggsua,String ghsua,String misua,String gubuna) {
            sugang_code = sugang_codea;
            sugang_name = sugang_namea;
            professor_name = professor_namea;
            totsu = totsua;
            chsu = chsua;
            ggsu = ggsua;
            ghsu = ghsua;
            misu = misua;
            gubun = gubuna;
        }

        public String getsugang_code() { return sugang_code; }
        public String getsugang_name() { return sugang_name; }
        public String getprofessor_name() { return professor_name; }
        public String gettotsu() { return totsu; }
        public String getchsu() { return chsu; }
        public String getggsu() { return ggsu; }
        public String getghsu() { return ghsu; }
        public String getmisu() { return misu; }
        public String getgubun() { return gubun; }

        public void setsugang_code(String sugang_codeb) { this.sugang_code = sugang_codeb; }
        public void setsugang_name(String sugang_nameb) { this.sugang_name = sugang_nameb; }
        public void setprofessor_name(String professor_nameb) { this.professor_name = professor_nameb; }
        public void settotsu(String totsub) { this.totsu = totsub; }
        public void setchsu(String chsub) { this.chsu = chsub; }
        public void setggsu(String ggsub) { this.ggsu = ggsub; }
        public void setghsu(String ghsub) { this.ghsu = ghsub; }
        public void setmisu(String misub) { this.misu = misub; }
        public void setgubun(String gubunb) { this.gubun = gubunb; }
    }

    /**
     * Built by onCreateDialog on the first showDialog of each cycle; the network callbacks dismiss
     * it through this field.
     */
    ProgressDialog dlgProgress;

    /**
     * This fetches every course's attendance, regroups it and regrades it into jido_student, then
     * redraws the list.
     */
    public void getstudenttime2() {
        // The endpoint path is appended to the base URL returned by Xidstory_main.MainURL.
        String vurl = Xidstory_main.MainURL(getApplicationContext(), "")+"e_c_new/my_attend_kind_all";
        String en_text = "";
        RequestParams params = new RequestParams();

        JSONObject jsonOb = new JSONObject();
        try {
            // The body is an empty JSON object passed through shinc.sencrypt. If that throws,
            // en_text keeps its initial value and the request is still sent.
            en_text = shinc.sencrypt(jsonOb.toString());
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        params.put("key", en_text);
        AsyncHttpClient client = new AsyncHttpClient();
        // The spinner is shown before posting, so dlgProgress is already set when either callback
        // dismisses it.
        showDialog(DEFAULT_PROGRESS_BAR);
        // Sharing the main screen's cookie store sends that session's cookies with this request.
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        // The timeout is 25000 ms; a timeout ends in onFailure like any other network error.
        client.setTimeout(25000);
        client.post(vurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] response) {
                // Both callbacks dismiss and then remove the dialog, so the next refresh gets a
                // newly built spinner from onCreateDialog.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);

                String responseStr = "";
                if (response != null) {
                    try {
                        // The body is turned into text with the platform default charset before
                        // shinc.sdecrypt; an exception there leaves responseStr empty.
                        responseStr = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // An empty responseStr, from a missing body or a failed decrypt, gets the message
                // here. The parse below then throws, and the catch skips the message so it is not
                // shown twice.
                if (responseStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());

                }
                /* 서버에서 받은 data를 꺼냅니다. */
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    JSONObject xidedu = obj.getJSONObject("xidedu");
                    String xmsg = xidedu.getString("xmsg");
                    // Only xmsg "Ok" rebuilds the table; any other value falls through with no
                    // message and leaves the table and the list unchanged.
                    if(xmsg.equals("Ok")) {
                        JSONArray ar = obj.getJSONArray("rollbook");
                        int totcnt = ar.length();

                        //데이터베이스를 연다.
                        SQLiteDatabase xiddb  =  openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);

                        //테이블을 만든다.
                        xiddb.execSQL("drop table if exists jido_student");
                        // Dropping the table first makes each refresh a full rebuild, so counts
                        // never add onto rows from an earlier refresh. The recreated schema
                        // matches what listshow reads by index.
                        xiddb.execSQL("create table if not exists jido_student("+
                                "sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
                                "sugang_dcode TEXT,"+
                                "sugang_code TEXT,"+
                                "sugang_name TEXT,"+
                                "sugang_professor_name TEXT,"+
                                "totsu TEXT,"+
                                "chsu TEXT,"+
                                "ggsu TEXT,"+
                                "ghsu TEXT,"+
                                "misu TEXT,"+
                                "gubun TEXT"+
                                ");");

                        //transcation을 시작합니다.
                        xiddb.beginTransaction();

                        List<String> chkcode = new ArrayList<String>();

                        // 주의 이상(gubun >= 2)인 과목 수
                        int chk_var_st = 0;

                        // Each array entry is one course. Its counts start at zero and are either
                        // inserted as a new group row or added into the row already stored for its
                        // group code.
                        for (int iy = 0; iy < totcnt; iy++) {
                            int chk_var_tot = 0;
                            int chk_var_st1 = 0;
                            int chk_var_st2 = 0;
                            int chk_var_st3 = 0;
                            int chk_var_st5 = 0;


                            String sugang_code = "";
                            if (ar.getJSONObject(iy).has("sugang_code")) {
                                sugang_code = ar.getJSONObject(iy).getString("sugang_code");
                            }


                            // String.split takes a regex, but "-" is literal there, so this splits
                            // at each dash; trailing empty parts are dropped from the result.
                            String[] codeparts = sugang_code.split("-");

                            // 과목 코드의 앞 네 부분으로 묶음 코드를 만든다
                            String groupcode = "";
                            // The group code is the first four dash-separated parts of the course
                            // code, so "A-B-C-D-01" and "A-B-C-D-02" both become "A-B-C-D". A code
                            // of fewer than four parts, or none, is used whole.
                            if (codeparts.length >= 4) {
                                groupcode = codeparts[0];

                                for (int ix = 1; ix < 4; ix++) {
                                    groupcode = groupcode + "-" + codeparts[ix];
                                }
                            } else {
                                groupcode = sugang_code;
                            }

                            int dd = 0;

                            for(dd=0; dd < chkcode.size(); dd++) {
                                if(!groupcode.equals(chkcode.get(dd))) {
                                } else {

                                }
                            }

                            String sugang_name = "";
                            String sugang_professor_name = "";
                            // Course name and professor come from the local roll_book_subject
                            // table, keyed by the full course code; with no match, both stay empty
                            // strings in the inserted row.
                            Cursor  c = xiddb.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[]{sugang_code});
                            c.moveToFirst();

                            if(c.getCount() > 0) {
                                sugang_name = c.getString(0);
                                sugang_professor_name = c.getString(1);
                            }

                            c.close();

                            // Periods 1 to 16 are read from the keys sugang_order_N and
                            // sugang_order_N_kind, with N written unpadded, such as sugang_order_7
                            // and sugang_order_7_kind. One course therefore adds at most 16 to the
                            // total.
                            for(int i = 1; i < 17; i ++) {
                                String komode_vals = Integer.toString(i);
                                if (i<10) {
                                    komode_vals = "0" + komode_vals;
                                }
                                komode_vals = Integer.toString(i);

                                String sugang_order_kind_vals = "";
                                String sugang_order_vals = "";

                                if (ar.getJSONObject(iy).has("sugang_order_" + Integer.toString(i) + "_kind")) {
                                    sugang_order_kind_vals = ar.getJSONObject(iy).getString("sugang_order_" + Integer.toString(i) + "_kind");
                                }

                                if (ar.getJSONObject(iy).has("sugang_order_" + Integer.toString(i))) {
                                    sugang_order_vals = ar.getJSONObject(iy).getString("sugang_order_" + Integer.toString(i));
                                }

                                if(sugang_order_vals != null) {
                                    // A period counts toward the total only when its value is
                                    // present and is neither "0" nor empty; its kind then decides
                                    // which tally it joins, if any. A kind in none of the four
                                    // lists, say "5", adds to the total alone, so the four tallies
                                    // can sum to less than the total.
                                    if (!sugang_order_vals.equals("0") && !sugang_order_vals.equals("")) {

                                        chk_var_tot = chk_var_tot + 1;
                                        if (sugang_order_kind_vals.equals("2") || sugang_order_kind_vals.equals("12") || sugang_order_kind_vals.equals("22") || sugang_order_kind_vals.equals("92")) {
                                            //출석
                                            chk_var_st1 = chk_var_st1 + 1;
                                        }

                                        if (sugang_order_kind_vals.equals("3") || sugang_order_kind_vals.equals("13") || sugang_order_kind_vals.equals("23") || sugang_order_kind_vals.equals("4") || sugang_order_kind_vals.equals("14") || sugang_order_kind_vals.equals("24")) {
                                            //지각
                                            chk_var_st2 = chk_var_st2 + 1;
                                        }

                                        // A kind of "0" counts as absent, while a sugang_order_N
                                        // value of "0" skips the period entirely; the two tests
                                        // read different keys.
                                        if (sugang_order_kind_vals.equals("0") || sugang_order_kind_vals.equals("1") || sugang_order_kind_vals.equals("11") || sugang_order_kind_vals.equals("21")) {
                                            //결석
                                            chk_var_st3 = chk_var_st3 + 1;
                                        }

                                        if (sugang_order_kind_vals.equals("NONE")) {
                                            //미출결
                                            chk_var_st5 = chk_var_st5 + 1;
                                        }
                                    }
                                }

                            }

                            // This lookup sees rows inserted earlier in the same open transaction,
                            // which is how a later course of a group finds and extends the first
                            // course's row.
                            c = xiddb.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[]{groupcode});
                            c.moveToFirst();
                            int gubun_var = 0;

                            if(c.getCount() > 0) {
                                // Counts are stored as TEXT and read back with getInt, which
                                // relies on SQLite converting the decimal strings this loop
                                // writes.
                                int myvar0 = c.getInt(0) + chk_var_tot;
                                int myvar1 = c.getInt(1) + chk_var_st1;
                                int myvar2 = c.getInt(2) + chk_var_st2;
                                int myvar3 = c.getInt(3) + chk_var_st3;
                                int myvar4 = c.getInt(4) + chk_var_st5;
                                // The level is graded on the combined absence count, the same sum
                                // as myvar3.
                                int myvar_gubun = c.getInt(3) + chk_var_st3;

                                // Only exact totals that are multiples of 15, from 15 to 150, are
                                // graded; any other total, such as 16 or 40, keeps level 0. With k
                                // = total / 15, levels 1, 2 and 3 start at k, 2k and 3k absences,
                                // and level 4 starts at total / 4 rounded up. For example, 30 + 30
                                // periods with 3 + 5 absences gives total 60 and 8 absences, which
                                // is level 2.
                                if (myvar0 == 15) {
                                    if(myvar_gubun == 1) { gubun_var = 1; }
                                    if(myvar_gubun == 2) { gubun_var = 2; }
                                    if(myvar_gubun == 3) { gubun_var = 3; }
                                    if(myvar_gubun >= 4) { gubun_var = 4; }
                                } else { if (myvar0 == 30) {
                                    if((myvar_gubun >= 2) && (myvar_gubun < 4)) { gubun_var = 1; }
                                    if((myvar_gubun >= 4) && (myvar_gubun < 6)) { gubun_var = 2; }
                                    if((myvar_gubun >= 6) && (myvar_gubun < 8)) { gubun_var = 3; }
                                    if(myvar_gubun >= 8) { gubun_var = 4; }
                                } else { if (myvar0 == 45) {
                                    if((myvar_gubun >= 3) && (myvar_gubun < 6)) { gubun_var = 1; }
                                    if((myvar_gubun >= 6) && (myvar_gubun < 9)) { gubun_var = 2; }
                                    if((myvar_gubun >= 9) && (myvar_gubun < 12)) { gubun_var = 3; }
                                    if(myvar_gubun >= 12) { gubun_var = 4; }
                                } else { if (myvar0 == 60) {
                                    if ((myvar_gubun >= 4) && (myvar_gubun < 8)) { gubun_var = 1; }
                                    if((myvar_gubun >= 8) && (myvar_gubun < 12)) { gubun_var = 2; }
                                    if((myvar_gubun >= 12) && (myvar_gubun < 15)) { gubun_var = 3; }
                                    if(myvar_gubun >= 15) { gubun_var = 4; }
                                } else { if (myvar0 == 75) {
                                    if ((myvar_gubun >= 5) && (myvar_gubun < 10)) { gubun_var = 1; }
                                    if((myvar_gubun >= 10) && (myvar_gubun < 15)) { gubun_var = 2; }
                                    if((myvar_gubun >= 15) && (myvar_gubun < 19)) { gubun_var = 3; }
                                    if(myvar_gubun >= 19) { gubun_var = 4; }
                                } else { if (myvar0 == 90) {
                                    if ((myvar_gubun >= 6) && (myvar_gubun < 12)) { gubun_var = 1; }
                                    if ((myvar_gubun >= 12) && (myvar_gubun < 18)) { gubun_var = 2; }
                                    if ((myvar_gubun >= 18) && (myvar_gubun < 23)) { gubun_var = 3; }
                                    if (myvar_gubun >= 23) { gubun_var = 4; }
                                } else { if (myvar0 == 105) {
                                    if ((myvar_gubun >= 7) && (myvar_gubun < 14)) { gubun_var = 1; }
                                    if ((myvar_gubun >= 14) && (myvar_gubun < 21)) { gubun_var = 2; }
                                    if ((myvar_gubun >= 21) && (myvar_gubun < 27)) { gubun_var = 3; }
                                    if (myvar_gubun >= 27) { gubun_var = 4; }
                                } else { if (myvar0 == 120) {
                                    if ((myvar_gubun >= 8) && (myvar_gubun < 16)) { gubun_var = 1; }
                                    if ((myvar_gubun >= 16) && (myvar_gubun < 24)) { gubun_var = 2; }
                                    if ((myvar_gubun >= 24) && (myvar_gubun < 30)) { gubun_var = 3; }
                                    if (myvar_gubun >= 30) { gubun_var = 4; }
                                } else { if (myvar0 == 135) {
                                    if ((myvar_gubun >= 9) && (myvar_gubun < 18)) { gubun_var = 1; }
                                    if ((myvar_gubun >= 18) && (myvar_gubun < 27)) { gubun_var = 2; }
                                    if ((myvar_gubun >= 27) && (myvar_gubun < 34)) { gubun_var = 3; }
                                    if (myvar_gubun >= 34) { gubun_var = 4; }
                                } else { if (myvar0 == 150) {
                                    if ((myvar_gubun >= 10) && (myvar_gubun < 20)) { gubun_var = 1; }
                                    if ((myvar_gubun >= 20) && (myvar_gubun < 30)) { gubun_var = 2; }
                                    if ((myvar_gubun >= 30) && (myvar_gubun < 38)) { gubun_var = 3; }
                                    if (myvar_gubun >= 38) { gubun_var = 4; }
                                }}}}}}}}}}

                                if(gubun_var >= 2) {
                                    chk_var_st = chk_var_st + 1;
                                }

                                // The update rewrites only the counts and the level; sugang_code,
                                // the name and the professor stay those of the group's first
                                // course.
                                xiddb.execSQL("update jido_student set totsu=?,chsu=?,ggsu=?,ghsu=?,misu=?,gubun=? where sugang_dcode=?",
                                        new Object[]{Integer.toString(myvar0), Integer.toString(myvar1), Integer.toString(myvar2), Integer.toString(myvar3), Integer.toString(myvar4), Integer.toString(gubun_var), groupcode});

                            } else {

                                // This branch runs for the first item of a group, so the level
                                // comes from this item's own counts. Only totals of 15 through 90
                                // are graded; any other total keeps level 0. The thresholds are the
                                // same as in the update branch above. For example, 60 periods with
                                // 12 absences gives level 3, and 75 periods with 10 absences gives
                                // level 2.
                                if (chk_var_tot == 15) {
                                    if (chk_var_st3 == 0) {
                                        gubun_var = 0;
                                    }
                                    if (chk_var_st3 == 1) {
                                        gubun_var = 1;
                                    }
                                    if (chk_var_st3 == 2) {
                                        gubun_var = 2;
                                    }
                                    if (chk_var_st3 == 3) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 4) {
                                        gubun_var = 4;
                                    }
                                }
                                if (chk_var_tot == 30) {
                                    if ((chk_var_st3 >= 2) && (chk_var_st3 < 4)) {
                                        gubun_var = 1;
                                    }
                                    if ((chk_var_st3 >= 4) && (chk_var_st3 < 6)) {
                                        gubun_var = 2;
                                    }
                                    if ((chk_var_st3 >= 6) && (chk_var_st3 < 8)) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 8) {
                                        gubun_var = 4;
                                    }
                                }
                                if (chk_var_tot == 45) {
                                    if ((chk_var_st3 >= 3) && (chk_var_st3 < 6)) {
                                        gubun_var = 1;
                                    }
                                    if ((chk_var_st3 >= 6) && (chk_var_st3 < 9)) {
                                        gubun_var = 2;
                                    }
                                    if ((chk_var_st3 >= 9) && (chk_var_st3 < 12)) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 12) {
                                        gubun_var = 4;
                                    }
                                }
                                if (chk_var_tot == 60) {
                                    if ((chk_var_st3 >= 4) && (chk_var_st3 < 8)) {
                                        gubun_var = 1;
                                    }
                                    if ((chk_var_st3 >= 8) && (chk_var_st3 < 12)) {
                                        gubun_var = 2;
                                    }
                                    if ((chk_var_st3 >= 12) && (chk_var_st3 < 15)) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 15) {
                                        gubun_var = 4;
                                    }
                                }
                                if (chk_var_tot == 75) {
                                    if ((chk_var_st3 >= 5) && (chk_var_st3 < 10)) {
                                        gubun_var = 1;
                                    }
                                    if ((chk_var_st3 >= 10) && (chk_var_st3 < 15)) {
                                        gubun_var = 2;
                                    }
                                    if ((chk_var_st3 >= 15) && (chk_var_st3 < 19)) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 19) {
                                        gubun_var = 4;
                                    }
                                }
                                if (chk_var_tot == 90) {
                                    if ((chk_var_st3 >= 6) && (chk_var_st3 < 12)) {
                                        gubun_var = 1;
                                    }
                                    if ((chk_var_st3 >= 12) && (chk_var_st3 < 18)) {
                                        gubun_var = 2;
                                    }
                                    if ((chk_var_st3 >= 18) && (chk_var_st3 < 23)) {
                                        gubun_var = 3;
                                    }
                                    if (chk_var_st3 >= 23) {
                                        gubun_var = 4;
                                    }
                                }

                                if(gubun_var >= 2) {
                                    chk_var_st = chk_var_st + 1;
                                }

                                // A new group row stores the group code plus this course's own
                                // code, name, professor and counts, with each count written as a
                                // decimal string.
                                xiddb.execSQL("insert into jido_student(" +
                                        "sugang_dcode," +
                                        "sugang_code," +
                                        "sugang_name," +
                                        "sugang_professor_name," +
                                        "totsu," +
                                        "chsu," +
                                        "ggsu," +
                                        "ghsu," +
                                        "misu," +
                                        "gubun" +
                                        ") values(?,?,?,?,?,?,?,?,?,?);",
                                        new Object[]{
                                                groupcode,
                                                sugang_code,
                                                sugang_name,
                                                sugang_professor_name,
                                                Integer.toString(chk_var_tot),
                                                Integer.toString(chk_var_st1),
                                                Integer.toString(chk_var_st2),
                                                Integer.toString(chk_var_st3),
                                                Integer.toString(chk_var_st5),
                                                Integer.toString(gubun_var)
                                        });
                            }

                            // Closes the jido_student lookup cursor; the roll_book_subject cursor
                            // was closed before c was reused.
                            c.close();

                        }

                        //transcation을 종료합니다.

                        xiddb.setTransactionSuccessful();
                        // Marking success before endTransaction commits all the inserts and
                        // updates together. The drop and create ran before beginTransaction and
                        // are not part of it.
                        xiddb.endTransaction();
                        xiddb.close();

                        // The redraw runs after this connection is closed, because listshow opens
                        // its own connection to the same database.
                        listshow();
                    }

                } catch (JSONException e) {
                    // An empty string already showed the message above.
                    if (!responseStr.equals("")) {
                        toastshow(getText(R.string.all_message1).toString());
                    }
                }
            }
            @Override
            public void onFailure(int Statuscode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network errors and error statuses land here; the table and the list are left as
                // they were.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);

                toastshow(getText(R.string.all_message1).toString());
            }
        });
    }

    /**
     * Returns false when the mobile or the Wi-Fi network reports CONNECTED. It returns true, after
     * showing the chmsg_str4 message, when neither does, and any exception also yields false.
     */
    public boolean get_internet() {
        boolean chknum = true;
        try {
            ConnectivityManager ConnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The mobile state is checked only when the device reports mobile network info with a
            // state; otherwise only Wi-Fi decides the result.
            if ((ConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (ConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)) {
                if ((ConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (ConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    chknum = false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                }
            } else {
                if ((ConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    chknum = false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                }
            }
        } catch(Exception e) {
            chknum = false;
        }
        return chknum;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            // The spinner is indeterminate and cancelable. Cancelling only hides it, while the
            // request keeps running and its callback still runs.
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so a view using this listener still gets
        // its normal touch handling.
        return false;
    }

}
