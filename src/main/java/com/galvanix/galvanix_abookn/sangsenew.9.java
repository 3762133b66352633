package com.galvanix.galvanix_abookn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Shows attendance for one date and period as an expandable list with one group row per student.
 * The lists, check flags and buttons are static, so the adapter and listeners all read the same
 * data.
 */
public class sangsenew extends Activity implements View.OnTouchListener{
	static MyExpandableListAdapter m_adapter_sangse;
	/**
	 * Holds several lectures back to back in blocks of m_orders.size() entries, in the same
	 * student order as m_orders. Student g of lecture j sits at g + j*m_orders.size().
	 */
	static ArrayList<Feed_Sangse> m_ordersc;//주어진 날짜 & 교시에 해당하는 강의들에 대한 출결 리스트
	static ArrayList<Feed_Sangse> m_orders;//주어진 날짜 & 교시에 해당하는 강의에 대한 출결  리스트
	static String gubun;
	static ExpandableListView mylistview;
	/**
	 * Indexed by group position, so it needs at least m_orders.size() entries.
	 */
	static boolean[] checkpv;//출결부의 선택됨 여부를 저장하는 배열
	/**
	 * Indexed like m_ordersc (student + lecture*m_orders.size()), so it needs at least
	 * m_ordersc.size() entries.
	 */
	static boolean []checkchildpv;
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	static String[] sclasslist;

	static Button statusbtna;
	static Button statusbtnb;
	static Button statusbtnc;
	static Button statusbtnd;

	/**
	 * Every edit path checks this flag, including the status buttons, checkbox clicks and the edit
	 * line.
	 */
	int c_complete=1;//1일경우 출결정보 변경 가능, 0일경우 변경 불가

	
	static int listpos;

	/**
	 * Group rows come from m_orders. Per-lecture status for a row is read from m_ordersc by block
	 * offset.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {




		/**
		 * Rows are recycled, so every visibility, text and listener set here must be set again on
		 * each bind. Otherwise a reused view keeps the previous student's state. The layout is
		 * chosen only when inflating: sangseitem for text view or indi/indistu, sangseitemimage
		 * otherwise.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	final View v1;

				if (convertView == null)
				{	LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (!Xidstory_main.viewgubun.equals("text"))
					{
						if (gubun.equals("indi")||gubun.equals("indistu"))
    					{
							v1 = vi.inflate(R.layout.sangseitem, null);
    					}
    				else
    				{
        				v1 = vi.inflate(R.layout.sangseitemimage, null);
    				}
					}
    				else
    				{
    					v1 = vi.inflate(R.layout.sangseitem, null);
    				}
					
				}
				else
				{
					v1 = convertView;
				}
				
		
				// The group position maps one-to-one onto m_orders.
				final Feed_Sangse o = m_orders.get(groupPosition);
				if (o != null) {

                    final Button statusbtna=(Button)v1.findViewById(R.id.statusbtna);
                    final Button statusbtnb=(Button)v1.findViewById(R.id.statusbtnb);
                    final Button statusbtnc=(Button)v1.findViewById(R.id.statusbtnc);
                    final Button statusbtnd=(Button)v1.findViewById(R.id.statusbtnd);
                    final LinearLayout linestatus=(LinearLayout)v1.findViewById(R.id.linestatus);
                    final CheckBox secheck1=(CheckBox)v1.findViewById(R.id.secheck1);
                    final Button statusbtn=(Button)v1.findViewById(R.id.statusbtn);
					final LinearLayout editline=(LinearLayout)v1.findViewById(R.id.editline);
                    final Feed_Sangse t = o;
                    final String hhrno=t.gethrno();
                    final String hid=t.gethid();
                   
                    // Focusable children in an ExpandableListView row take the touch, and the
                    // group would then stop expanding or collapsing. The same applies to the
                    // buttons below.
                    secheck1.setFocusable(false);
                    
                 
            		if (secheck1 != null) {
            			secheck1.setContentDescription(Integer.toString(groupPosition)+"번째 선택상자");
                		 // Students never see the checkbox, and neither does anyone when
                		 // maineditchk returns 0 or c_complete is 0. The else branch at the
                		 // edit-state check shows it again because recycled rows keep GONE.
                		 if ((Xidstory_main.studentgubun==1)||(Xidstory_main.maineditchk(hhrno)==0)||(c_complete==0)) {
                			 secheck1.setVisibility(View.GONE);//비정상 상태있을 경우 체크박스 선택 못하게 처리
                		 }

                		secheck1.setChecked(checkpv[groupPosition]);
                		
            			secheck1.setOnClickListener(new View.OnClickListener() {//부분 선택을 위한 시작
            				public void onClick(View v) {
            					// These conditions are checked again at click time rather than
            					// relying on the state when the row was bound.
            					if ((Xidstory_main.maineditchk(hhrno)==1)&&(c_complete==1))
            					{
	            					if (secheck1.isChecked())
	             					{//선택된 경우
	             						checkpv[groupPosition]=true;//해당 출결부 선택상태 true로 변경
	             						//해당학생 부분선택시작		


	             						for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
	             						{
	
	             			    		    String hstatus=m_ordersc.get(groupPosition+(j*m_orders.size())).gethstatus();
	             			    		    Log.e("hstatus",hstatus);
	             			    		    // Codes 21, 22, 23, 24 and 92 are never auto-selected
	             			    		    // when the student's box is ticked. Clearing the box
	             			    		    // at 139 clears every lecture, these included.
	             			    		    if ((hstatus.equals("21"))||(hstatus.equals("22"))||(hstatus.equals("23"))||(hstatus.equals("24"))||(hstatus.equals("92")))
	             			    		    {//자동 선택에서 제외
	             			    		    	
	             			    		    }
	         								else
	         								{
	         									checkchildpv[groupPosition+(m_orders.size()*j)]=true;
	         								}
	             						}
	             						

	             						// Redraws the list so the child rows pick up the changed
	             						// checkchildpv flags.
	             						m_adapter_sangse.notifyDataSetChanged();
	
	             					}
	             					else
	             					{//선택이 해제된 경우
	             						checkpv[groupPosition]=false;//해당학생 선택상태를 false로 변경

	         							for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
	         							{
	         								checkchildpv[groupPosition+(m_orders.size()*j)]=false;
	         							}
	         							m_adapter_sangse.notifyDataSetChanged();	             								
	             					}

	             					chkbline();
            					}
            				}

            			});
     
            			
            		}

            		// Each of the four status buttons passes one code to sendmchk (12, 13, 14,
            		// 11), then closes the edit line and brings back the status button and
            		// checkbox. In the tally below, 12 counts as present, 13 and 14 as late/early
            		// leave, and 11 as absent.
            		statusbtna.setOnClickListener(new View.OnClickListener() {
	            	    
	            	    public void onClick(View v) {
	    	    	    	sendmchk(sclasslist,t.gethid(),"12");	    	    		    
	            	    	editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
	    	    	    	
						}
	            	});
	            	statusbtnb.setOnClickListener(new View.OnClickListener() {
	            	    
	            	    public void onClick(View v) {
	            	    	sendmchk(sclasslist,t.gethid(),"13");
	            	    	editline.setVisibility(View.GONE);
						
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	statusbtnc.setOnClickListener(new View.OnClickListener() {

	            	    
	            	    public void onClick(View v) {

	            	    	sendmchk(sclasslist,t.gethid(),"14");
	            	    	editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	statusbtnd.setOnClickListener(new View.OnClickListener() {

	            	    
	            	    public void onClick(View v) {
	            			sendmchk(sclasslist,t.gethid(),"11");
	            			editline.setVisibility(View.GONE);
    						statusbtn.setVisibility(View.VISIBLE);

    						secheck1.setVisibility(View.VISIBLE);
						}
	            	});
	            	
	            	


						LinearLayout asline=(LinearLayout)v1.findViewById(R.id.sayuline);//사유 표시 line
            			
            			ImageView asimage=(ImageView)v1.findViewById(R.id.asimage);//자동/수동 저장 표시 아이콘
            			
            			// Photos are drawn only in image view mode, and never for the indi/indistu
            			// queries.
            			if (Xidstory_main.viewgubun.equals("image"))//이미지출석일때만 동작하도록
                    	{
                			if ((!gubun.equals("indi"))&&(!gubun.equals("indistu")))//indi, indistu 조회에서는 왼쪽 이미지 부분을 처리하지 않는다.
                			{	
                				try{
                		            
                				    ImageView profile1 = (ImageView) v1.findViewById(R.id.profileimage);
                				     if (profile1 != null) {
                				    	 // The photo URL is the imageurl resource followed by the
                				    	 // student's hid and ".jpg".
                				    	 final String url=getResources().getString(R.string.imageurl)+o.gethid()+".jpg";
                					
                				    	 Log.e("URL",url);
                					

                					 // When imageurl is the literal "local", bundled drawables are
                					 // used and nothing is downloaded.
                					 if (getResources().getString(R.string.imageurl).equals("local"))
                					 {
                						 
                						 Bitmap photo_bg=BitmapFactory.decodeResource(getResources(),R.drawable.id_photobg);
                	                		
                	                		Bitmap check01=BitmapFactory.decodeResource(getResources(),R.drawable.check01);
                	                		Bitmap check02=BitmapFactory.decodeResource(getResources(),R.drawable.check02);
                	                		Bitmap check03=BitmapFactory.decodeResource(getResources(),R.drawable.check03);
                	                		Bitmap check04=BitmapFactory.decodeResource(getResources(),R.drawable.check04);
                	                		Bitmap check05=BitmapFactory.decodeResource(getResources(),R.drawable.check05);
                	                		Bitmap check06=BitmapFactory.decodeResource(getResources(),R.drawable.check06);
                	                		Bitmap check07=BitmapFactory.decodeResource(getResources(),R.drawable.check07);
                	                		Bitmap check08=BitmapFactory.decodeResource(getResources(),R.drawable.check08);
                	                		Bitmap check09=BitmapFactory.decodeResource(getResources(),R.drawable.check09);
                	                		Bitmap check10=BitmapFactory.decodeResource(getResources(),R.drawable.check10);

                						 	 profile1.setImageBitmap(photo_bg);
                				     		
                				    		try{
                    				    	// Rows cycle through ten bundled images by position.
                    				    	// For example, row 13 gets check04 and row 20 gets
                    				    	// check01.
                    				    	if (groupPosition%10==0)
                    				    	{
                    				    		profile1.setImageBitmap(check01);
                    				    	}
                    				    	if (groupPosition%10==1)
                    				    	{
                    				    		profile1.setImageBitmap(check02);
                    				    	}
                            			
                				    		if (groupPosition%10==2)
                				    		{
                				    			profile1.setImageBitmap(check03);
                				    		}
                				    		
                				    		if (groupPosition%10==3)
                				    		{
                				    			profile1.setImageBitmap(check04);
                				    		}
                				    		
                				    		if (groupPosition%10==4)
                				    		{
                				    			profile1.setImageBitmap(check05);
                				    		}
                				    		
                				    		if (groupPosition%10==5)
                				    		{
                				    			profile1.setImageBitmap(check06);
                				    		}
                				    		
                				    		if (groupPosition%10==6)
                				    		{
                				    			profile1.setImageBitmap(check07);
                				    		}
                				    		if (groupPosition%10==7)
                				    		{
                				    			profile1.setImageBitmap(check08);
                				    		}

                				    		if (groupPosition%10==8)
                				    		{
                				    			profile1.setImageBitmap(check09);
                				    		}

                				    		if (groupPosition%10==9)
                				    		{
                				    			profile1.setImageBitmap(check10);
                				    		}
                				    		
                				    		
                				    	
                				    	}catch(Exception e)
                				    	{
                				    		
                				    	}
                                			
                					 }
                					 else
                					 {
                						 imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
            					 
                						 imageDownloader.download(url, profile1);
                						
                					 }
                					 
                				     }
                					 
                				}//이미지처리부분 try{} 끝
                				catch(Exception e)
                				{
                					
                				}
                				
                			}
                		
                    			
            			}

            			
            			
                    // The edit state lives in the feed object, not the view, so a recycled row
                    // opens or closes its edit line to match whichever student it now shows.
                    if (t.geteditchk().equals("1"))
                    {
                    	statusbtn.setVisibility(View.GONE);

						secheck1.setVisibility(View.GONE);
						editline.setVisibility(View.VISIBLE);
                    	
                    }
            		else
            		{
	                	statusbtn.setVisibility(View.VISIBLE);
	                	if ((Xidstory_main.studentgubun!=1)&&(Xidstory_main.maineditchk(hhrno)!=0)&&(c_complete!=0))
	                	 {//교수, 관리자가 접속했을 때
	                		
	               			secheck1.setVisibility(View.VISIBLE);
	               		 
	               	 
	               		 }
	                	 editline.setVisibility(View.GONE);
            		}


                    statusbtna.setFocusable(false);
                    statusbtnb.setFocusable(false);
                    statusbtnc.setFocusable(false);
                    statusbtnd.setFocusable(false);
                    statusbtn.setFocusable(false);
					
                    TextView suntext=(TextView)v1.findViewById(R.id.suntext);
                    if (suntext != null) {
                    	
                    	suntext.setText(Integer.toString(groupPosition+1));
                    }
                    TextView nametext=(TextView)v1.findViewById(R.id.nametext);
                    
                    if (nametext != null) {//이름과 특기생,학과,학년,출결정보 처리
                    	nametext.setText(t.gethname());

                    	// Skips null, empty and the text "null", which can come back as a string
                    	// value. ※ and ◈ are shown as labels, and any other marker is shown as is.
                    	if((t.getetcinfo()!=null)&&(!t.getetcinfo().equals(""))&&(!t.getetcinfo().equals("null"))&&(!gubun.equals("indi"))&&(!gubun.equals("indistu")))
                    	{//indi, indistu 화면에서는 etc정보를 표시하지 않는다.
                    		String etcinfoagu;
                    		if (t.getetcinfo().equals("※"))
                    		{
                    			etcinfoagu=" 특기생";
                    		}
                    		else if (t.getetcinfo().equals("◈"))
                    		{
                    			etcinfoagu=" 외국인";
                    		}
                    		else
                    		{
                    			etcinfoagu=" "+t.getetcinfo();	
                    		}
                    		
                    		SpannableStringBuilder span1 = new SpannableStringBuilder(etcinfoagu);
                        	// The span starts at index 1 so the leading space stays uncoloured.
                        	// The same applies to the leading newline in the spans below.
                        	span1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 1, etcinfoagu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        	nametext.append(span1);
                    	}
                    	
                    	if (!(t.getdept().equals(""))&&(!t.getdept().equals(" "))&&(!t.getgrade().equals(" ")))
                    	{
                    		
    	                    String agu="\n"+t.getdept()+"  "+t.getgrade();
    	                    SpannableStringBuilder span1 = new SpannableStringBuilder(agu);
    	                    span1.setSpan(new ForegroundColorSpan(Color.parseColor("#878787")), 1, agu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	                    nametext.append(span1); //학과와 학년정보를 회색으로 처리한다.
                    	}

						// Sorts every lecture's status for this student into present, late/early
						// leave and absent. Absent is 0, 1, 11 and 21. Late/early leave is 3, 13,
						// 23, 35, 36, 4, 14 and 24. Present is 2, 12, 22, 92, 5 and 6. Any other
						// code, "NONE" included, is counted nowhere.
						int count_chul=0,late_cnt=0,count_kyul=0;

						for (int j=0;j<m_ordersc.size()/m_orders.size();j++)
						{
							// Uses the same block offset as the auto-selection loop above.
							Feed_Sangse d=m_ordersc.get(groupPosition+(m_orders.size()*j));
							if (!(d.gethstatus().equals("0"))&&(!d.gethstatus().equals("1"))&&(!d.gethstatus().equals("11"))&&(!d.gethstatus().equals("21")))
							{//결석 제외
								if (!(d.gethstatus().equals("3"))&&(!d.gethstatus().equals("13"))&&(!d.gethstatus().equals("23"))&&(!d.gethstatus().equals("35"))&&(!d.gethstatus().equals("36")))
								{//지각, 조퇴 제외
									if ((!d.gethstatus().equals("4"))&&(!d.gethstatus().equals("14"))&&(!d.gethstatus().equals("24")))
									{//지각, 조퇴 제외
										if ((!(d.gethstatus().equals("2")))&&(!d.gethstatus().equals("12"))&&(!d.gethstatus().equals("22"))&&(!d.gethstatus().equals("92"))&&(!d.gethstatus().equals("5"))&&(!d.gethstatus().equals("6")))
										{

										}
										else
										{
											count_chul++;
										}
										
										
									}
									else
									{
										late_cnt++;
									}
								}
								else
								{
									late_cnt++;
								}
							}
							else
							{
								count_kyul++;
							}
							
   						}//출결부구간출석 분류		
						
						
						String agu="\n출석:"+Integer.toString(count_chul);

						String agu1="  지각,조퇴:"+Integer.toString(late_cnt);

						String agu2="  결석:"+Integer.toString(count_kyul);
						SpannableStringBuilder span1 = new SpannableStringBuilder(agu);
						span1.setSpan(new ForegroundColorSpan(Color.parseColor("#93c214")), 1, agu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						SpannableStringBuilder span2 = new SpannableStringBuilder(agu1);
						span2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, agu1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						SpannableStringBuilder span3 = new SpannableStringBuilder(agu2);
						span3.setSpan(new ForegroundColorSpan(Color.parseColor("#F19A17")), 1, agu2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						nametext.append(span1);
						nametext.append(span2);
						nametext.append(span3);
						
                    }

                    TextView statetext=(TextView)v1.findViewById(R.id.statetext);//사유 처리
                    if (statetext != null) {
                    	
						// "0", "1", "null" and the empty string all mean no reason was given.
						if ((t.gethsayu().equals("0"))||(t.gethsayu().equals("1"))||(t.gethsayu().equals("null"))||(t.gethsayu().equals("")))
						{
							asline.setVisibility(View.GONE);
								
							
						}
						else
						{
							
							asline.setVisibility(View.VISIBLE);	
							
						}
							
						asline.setVisibility(View.GONE);//사유 line은 항상 숨김

	                    statetext.setText(getText(R.string.sangse_string6).toString()+" : "+t.gethsayu());

                    }

     
                    // 2 is marked with the auto-save icon. 12, 22 and 92 are marked with the
                    // manual-save icon.
                    Bitmap autosave = BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                    
           					
           					Bitmap passivesave = BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);
           					
           				  if (t.gethstatus().equals("2"))
           				{
           					  asimage.setVisibility(View.VISIBLE);
 
           					  asimage.setImageBitmap(autosave);
           				}
           				else if((t.gethstatus().equals("12"))||(t.gethstatus().equals("22"))||(t.gethstatus().equals("92")))
           				{
           					asimage.setVisibility(View.VISIBLE);
           					
           					asimage.setImageBitmap(passivesave);
           					
           				}
           				else
           				{
           				
           					asimage.setVisibility(View.GONE);
           				}
           				  
           				
                    if (statusbtn != null) {
    					
			                	
                		asimage.setVisibility(View.GONE);
                		statusbtn.setVisibility(View.GONE);
			                	if (Xidstory_main.studentgubun==1)
			                	{//학생인 경우
			                		statusbtn.setEnabled(false);
			                	}
			                	else
			                	{//교수님인 경우
			                		statusbtn.setEnabled(true);
			                	}

				                // Only user types 0 and 2 get a click listener that opens the edit
				                // line. Type 1 is the student.
				                if ((Xidstory_main.studentgubun==0)||(Xidstory_main.studentgubun==2))//교수님이 변경할때만 변경할 수 있는 버튼(학생은 개인별로 확인만 가능)
				                {
									final LinearLayout editLineCopy= editline;
									final CheckBox checkBoxCopy= secheck1;
									final Button statusBtnCopy = statusbtn;

				                	statusbtn.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											if ((Xidstory_main.maineditchk(hhrno)!=0)&&(c_complete!=0))
					           				{

												// Keeps the list's scroll position at the moment the
												// edit line opens.
												listpos = mylistview.getFirstVisiblePosition();

												editLineCopy.setVisibility(View.VISIBLE);

												// Marks the feed so later binds of this row keep the
												// edit line open and the checkbox and status button
												// hidden.
												t.seteditchk("1");

												checkBoxCopy.setVisibility(View.GONE);
												statusBtnCopy.setVisibility(View.GONE);

					           				}
					           				else
					           				{
					           					toastshow("출결정보를 변경할수 있는 시간이 아닙니다.");
					           				}
										}
									});
				                	
				                }
				                
                    	// The label groups match the tally above. NONE and the absent codes use
                    	// the white-on-filled style, and only NONE gets its own text. 3/13/23 and
                    	// 4/14/24 each get their own label. 5, 6, 35, 36 and 92 get fixed texts.
                    	// Everything else, such as 2, 12 and 22, falls to the last branch.
                    	if ((t.gethstatus().equals("NONE"))||(t.gethstatus().equals("0"))||((t.gethstatus().equals("1")))||(t.gethstatus().equals("11"))||(t.gethstatus().equals("21")))
                    	{
                    		
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn15));
                    		statusbtn.setTextColor(Color.parseColor("#ffffff"));//버튼색의 상태에따른 표시
                    		
                    		statusbtn.setEnabled(true);
                    		if (t.gethstatus().equals("NONE"))
                    		{
                    			statusbtn.setText(getText(R.string.sub3_string21).toString());
                    		}
                    		else
                    		{
                    			statusbtn.setText(getText(R.string.sub3_string19).toString());	
                    		}
                    		
                    	}
                    	else if ((t.gethstatus().equals("3"))||(t.gethstatus().equals("13"))||(t.gethstatus().equals("23")))
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    		statusbtn.setText(getText(R.string.sub3_string18).toString());
                    		
                    		
                    	}
                    	else if ((t.gethstatus().equals("4"))||(t.gethstatus().equals("14"))||(t.gethstatus().equals("24")))
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));
                    		statusbtn.setText(getText(R.string.sub3_string22).toString());
                    		
                    	}
						else if ((t.gethstatus().equals("5")))
						{//1차 출석
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("출석(1차)");
						}
						else if ((t.gethstatus().equals("6")))
						{//위치X 출석
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("출석(위치X)");
						}

						else if ((t.gethstatus().equals("35")))
						{//1차 지각
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("지각(1차)");
						}
						 else if ((t.gethstatus().equals("36")))
						{//위치X 지각
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn1115));
							statusbtn.setText("지각(위치X)");
						}
						else if ((t.gethstatus().equals("92")))
						{
							statusbtn.setEnabled(true);
							statusbtn.setTextColor(Color.parseColor("#ffffff"));
							statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtng15));
							statusbtn.setText("출석(공결)");
						}
                    	else
                    	{
                    		statusbtn.setEnabled(true);
                    		statusbtn.setTextColor(Color.parseColor("#33a2c5"));
                    		statusbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagebtn115));;
                    		statusbtn.setText(getText(R.string.sub3_string17).toString());
                    		
                    	}

			                		
                    }

            // The status button line is hidden in text view and in the indi/indistu queries,
            // whatever was set above.
            if ((Xidstory_main.viewgubun.equals("text")||(gubun.equals("indi"))||(gubun.equals("indistu")) ))
			{
				linestatus.setVisibility(View.GONE);
					
			}
                    
                }

            return v1;
		}

	
		
	}
}
