package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

    kisa shinc;
    static String gubun;
    static ArrayList<Feed_Sangse> m_orders;
    static ArrayList<Feed_Sangse> m_ordersc;
    static boolean []  checkchildpv;
    static TextView sutext;
    static LinearLayout allline,memoline;

    static String [][] rnolist=null, rdatelist=null, rstimelist=null, retimelist=null;

    ProgressDialog dlgProgress;

    static String [] srno;
    static String [] sclasslist;

    String[] mSections ;


    static ExpandableListView mylistview;

    public void sendmchk(final String [] drnoList,String drid,String dstatus){
        if (get_internet()==true) return;

        showDialog(1);

        JSONArray chklist = new JSONArray();

        // drnoList must hold at least one element, or this throws before anything is sent. The
        // loop appends the rest in order.
        chklist.put(drnoList[0]);
        for (int i = 1; i < drnoList.length; i++){
            chklist.put(drnoList[i]);
        }

        String gubun2="";
        // Any gubun containing "season_" posts to the season variant of the endpoint. All other
        // values use the plain one.
        if(gubun.indexOf("season_")==-1){
            gubun2="";
        }else{
            gubun2 = "season_";
        }

        String URL = Xidstory_main.MainURL(getApplicationContext(),"")+gubun2 +"sendmchk2";

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();

        try {
            obj.put("drnoList", chklist);
            obj.put("drid", drid);
            obj.put("dstatus",dstatus);
            obj.put("dsayu","0");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // If encryption throws, an empty "key" is still posted.
        String dsaveper = "";
        try {
            dsaveper = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", dsaveper);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        client.post(URL, params, new AsyncHttpResponseHandler() {

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On any HTTP failure or timeout, the activity is closed after the toast.
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = "";
                if (responseBody != null) {
                    try {
                        str = new String(responseBody);
                        str=shinc.sdecrypt(str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                }

                // An empty or undecryptable body only shows the toast. The JSONObject parse below
                // then throws and is logged, so no list refresh happens.
                if(str.equals("")) toastshow(getText(R.string.all_message1).toString());

                try {
                    JSONObject json = new JSONObject(str);

                    JSONObject json_xidedu = json.getJSONObject("xidedu");
                    String chkstr = json_xidedu.getString("xmsg");

                    if (chkstr.toString().equals("NoLogin")) {

                        // The NoLogin message is throttled to once per 10 seconds, shared through
                        // Xidstory_main.logouttime. Inside that window it falls through. It still
                        // refreshes nothing, because xmsg is not "Ok".
                        long nowtime= System.currentTimeMillis();
                        if(nowtime-Xidstory_main.logouttime>10000) {
                            Xidstory_main.logouttime=System.currentTimeMillis();
                            toastshow(getText(R.string.all_message4).toString());
                            return;
                        }
                    }

                    if (chkstr.toString().equals("Ok")) {

                        // The list is rebuilt according to gubun. Students (studentgubun 1) get
                        // the student view of "indi". An unknown gubun refreshes nothing.
                        if(gubun.equals("week")||gubun.equals("season_week"))
                            listshowweeknew();
                        else if(gubun.equals("indi")||gubun.equals("season_indi")){
                            if (Xidstory_main.studentgubun == 1) { // 학생일때
                                listshowindi_stu();
                            } else {
                                listshowindi();
                            }
                        }
                        else if(gubun.equals("chkch")||gubun.equals("season_chkch"))
                            listshowchkch();
                        else if(gubun.equals("indistu"))
                            listshowindi();
                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }
        });

    }

    public void getclasstime2(){
        if (get_internet() == true) return;


        String URL = Xidstory_main.MainURL(getApplicationContext(),"")+"classtime2";

        RequestParams params = new RequestParams();

        JSONObject obj = new JSONObject();

        try {
            // sclasslist must be non-empty. {"A","B"} is sent as "A,B". Each name must also appear
            // as a key in the response, or getJSONArray throws.
            String sclass=sclasslist[0];
            for(int i=1;i<sclasslist.length;i++){
                sclass+=","+sclasslist[i];
            }
            obj.put("dclass",sclass);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        String dsaveper = "";
        try {
            dsaveper = shinc.sencrypt(obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", dsaveper);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.myCookieStoremain);

        client.setTimeout(25000);

        // This endpoint has no season prefix, unlike sendmchk.
        client.post(URL, params, new AsyncHttpResponseHandler() {

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String str = "";
                if (responseBody != null) {
                    try {
                        str = new String(responseBody);
                        str=shinc.sdecrypt(str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                }

                if(str.equals("")) toastshow(getText(R.string.all_message1).toString());

                try {
                    JSONObject json = new JSONObject(str);

                    JSONObject json_xidedu = json.getJSONObject("xidedu");
                    String chkstr = json_xidedu.getString("xmsg");

                    if (chkstr.toString().equals("NoLogin")) {

                        long nowtime= System.currentTimeMillis();
                        // Same 10-second throttle as in sendmchk, but here it opens the login
                        // screen in "prelogin" mode. It does not return, so an "Ok" check still
                        // follows.
                        if(nowtime-Xidstory_main.logouttime>10000) {
                            Xidstory_main.logouttime=System.currentTimeMillis();

                            Intent intent00 = new Intent(getApplicationContext(), loginActivity.class);
                            intent00.putExtra("mode", "prelogin");
                            startActivity(intent00);
                        }
                    }

                    if (chkstr.toString().equals("Ok")) {
                        json = json.getJSONObject("rollbooksang");

                        // These rows of 20 are placeholders. Each row is replaced below by an
                        // array sized to that class's entry count.
                        rnolist=new String[sclasslist.length][20];
                        rdatelist=new String[sclasslist.length][20];
                        rstimelist=new String[sclasslist.length][20];
                        retimelist=new String[sclasslist.length][20];

                        for(int i=0;i<sclasslist.length;i++) {

                            JSONArray json_classlist = json.getJSONArray(sclasslist[i]);

                            String[] rnolist1 = new String[json_classlist.length()];
                            String[] rdatelist1 = new String[json_classlist.length()];
                            String[] rstimelist1 = new String[json_classlist.length()];
                            String[] retimelist1 = new String[json_classlist.length()];

                            // entries are placed by their 1-based "sugang_order"
                            for (int j = 0; j < json_classlist.length(); j++) {
                                // Each entry is stored at its 1-based "sugang_order" minus one, so
                                // order 3 lands at index 2. An order below 1 or above the entry
                                // count throws ArrayIndexOutOfBoundsException, and a non-numeric
                                // one throws NumberFormatException. The JSONException handler
                                // catches neither. Orders missing from the sequence leave null
                                // slots.
                                rnolist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("sugang_week_info_num");
                                rdatelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = Xidstory_main.maindatechk(json_classlist.getJSONObject(j).getString("rdate"));
                                rstimelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("rstime");
                                retimelist1[Integer.parseInt(json_classlist.getJSONObject(j).getString("sugang_order")) - 1] = json_classlist.getJSONObject(j).getString("retime");
                            }

                            rnolist[i] = rnolist1;
                            rdatelist[i] = rdatelist1;
                            rstimelist[i] = rstimelist1;
                            retimelist[i] = retimelist1;
                        }

                        Intent intent=getIntent();
                        Bundle extras=intent.getExtras();

                        if(gubun.equals("week")||gubun.equals("season_week"))
                            listshowweeknew();
                        else if(gubun.equals("indi")||gubun.equals("season_indi")){
                            if (Xidstory_main.studentgubun == 1) { // 학생일때
                                listshowindi_stu();
                            } else {
                                listshowindi();
                                // The memo line is shown only on this path, for a non-student
                                // "indi" view. The refresh in sendmchk leaves it as it was.
                                memoline.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(gubun.equals("chkch")||gubun.equals("season_chkch")) {
                            // srno is taken from the launching intent only for the "chkch" modes,
                            // before that list is built.
                            sangsenew.srno = extras.getStringArray("srno");
                            listshowchkch();
                        }
                        else if(gubun.equals("indistu"))
                            listshowindi();
                    }

                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }
        });

    }

    /**
     * Dialog id 1 is a cancelable spinner, so the user can dismiss it while a request is in
     * flight.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage("잠시만 기다려 주세요...");
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;

            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * The result is inverted relative to the name. It returns true when neither mobile nor Wi-Fi
     * is connected, after showing a toast, and callers abort on true. Any exception returns false,
     * so the request still proceeds.
     */
    public boolean get_internet() {

        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Some devices have no mobile network. In that case only Wi-Fi is checked below.
            if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        .getState() != null) {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        .getState() == NetworkInfo.State.CONNECTED
                        || manager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }

            } else {
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState() == NetworkInfo.State.CONNECTED)
                    return false;
                else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception ex) {

            // Failing open here means a missing connectivity service never blocks the request.
            return false;
        }
    }

    /**
     * Matches are substrings, and later checks overwrite earlier ones. A string matching both sets
     * returns 2. No match returns 0.
     */
    public int gethonamdchk(String class1) {
        int chk = 0;

        if (class1.indexOf("2015-1-R80-3-01-140794") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140794") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140785") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140785") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140784") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140784") != -1) chk = 1;

        if (class1.indexOf("2015-1-R80-3-01-140820") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140820") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-01-140790") != -1) chk = 1;
        if (class1.indexOf("2015-1-R80-3-02-140790") != -1) chk = 1;

        if (class1.indexOf("2015-1-R80-4-01-140919") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-140919") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-141066") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-141066") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-140826") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-140826") != -1) chk = 2;

        if (class1.indexOf("2015-1-R80-4-01-141069") != -1) chk = 2;
        if (class1.indexOf("2015-1-R80-4-02-141069") != -1) chk = 2;

        return chk;
    }

    /**
     * The bottom bar is visible only while at least one child is checked. Its label shows the
     * count, for example "3건 ".
     */
    void chkbline() {
        int count1 = 0;
        for (int i = 0; i < checkchildpv.length; i++) {
            if (checkchildpv[i]) {
                count1++;
            }
        }

        if (count1 > 0) allline.setVisibility(View.VISIBLE);
        else allline.setVisibility(View.GONE);

        sutext.setText(Integer.toString(count1) + "건 ");
    }

    /**
     * Holds 1 for expanded and 0 for collapsed, per group. The listeners ignore events until this
     * array exists, and it must be at least as long as the group count.
     */
    private int[] groupStatus;

    private void setListEvent() {
        mylistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {

                if (groupStatus != null) {
                    groupStatus[groupPosition] = 1;
                }
            }
        });

        // 지정 그룹을 닫을 때 호출되는 메서드
        mylistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(final int groupPosition) {

                if (groupStatus != null) {
                    groupStatus[groupPosition] = 0;
                }
            }
        });
    }

    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        Context ctx;

        public MyExpandableListAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are stored child-major in m_ordersc: index = group + groupCount * child.
            // With 3 groups, child 1 of group 2 is index 2 + 3*1 = 5.
            return m_ordersc.get(groupPosition+m_orders.size()* childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports the same child count. Because this is integer division, entries
            // beyond a whole multiple of the group count are never shown. The framework only asks
            // for existing groups, so m_orders is non-empty here.
            return m_ordersc.size()/m_orders.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return m_orders.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return m_orders.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * A recycled view is reused as is. The caller must therefore reset every visibility and
         * text it depends on, as getChildView does.
         */
        public View getConvertView(View convertView,int item)
        {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(item, null);
            }

            return v;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) { // 자식
            convertView =(View) getConvertView(convertView,R.layout.sangse_list_group);
           final Feed_Sangse order = m_ordersc.get(groupPosition+m_orders.size()*childPosition);
            TextView eachk = (TextView)convertView.findViewById(R.id.test1);
            TextView rdate = (TextView)convertView.findViewById(R.id.test);
            final TextView scount = (TextView)convertView.findViewById(R.id.count1);
            final CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.check1);
            final TextView noticestr= (TextView)convertView.findViewById(R.id.noticestr);

            LinearLayout etcline= (LinearLayout)convertView.findViewById(R.id.etcline);

            // Rows are recycled, so enabled state and visibility are reset on every bind before
            // the mode-specific branches run.
            checkbox.setEnabled(true);

            noticestr.setVisibility(View.GONE);

            if(gubun.equals("season_week")||gubun.equals("season_indi")||gubun.equals("season_chkch")||gubun.equals("chkch")||gubun.equals("indi")||gubun.equals("week")) {
                // A "?" or "×" marker means the session is not a normal one. Count, details and
                // checkbox are all hidden and only the label shows.
                if(order.noticestr.equals("?")==true||order.noticestr.equals("×")==true){
                    noticestr.setText(order.noticestr.equals("?")==true?"교강":"결강");
                    scount.setVisibility(View.GONE);
                    etcline.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                }else{
                    checkbox.setEnabled(true);
                    checkbox.setVisibility(View.VISIBLE);
                    etcline.setVisibility(View.VISIBLE);
                }
                noticestr.setVisibility(View.VISIBLE);
            }

            etcline.setEnabled(false);
            String drid = "";
            try {
                // The stored id is decrypted on each bind. If that fails, drid stays empty and
                // matches no non-empty numstr.
                drid = shinc.sdecrypt(Xidstory_main.mainpasschk(Xidstory_main.getpreferences(getApplicationContext(), "maindrid")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An unprocessed entry without a lecture title is flagged in red. Its checkbox is
            // offered only when the entry's numstr equals the logged-in id.
            if(order.datestr.indexOf("미처리")!=-1 && order.eachstr.indexOf("강의타이틀")==-1){
                    eachk.setText(order.eachk + " | 작성요망");
                    eachk.setTextColor(Color.RED);

                    if (drid.equals(order.numstr)) {
                        checkbox.setVisibility(View.VISIBLE);
                    } else {
                        checkbox.setVisibility(View.GONE);
                    }
            }else{
                eachk.setText(order.eachk);
                eachk.setTextColor(Color.BLACK);

                // Dates longer than 8 characters show only their first 7. Dates of 8 or fewer show
                // in full.
                if(order.datestr.length()>8)
                    rdate.setText(order.datestr.substring(0,7));
                else
                    rdate.setText(order.datestr);
                scount.setText(order.numstr);

                checkbox.setChecked(checkchildpv[(childPosition +1)*(groupPosition+1)-1]);
                final int editchk=editchk(order.numstr);
                if(editchk==0){
                    checkbox.setVisibility(View.VISIBLE);
                }else{
                    checkbox.setVisibility(View.GONE);
                }

                checkbox.setOnTouchListener(
                        new View.OnTouchListener()
                        {

                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                // Returning true consumes the touch, so the checkbox cannot be
                                // toggled while editchk is 1.
                                if(editchk==1)
                                    return(true); // Disables the CheckBox.
                                else
                                    return(false); // Allows the CheckBox to change state.
                            }

                        });
                checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton v, boolean b) {

                        int pv = 0;

                        for (int i = 0; i < m_ordersc.size(); i++) {

                            if (m_ordersc.get(i) != null) {
                                if (pv == 0) {
                                    if (v == checkbox) {
                                        checkchildpv[i] = b;
                                        pv = 1;
                                    }
                                }

                            }
                        }

                        chkbline();
                    }
                });
            }


            return convertView;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            Feed_Sangse order = (Feed_Sangse) m_orders.get(groupPosition);
            // A fresh view is inflated for every group instead of reusing convertView. Visibility
            // set for one gubun therefore never carries over to another row.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.indi_list_group, null);
            TextView subject = (TextView)convertView.findViewById(R.id.subject);
            subject.setText(order.numstr+"  |  "+order.datestr);

            TextView count_title = (TextView)convertView.findViewById(R.id.count_title);

            if(gubun.equals("season_week")||gubun.equals("season_indi")) {
                if (order.datestr.indexOf("미처리") == -1) {
                    count_title.setVisibility(View.VISIBLE);
                }else{
                    count_title.setVisibility(View.GONE);
                }

            }else{
                count_title.setVisibility(View.VISIBLE);
            }

            // The activity's onTouch returns false, so the click below still fires.
            count_title.setOnTouchListener(sangsenew.this);
            count_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the count title toggles the group, mirroring the list's own expand
                    // and collapse.
                    if(mylistview.isGroupExpanded(groupPosition)) mylistview.collapseGroup(groupPosition);
                    else mylistview.expandGroup(groupPosition);
                }
            });

            TextView subject_edit = (TextView)convertView.findViewById(R.id.subject_edit);
            String noticestr = "-",eachk = order.eachk;
            TextView daycount=(TextView)convertView.findViewById(R.id.daycount);
            if(gubun.equals("season_indi")||gubun.equals("indi")) {

                // The "×" and "?" markers get fixed labels. Longer notice text is shown verbatim.
                // Any other single-character marker is not labelled, but is still appended to
                // eachk below if non-empty.
                if (order.noticestr.equals("×")) {
                    noticestr = getText(R.string.imch_str1).toString();
                    subject_edit.setText(noticestr);
                    subject_edit.setVisibility(View.VISIBLE);
                }else if(order.noticestr.equals("?")) {
                    noticestr = "교강";

                    subject_edit.setText(noticestr);
                    subject_edit.setVisibility(View.VISIBLE);
                } else if (order.noticestr.length() > 1) {
                    noticestr = order.noticestr;
                    subject_edit.setText(noticestr);
                    subject_edit.setVisibility(View.VISIBLE);
                }

                if (!order.noticestr.equals("")) {
                    eachk = eachk + " (" + order.noticestr + ")";
                }
            }else{
                subject_edit.setVisibility(View.GONE);
            }
            TextView subject_eachk = (TextView)convertView.findViewById(R.id.subject_eachk);
            subject_eachk.setText(eachk);

            TextView student = (TextView)convertView.findViewById(R.id.student);

            String drid = "";
            try {
                drid = shinc.sdecrypt(Xidstory_main.mainpasschk(Xidstory_main.getpreferences(getApplicationContext(), "maindrid")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(gubun.equals("season_week")||gubun.equals("season_indi")) {

                student.setText("과목번호 : "+order.numstr);
                student.setVisibility(View.VISIBLE);
                student.setTextColor(Color.BLACK);
                subject_edit.setVisibility(View.GONE);
                // For unprocessed season entries, chk_complete 0 means the subject is locally
                // marked editable. Otherwise the row tells the user which id can edit it, and
                // keeps the group collapsed.
                if(order.datestr.indexOf("미처리")!=-1) {
                        if (chk_complete(order.numstr) == 0) {
                            subject.setText(order.numstr + "  |  " + order.datestr);
                            subject_eachk.setText(order.eachk);
                            subject_eachk.setTextColor(Color.BLACK);

                            if (mylistview.isGroupExpanded(groupPosition))
                                mylistview.collapseGroup(groupPosition);
                            else
                                mylistview.expandGroup(groupPosition);

                            subject_edit.setText(getText(R.string.allinfo_new_chk1).toString());
                            subject_edit.setVisibility(View.VISIBLE);
                        }else{
                            subject_edit.setVisibility(View.GONE);
                            eachk="'"+drid+"'님으로 접속시 출석부 수정이 가능합니다.";
                            subject_eachk.setText(eachk);
                            subject_eachk.setTextColor(Color.RED);
                            mylistview.collapseGroup(groupPosition);
                        }
                    count_title.setVisibility(View.GONE);
                }
            }else{
                subject_edit.setVisibility(View.GONE);
            }

            if(gubun.equals("indi")||gubun.equals("season_indi")){
                // Students see the professor in place of the subject line, and the count title is
                // hidden.
                if(Xidstory_main.studentgubun==1){
                    subject.setVisibility(View.GONE);
                    student.setText("교수명 : "+order.numstr);
                    student.setVisibility(View.VISIBLE);
                    count_title.setVisibility(View.GONE);
                    daycount.setText(getText(R.string.imch_str3).toString());
                }else{
                    if(!order.eachstr.equals("-")) {
                        subject_eachk.setText(order.eachk);
                        subject_eachk.setTextColor(Color.RED);
                    }

                    daycount.setText(getText(R.string.imch_str2).toString());
                }
            }else {
                student.setVisibility(View.GONE);
            }

            if(gubun.equals("week")){
                if(order.datestr.indexOf("미처리")!=-1){
                    // "작성요망" is appended only when the subject is not locally marked editable.
                    if(chk_complete(order.numstr)==1) {
                        subject_eachk.setText(order.eachk + " | 작성요망");
                    }
                    subject_eachk.setTextColor(Color.RED);
                        daycount.setVisibility(View.VISIBLE);
                    count_title.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        public Object[] getSections() {
            return mSections;
        }
    }

    /**
     * Returns 0 only when a roll_book_subject row for scode exists with sedit "1". A missing row,
     * or any other value, returns 1. Only the first matching row is read.
     */
    public int chk_complete(String numstr){
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        // String.valueOf on a null numstr yields the text "null", so the query finds no row and
        // returns 1.
        Cursor c = db.rawQuery("select sedit from roll_book_subject where scode=?", new String[]{String.valueOf(numstr)});
        c.moveToFirst();
        int returnnum=1;
        // Guards getString, because moveToFirst on an empty cursor leaves it with no current row.
        if(c.getCount()<=0);
        else{
            String dkind1 = c.getString(0);
            if(dkind1.equals("1")) returnnum=0;
            else returnnum=1;
        }
        c.close();

        db.close();
        return returnnum;
    }

    public int editchk(String scode){
        int editchk=1;

        return editchk;
    }

    /**
     * Returning false leaves the touch unconsumed, so click handling on the same view still runs.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
