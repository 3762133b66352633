package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expandable attendance list for one or more classes, loaded from the server into a temporary
 * SQLite table and then grouped and filtered by uid.
 */
public class sangsenew extends Activity implements View.OnTouchListener{
	
	private int[] groupStatus;
	static boolean[] checkpv;
	static boolean[] checkchildpv;
	
	static ExpandableListView mylistview;
	static int listpos=0;
	
	static MyExpandableListAdapter m_adapter_sangse;
	static ArrayList<Feed_Sangse> m_orders; 
	static ArrayList<Feed_Sangse> m_ordersc; 
	
	static LinearLayout searchcholine;
	
	static String defaulttext="";
	
	ProgressDialog dlgProgress;
	
	static int reloadchk=0; 
	
	static String gubun; 
	static String uid;
	static TextView maintext2; 
	static TextView inditext;  
	static String[] sclasslist; 
	
	kisa shinc;
  
	public void listshowchkch()
	{
		
		if(get_internet()){
			return;
		}
		
		// Sets the header from uid, and defaulttext keeps it for later status lines. Any other uid
		// leaves both unchanged.
		if(uid.equals("0")){
	      	maintext2.setText("> "+getText(R.string.sangse_string3).toString());
	      	defaulttext="> "+getText(R.string.sangse_string3).toString();
		}
        else if(uid.equals("1")){
        	maintext2.setText("> "+getText(R.string.sangse_string4).toString()); 
        	defaulttext="> "+getText(R.string.sangse_string4).toString();
        }
        else if(uid.equals("2")){
        	maintext2.setText("> "+getText(R.string.sangse_string5).toString());
        	defaulttext="> "+getText(R.string.sangse_string5).toString();
        }
		
		
		
		String mchk_url="";
		
		int semline=-1;
		semline=gubun.indexOf("season_");
		if(semline!=-1){
			mchk_url="season_"; 
		}
		
		// A "season_" prefix is added to the endpoint whenever gubun contains "season_".
		final String url=Xidstory_main.MainURL(getApplicationContext(),"")+mchk_url+"classhk2";

		
		final JSONArray jarr=new JSONArray();
		// sclasslist must hold at least one class number. Index 0 is read directly here and again
		// in the first query.
		jarr.put(sclasslist[0]);
		
		for(int i=1;i<sclasslist.length;i++)
        {
			jarr.put(sclasslist[i]);
        }
		
		JSONObject obj=new JSONObject();
		try {
			obj.put("drnoList", jarr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		RequestParams params = new RequestParams();
		String enkey="";
		try {                                                 
			// The JSON payload is sent encrypted as the single "key" parameter. If encryption
			// throws, an empty key is posted.
			enkey=shinc.sencrypt(obj.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("key",enkey);
		
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.setSSLSocketFactory(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.getSocketFactory());
		} catch (Exception e) {                                                                                                     
			e.printStackTrace();
		}                                                                                               

		// Shares the main cookie store so the server session carries over.
		client.setCookieStore(Xidstory_main.myCookieStoremain);                            
		client.setTimeout(25000);
		
		client.post(url, params, new AsyncHttpResponseHandler() { 
            @Override 
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] arg2) {
            
            // The progress dialog is closed before the response is handled, whatever its outcome.
            if(dlgProgress!=null){
        		if(dlgProgress.isShowing()){
        			dlgProgress.dismiss();
        			removeDialog(1);
        		}
        	}
            
          String reatxt="";
          if(arg2!=null)
          try {
        	  reatxt=shinc.sdecrypt(new String(arg2));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
			  // An empty body shows the error toast, but parsing still runs. new JSONObject("")
			  // then throws and ends up in the JSONException handler.
			  if(reatxt.equals(""))
		    		toastshow(getText(R.string.all_message1).toString()); 
            
             try { 
            	 
            	 JSONObject jObj=new JSONObject(reatxt);
            	 		jObj=jObj.getJSONObject("xidedu");
            	 String resultmsg=jObj.getString("xmsg");
            	 
            	 if (resultmsg.toString().equals("NoLogin")){
              		 // NoLogin opens the login screen at most once per 10 seconds, so parallel
              		 // responses do not stack several login activities.
              		 if (System.currentTimeMillis()-Xidstory_main.logouttime>10000)
              		 {
              			 Xidstory_main.logouttime=System.currentTimeMillis(); 
              			 Intent intent=new Intent(getApplicationContext(),loginActivity.class);
              			 intent.putExtra("mode", "prelogin");
              			 startActivity(intent); 
              		 }
              	 }
            	 
            	 if(resultmsg.toString().equals("Ok")){
            		   
            		 m_orders = new ArrayList<Feed_Sangse>(1);
        			 if (m_orders != null) {
        			    m_orders.clear();
        			 }
        			 m_ordersc = new ArrayList<Feed_Sangse>(1);
        			 if (m_ordersc != null) {
        			    m_ordersc.clear();
        			 }
        			 
            		SQLiteDatabase usedb;  
            		usedb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            		
            		// imsi_user is a scratch table, rebuilt from each response and dropped again
            		// before commit.
            		usedb.execSQL("drop table if exists imsi_user");

            		usedb.execSQL("create table if not exists imsi_user("
            				+"sun INTEGER PRIMARY KEY AUTOINCREMENT,"
            				+"sugang_week_info_num TEXT,"
            				+"sugang_student_id TEXT,"
            				+"sugang_student_name TEXT,"
            				+"sugang_attend_kind TEXT,"
            				+"sugang_attend_memo TEXT,"
            				
            				+"dept TEXT,"  
            				+"grade TEXT,"  
            				+"etcinfo TEXT"
            				+");");
            		
            		
            		usedb.beginTransaction(); 
            		
            		JSONObject jobj2;
    				jobj2=jObj.getJSONObject("rollbooksang"); 
                    
            		int jobji=0;
            		
             		JSONArray jarr2sang;

					for(int slarr=0;slarr<sclasslist.length;slarr++) 
		    		{
        				// Every class number must appear as a key under rollbooksang. A missing
        				// key throws JSONException, which is only logged, and the list is not
        				// refreshed.
        				jarr2sang =jobj2.getJSONArray(sclasslist[slarr]);
        			
                        int liie=jarr2sang.length();
                        jobji=0;
                        String imsiss="";
        			while(jobji<liie)  
        				{	
        					
        					//etc_info_2 , etc_info_3
        					String ectinfo2="";
        					String ectinfo3="";
        					if(jarr2sang.getJSONObject(jobji).has("etc_info_2"))
        					{		ectinfo2=jarr2sang.getJSONObject(jobji).getString("etc_info_2").replaceAll("null", "");}
        					if(jarr2sang.getJSONObject(jobji).has("etc_info_3"))
        					{		ectinfo3=jarr2sang.getJSONObject(jobji).getString("etc_info_3").replaceAll("null", "");}
        					
        					
        					imsiss=jarr2sang.getJSONObject(jobji).getString("sugang_attend_memo");
        					// Single quotes become backticks before the memo is stored.
        					imsiss=imsiss.replaceAll("'", "`");                                                       
        					// A JSON null arrives as the text "null". Every occurrence of that
        					// text is removed, not only a whole-value null.
        					imsiss=imsiss.replaceAll("null", "");
        					
        					if(imsiss.length()>0){
        						imsiss=imsiss+"\n"+ectinfo2+" - "+ectinfo3;
        					}
        					else{
        						imsiss=ectinfo2+" - "+ectinfo3;
        					}
        					
        					//null 이면 '' 공백일때는, " - " 로 들어옴
        					if(imsiss.equals(" - "))
        					{
        					
        						imsiss="";
        					}
        						
							// The memo is URL-encoded before storage and decoded again when it is
							// read back, so newlines and spaces survive the round trip.
							imsiss=URLEncoder.encode(imsiss,"UTF-8");

        					usedb.execSQL("insert into imsi_user(sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo) values(?,?,?,?,?,?,?,?);",
        							new Object[]{jarr2sang.getJSONObject(jobji).getString("sugang_week_info_num"),jarr2sang.getJSONObject(jobji).getString("sugang_student_id"),jarr2sang.getJSONObject(jobji).getString("sugang_student_name"),jarr2sang.getJSONObject(jobji).getString("sugang_attend_kind"),imsiss,jarr2sang.getJSONObject(jobji).getString("sugang_department_name").replaceAll("null", ""),jarr2sang.getJSONObject(jobji).getString("sugang_grade").replaceAll("null", ""),jarr2sang.getJSONObject(jobji).getString("etc_info_1").replaceAll("null", "")});
        					jobji++;
        				}

                    String sortstr="sugang_student_id"; 
                    
        			if(Xidstory_main.sortkey.equals("1")) searchcholine.setVisibility(View.GONE);
        			else {
        				searchcholine.setVisibility(View.VISIBLE);
        				sortstr="sugang_student_name,sugang_student_id";
        			}

					searchcholine.setVisibility(View.GONE); 

        				Cursor sangsessql=usedb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by "+sortstr,new String[]{sclasslist[0]});
        				sangsessql.moveToFirst();
        			
        				// Both cursors advance together, indexed by the first class's row count.
        				// So each class must list the same students in the same sort order for the
        				// rows to line up.
        				Cursor sql2ss=usedb.rawQuery("select sugang_week_info_num,sugang_student_id,sugang_student_name,sugang_attend_kind,sugang_attend_memo,dept,grade,etcinfo from imsi_user where sugang_week_info_num=? order by "+sortstr,new String[]{sclasslist[slarr]});
        				sql2ss.moveToFirst();
        			
        				// A class is skipped when either query returns no rows.
        				if((sangsessql.getCount()<=0) || (sql2ss.getCount()<=0)){
        					sql2ss.close();
        					sangsessql.close();
        					continue;
        				}
        			
        				String dstrs2="";
       	            	 String dstrs="";           	            	 
        				
        				for(int ss=0;ss<sangsessql.getCount();ss++) 
		    			{
        					dstrs="";
        					dstrs2="";
        						  
        					Cursor kkk3=usedb.rawQuery("select rstime,retime,rdate from classtime2 where sugang_week_info_num=?",new String[]{sql2ss.getString(0)});
        					kkk3.moveToFirst();
        								    								     
        				      if(kkk3.getCount()>0){
     		        				 
     		        				 // The time fields are split into hours and minutes, so "0930"
     		        				 // and "1045" give "09:30 ~ 10:45". rdate must have at least 8
     		        				 // characters, with characters 4–6 used as the month and 6–8
     		        				 // as the day.
     		        				 dstrs=kkk3.getString(0).substring(0, 2)+":"+kkk3.getString(0).substring(2, 4)+" ~ "+kkk3.getString(1).substring(0,2)+":"+kkk3.getString(1).substring(2, 4);
     		        				 dstrs2=kkk3.getString(2).substring(4,6)+"월"+kkk3.getString(2).substring(6, 8)+"일";

     		        		  }
        					 kkk3.close();
     		        	  
        					  String okkk=URLDecoder.decode(sql2ss.getString(4),"UTF-8");
        	           				  		
        	          				  Feed_Sangse feeda = new Feed_Sangse(sql2ss.getString(0),sql2ss.getString(1),sql2ss.getString(2)+" ("+sql2ss.getString(1)+")",sql2ss.getString(3),okkk,sql2ss.getString(5),sql2ss.getString(6),sql2ss.getString(7),"0",dstrs,dstrs2,"0");
        	          				  	
        			      		      Feed_Sangse feeda2 = new Feed_Sangse(sql2ss.getString(0),sql2ss.getString(1),sql2ss.getString(2)+" ("+sql2ss.getString(1)+")",sql2ss.getString(3),okkk,sql2ss.getString(5),sql2ss.getString(6),sql2ss.getString(7),"0",dstrs,dstrs2,"0");
        	          		  		 
        	          				  // Only rows whose attendance kind from the first class's
        	          				  // cursor falls in the group for the current uid are kept.
        	          				  // Any other kind, or a uid other than "0", "1" or "2", adds
        	          				  // nothing.
        	          				  if(uid.equals("0") && (sangsessql.getString(3).equals("0") || sangsessql.getString(3).equals("1") || (sangsessql.getString(3).equals("11") ||  sangsessql.getString(3).equals("21") || sangsessql.getString(3).equals("NONE")))   
        	          				  || (uid.equals("1") && (sangsessql.getString(3).equals("2") || sangsessql.getString(3).equals("12") || sangsessql.getString(3).equals("22") || (sangsessql.getString(3).equals("92") || sangsessql.getString(3).equals("5"))))
        	          				  || (uid.equals("2") && (sangsessql.getString(3).equals("3") || sangsessql.getString(3).equals("13") ||  sangsessql.getString(3).equals("23") ||	sangsessql.getString(3).equals("4") || sangsessql.getString(3).equals("14") || sangsessql.getString(3).equals("24") || sangsessql.getString(3).equals("35")))){

        	          					  
        	          					  // Group rows come only from the first class, while child
        	          					  // rows are collected for every class. Two separate
        	          					  // objects are built so that a status edit on a child
        	          					  // leaves the group entry untouched.
        	          					  if(slarr==0) m_orders.add(feeda);
        	                 				if(sclasslist.length >0 )m_ordersc.add(feeda2);
        			      		  }
        	              	
        				sangsessql.moveToNext();
        				sql2ss.moveToNext();
        							
		    			}
        				
        				sql2ss.close();
                        sangsessql.close();

		    		}
        			
        			//transaction 
            		usedb.execSQL("drop table if exists imsi_user");
            		
            		usedb.setTransactionSuccessful();
            		usedb.endTransaction();
        			
            		
            		usedb.close();
           	 
           	 setListEvent();
  		     
  		   mylistview.setDividerHeight(1);
  		 mylistview.setAdapter(m_adapter_sangse);
 			m_adapter_sangse.notifyDataSetChanged();
  		     
  		     // On the first load only, the state arrays are sized and every group is expanded.
  		     // Later loads restore expansion from groupStatus instead.
  		     if(reloadchk==0)
           {
  		    	 groupStatus = new int[m_orders.size()];
       			
       			checkpv = new boolean[m_orders.size()];
       			checkchildpv = new boolean[m_ordersc.size()];
     		  for (int i = 0; i < m_orders.size(); i++) {
               	 mylistview.expandGroup(i);  
					
	           } 
     		  reloadchk=1;
           }
     		     
  		     //펼치기 상태 유지
			    for (int j = 0; j < m_orders.size(); j++) {
					if (groupStatus != null) {
						// The length check is needed because the group count can grow between
						// reloads while groupStatus keeps its first-load size.
						if ((groupStatus.length > j) && (groupStatus[j] == 1)) {
							mylistview.expandGroup(j);
						}

					}
					
					
				}
			    
			    // Keeps the scroll position across reloads.
			    mylistview.setSelection(listpos);
			    
              
          }
            
            }catch(JSONException e){
            Log.e("shin",e.getMessage()); 
            }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            } 
        
          }
        
          @Override
          public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] arg2, Throwable error) {
          if(dlgProgress!=null){
      		if(dlgProgress.isShowing()){
      			dlgProgress.dismiss();
      			removeDialog(1);
      		}
      	}
          
          toastshow(getText(R.string.all_message1).toString());
          // Any HTTP failure closes this screen after the toast.
          finish();
        
        }
        
        }); //client.post ends
		
	}
	
	
			/**
			 * Posts one attendance status change and, on "Ok", updates the matching child row and
			 * the screen-specific edit flag.
			 */
			public void sendmchkold(int childid,String drno,String drid,String chk)
			{
				if(get_internet()){
					return;
				}
				
				String mchk_url="";
				
				int semline=-1;
				semline=gubun.indexOf("season_");
				if(semline!=-1){
					mchk_url="season_"; 
				}
				
				final String url=Xidstory_main.MainURL(getApplicationContext(),"")+mchk_url+"sendmchk";
			
				
				RequestParams params = new RequestParams();
				
				 JSONObject obj=new JSONObject();
					try {
						obj.put("drno", drno);
						obj.put("drid", drid);
						obj.put("dstatus", chk);
						// The reason code is always sent as "0".
						obj.put("dsayu", "0");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				 
					String enkey="";
					try {
						enkey=shinc.sencrypt(obj.toString());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					params.put("key",enkey);

					AsyncHttpClient client = new AsyncHttpClient();
					try {
						client.setSSLSocketFactory(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.getSocketFactory());
					} catch (Exception e) {
						e.printStackTrace();
					}

					client.setCookieStore(Xidstory_main.myCookieStoremain);
					client.setTimeout(25000);

					client.post(url, params, new AsyncHttpResponseHandler() {
						@Override 
						public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] arg2) {

							String reatxt="";
				            if(arg2!=null)
				            try {
				          	  reatxt=shinc.sdecrypt(new String(arg2));
				  		} catch (UnsupportedEncodingException e) {
				  			e.printStackTrace();
				  		}

				  			  if(reatxt.equals(""))
				  		    		toastshow(getText(R.string.all_message1).toString());

							try {

								JSONObject jObj=new JSONObject(reatxt);
								jObj=jObj.getJSONObject("xidedu");
								String resultmsg=jObj.getString("xmsg");

								if (resultmsg.toString().equals("NoLogin")){
									if (System.currentTimeMillis()-Xidstory_main.logouttime>10000)
									{
										Xidstory_main.logouttime=System.currentTimeMillis();
										toastshow(getText(R.string.all_message4).toString());
									}
								}

								if(resultmsg.toString().equals("Ok")){

								// childid indexes m_ordersc, so it must still match the list built
								// by the last load.
								Feed_Sangse vvv=m_ordersc.get(childid);
								vvv.sethstatus(chk);
								vvv.seteditchk("0"); 
								
								m_adapter_sangse.notifyDataSetChanged();
								
								// Week screens update the header and sub2, indi screens update the
								// header or inditext depending on studentgubun, and chkch screens
								// only set sub1's flag.
								if(!gubun.equals("week") && !gubun.equals("season_week")){
									if(gubun.equals("indi") || gubun.equals("season_indi")){
										
										if(Xidstory_main.studentgubun==1){ 
											maintext2.setText(defaulttext+"\n> "+suchkstr());
										}
										else{
											sub3.editchk=1;
											inditext.setText(defaulttext+"\n"+suchkstr());
										}
										
									}
									else{
										if(gubun.equals("chkch") || gubun.equals("season_chkch"))
											sub1.editchk=1;
									}
								}
								else{
									maintext2.setText(defaulttext+"\n> "+suchkstr());
									sub2.editchk=1;
								}
								
								}
								
							}catch(JSONException e){
								Log.e("shin",e.getMessage());
							}

						}//onSuccess ends    
						@Override
						public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] arg2, Throwable error) {
							toastshow(getText(R.string.all_message1).toString());
							finish();

						}

					}); //client.post ends 
					
			}
  
}
