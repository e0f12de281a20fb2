/*
 * Turns one server reply, made of a status number and a JSON body, into an integer outcome. For
 * successful replies it also copies the payload into shared preferences, static PublicData fields
 * or the reminder database, depending on the request-kind code busi. A caller builds the service
 * with a Context and calls commonParse once per reply; afterwards resultCode and message hold the
 * server's strings. A non-zero status passes straight through, 2 marks a body lacking the expected
 * keys, 3 a JSON or number parse failure, and 1 a server error with no dedicated case.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.model.RemindNotesData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the Context, the only state is the last parsed resultCode and message, so one instance
 * per reply keeps those two fields tied to that reply.
 */
@Instrumented
public class HttpResDataService {

	
	/**
	 * Built from getClass(), so a subclass logs under its own runtime class name.
	 */
	public  final String TAG = getClass().getName();
	
	/**
	 * Neither field is cleared when commonParse starts, so an early return (non-zero status or
	 * missing keys) leaves the values from an earlier call on the same instance.
	 */
	public String resultCode = "";
	public String message = "";
	
	private Context context;
    /**
     * Leaves context null, and the branches that write preferences or build DBService pass that
     * null on.
     */
    public HttpResDataService(){
    	
    }
	public HttpResDataService(Context context) {
		this.context = context;
	}

	/**
	 * Returns the status untouched unless it is 0; otherwise it parses the body and branches first
	 * on the server's result code, then on busi. Only JSONException and NumberFormatException are
	 * turned into 3; any other exception leaves the method.
	 */
	public int commonParse(int responseState, String respondJson, String busi) {
		
		int resultState=0;
		try{
			Logger.d(TAG, ">>>>>respondStatus:"+responseState);
			Logger.d(TAG, ">>>>>respondBody length:"+(respondJson == null ? 0 : respondJson.length()));
		    if (responseState == 0) {		    	
		    	// A plain substring test run before parsing: a body such as {"result":"0"} returns
		    	// 2 at once. A key name that only appears inside some value also passes here, and
		    	// the missing key then throws from getString below, giving 3.
		    	if(respondJson.indexOf("\"result\"")==-1 || respondJson.indexOf("\"message\"")==-1||respondJson.indexOf("\"data\"")==-1){
	    			Logger.e(TAG,"Error Respond State is "+2);
		    		return 2;
		    	}
		    	
		    	JSONObject jsonObject =  JSONObjectInstrumentation.init(respondJson);

				this.resultCode = jsonObject.getString("result");
				this.message = jsonObject.getString("message");
				Logger.i(TAG, 	">>>>>resultCode:"+resultCode);
				Logger.i(TAG, ">>>>>message:"+message);
				Logger.i(TAG, ">>>>>busi:"+busi);
				
				// Payloads are read only when the server reports "0"; every other code goes to the
				// error-code chain further down.
				if("0".equals(resultCode)){
					if( "1".equals(busi)){
						String jsondata = jsonObject.getString("data");
						Logger.i(TAG, ">>data:"+jsondata);
						JSONObject jsonObject_data =  JSONObjectInstrumentation.init(jsondata);
						String id = jsonObject_data.getString("id");
						String userId = jsonObject_data.getString("userId");
						// The user id goes through setCommonSharePref while the registration id
						// and version pair use setSharePref, matching the login branch below.
						ConfigHelper.setCommonSharePref(context, "setting", "CURRENT_USERID_ITEM", userId);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_REGID_ITEM", id);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MINOR_ITEM", 0);
					}else if ( "2".equals(busi)){
						
						String jsondata = jsonObject.getString("data");
						JSONObject dataObject =  JSONObjectInstrumentation.init(jsondata);
						String id = dataObject.getString("id");
						String userId = dataObject.getString("userId");
						String pwd = dataObject.getString("password");
						String nickName = dataObject.getString("nickName");
						String mail = dataObject.getString("mail");
						String userName = dataObject.getString("userName");
						
						
						String birthDate = dataObject.getString("birthDate");
						String gender = dataObject.getString("gender");
						String isBind = dataObject.getString("isBind");
						String watchId = dataObject.getString("watchId");
						String height = dataObject.getString("height");
						String weight = dataObject.getString("weight");
						Logger.d("身高与体重", "服务器返回的身高 = " + height);
						Logger.d("身高与体重", "服务器返回的体重 = " + weight);
						// Turns a decimal comma into a point, e.g. "70,5" becomes "70.5", so the
						// Float.parseFloat calls below can read it.
						if(weight.contains(",")){
							weight = weight.replace(",", ".");
						}
						if(height.contains(",")){
							height = height.replace(",", ".");
						}
						String Imgurl = dataObject.getString("imgUrl");
						int countrycode = dataObject.getInt("countryId");
						Logger.d(TAG, "id:"+id);
						Logger.d(TAG, "userId:"+userId);
						Logger.d(TAG, "mail:"+mail);
						Logger.d(TAG, "nickName:"+nickName);
						Logger.d(TAG, "userName:"+userName);
						Logger.d(TAG, "gender:"+gender);
						// This is the first numeric parse in the branch and it runs before any
						// preference is written, so a non-numeric height or weight returns 3 with
						// the stored profile unchanged.
						Logger.d(TAG, "height:"+Math.round(Float.parseFloat(height)));
						Logger.d(TAG, "weight:"+Math.round(Float.parseFloat(weight)));
						Logger.d(TAG, "birthDate:"+birthDate);
						Logger.d(TAG, "countrycode:" + countrycode+"  imgURL :" + Imgurl);
						boolean isGender=false;
						// Gender "0" is stored as SEX_ITEM true; any other value, including an
						// unexpected one, is stored as false.
						if("0".equals(gender)){
							isGender=true;
						}
						String old_userId = (String) ConfigHelper.getCommonSharePref(context,"setting", "CURRENT_USERID_ITEM", ConfigHelper.DATA_STRING);
						ConfigHelper.setCommonSharePref(context, "setting", "CURRENT_USERID_ITEM", userId);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_REGID_ITEM", id);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_EMAIL_ITEM", mail);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_EMAIL_ITEM1", mail);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_NAME_ITEM", userName);
						ConfigHelper.setSharePref(context, "setting", "current_password_item_key", pwd);

						ConfigHelper.setSharePref(context, "setting", "SEX_ITEM", isGender);
						ConfigHelper.setSharePref(context, "setting", "YEAR_ITEM", CommonUtil.getIntYear(birthDate));
						ConfigHelper.setSharePref(context, "setting", "MONTH_ITEM",
								CommonUtil.getIntMonth(birthDate));
						ConfigHelper.setSharePref(context, "setting", "DAY_ITEM",
								CommonUtil.getIntDay(birthDate));
						ConfigHelper.setSharePref(context, "setting", "info_height", height);
						ConfigHelper.setSharePref(context, "setting", "info_weight", weight);
						ConfigHelper.setSharePref(context, "setting", "country_code_key", countrycode);
						Logger.d(TAG, "Imgurl :" + Imgurl);
						ConfigHelper.setSharePref(context, "setting", "img_face_key", Imgurl);
						// A static field, so the picture URL is visible app-wide without reading
						// preferences.
						PublicData.SAVE_IMG_PATH = Imgurl;
						Logger.d(TAG, "Imgurl... :" + Imgurl);
						// Resets the firmware version pair to 0 after login; busi "20" is the
						// branch that fills it in.
						ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
						ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MINOR_ITEM", 0);
						
						String cur_bindid = (String) ConfigHelper.getSharePref(context, "setting", PublicData.CURRENT_BIND_ID_ITEM, ConfigHelper.DATA_STRING);

						Logger.d(TAG, ">>>>>userName:"+userName);
						Logger.d(TAG, ">>>>>intyear:"+CommonUtil.getIntYear(birthDate));
						Logger.d(TAG, ">>>>>intmonty:"+CommonUtil.getIntMonth(birthDate));
						Logger.d(TAG, ">>>>>intday:"+CommonUtil.getIntDay(birthDate));
						Logger.d(TAG, ">>>>>intheight:"+Math.round(Float.parseFloat(height)));
						Logger.d(TAG, ">>>>>intweight:"+Math.round(Float.parseFloat(weight)));

					}else if ( "3".equals(busi)||"4".equals(busi)||"5".equals(busi)){

					}
					else if ( "6".equals(busi)){
						
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Goals are applied only when exactly five entries arrive; a list of four
						// or six changes nothing and still reports success.
						if(jsonArray!=null && jsonArray.length()==5){
							Logger.i(TAG, ">>data:"+jsonArray.length());
							for(int i=0;i<5;i++){
								JSONObject jsonObject_data = jsonArray.getJSONObject(i);
								if("sleep_target".equals(jsonObject_data.getString("property"))){
									PublicData.cloud_goal_sleep = jsonObject_data.getInt("value");
								}else if("steps_target".equals(jsonObject_data.getString("property"))){
									PublicData.cloud_goal_step = jsonObject_data.getInt("value");
								}else if("distance_target".equals(jsonObject_data.getString("property"))){
									PublicData.cloud_goal_dis = jsonObject_data.getInt("value");
								}else if("active_target".equals(jsonObject_data.getString("property"))){
									PublicData.cloud_goal_activity = jsonObject_data.getInt("value");
								}else if("calories_target".equals(jsonObject_data.getString("property"))){
									PublicData.cloud_goal_cal = jsonObject_data.getInt("value");
								}
								// Written on every pass of the loop, so each target ends up saved
								// once all five entries are seen. A property absent from the list
								// keeps whatever value PublicData already held.
								ConfigHelper.setSharePref(context, "setting", "total_target_steps_key", PublicData.cloud_goal_step);
								ConfigHelper.setSharePref(context, "setting", "total_target_distance_key", PublicData.cloud_goal_dis);
								ConfigHelper.setSharePref(context, "setting", "total_target_calories_key", PublicData.cloud_goal_cal);
								ConfigHelper.setSharePref(context, "setting", "total_target_sleep_key", PublicData.cloud_goal_sleep);
								ConfigHelper.setSharePref(context, "setting", "total_target_active_minutes_key", PublicData.cloud_goal_activity);
							}
						}
						
					}else if ( "7".equals(busi)){

					}else if ( "8".equals(busi)){
						String token = jsonObject.getString("data");
						if(token!=null && !token.equals("")){
							ConfigHelper.setSharePref(context, "setting", "access_token_key", token);
							Logger.d(TAG, "token received");
						}
					}else if ( "10".equals(busi)){
						
						
						DBService dbService = new DBService(context);
						
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if(jsonArray!=null && jsonArray.length()>0){
							for(int i=0;i<jsonArray.length();i++){
								JSONObject 	jsonObject_data =jsonArray.getJSONObject(i);
								
								String id = jsonObject_data.getString("id");
								String repeat  = jsonObject_data.getString("repeat");
								String time = jsonObject_data.getString("time");
								String text = jsonObject_data.getString("text");
								String status_str = jsonObject_data.getString("status");
								// Only the exact string "1" enables the reminder; "0", "true" or
								// anything else stores 0.
								int status = status_str.equals("1")? 1 : 0;
								String cloud_type = jsonObject_data.getString("type");
								
								
								// Expects "HH:MM": "07:30" gives hour 7 and minute 30, while a
								// value without exactly one colon falls back to 12:00. Non-numeric
								// parts throw NumberFormatException, ending the whole loop with 3
								// after earlier reminders are saved.
								String time_arr[] = time.split(":");
								
								int cloud_hour = 12;
								int cloud_minuties = 0;
								
								if( time_arr!=null && time_arr.length ==2){
									cloud_hour = Integer.parseInt(time_arr[0]);
									cloud_minuties = Integer.parseInt(time_arr[1]);
								}
								Logger.d(TAG,"reminds :id:"+id+" repeat:"+repeat+" time:"+time+" type :"+cloud_type+" text:"+text+"status"+status_str);
								
								int cloud_id = Integer.parseInt(id);
								// Short or unknown type codes are resolved by CPCloudReminerConver
								// below.
								int type= CPCloudReminerConver(cloud_type);
								String  	supportDateName_Loc;
									// The server's repeat string is stored reversed, e.g.
									// "1100000" becomes "0000011".
									StringBuffer strBuffer = new StringBuffer(repeat);
							    supportDateName_Loc = strBuffer.reverse().toString();
								
								RemindNotesData m_RemindNotesData = new RemindNotesData(cloud_id, type, text, cloud_hour,
										cloud_minuties,supportDateName_Loc, status);
								
								dbService.saveRemindNotesData(m_RemindNotesData);
								
								
							}
					 }
					}else if("9".equals(busi)){
						String rem_id_str = jsonObject.getString("data");
						// The id arrives inside a nested JSON string, so data is parsed a second
						// time.
						JSONObject jsonObject_data =  JSONObjectInstrumentation.init(rem_id_str);
						rem_id_str = jsonObject_data.getString("id");
						
						Logger.d(TAG, "add reminds id is" + rem_id_str);
						String id =rem_id_str;
						// the new reminder id is returned offset by 90000
						resultState =Integer.parseInt(id) + 90000;
					}else if("20".equals(busi)){
						
						String frequence = jsonObject.getString("data");
						
						JSONObject 	jsonObject_data =  JSONObjectInstrumentation.init(frequence);
						frequence = jsonObject_data.getString("firmwareVersion");
						
						if(frequence!=null && frequence.length()>1)
						{
							Logger.d(TAG, "get fireware ver is " + frequence);
							// The dot is escaped because split takes a regex: "2.15" yields major
							// 2 and minor 15, and "3" alone has one part and stores nothing.
							String ver_arr[] = frequence.split("\\.");
							if(ver_arr!=null && ver_arr.length>1){
								int major = 0;
								int minor = 0;
								// A non-numeric part stores 0.0 instead of failing the whole
								// response.
								try{
									major = Integer.parseInt(ver_arr[0].trim());
									minor = Integer.parseInt(ver_arr[1].trim());
								}catch(Exception e){
									major = 0;
									minor = 0;
								}
								
								ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MAJOR_ITEM", major);
								ConfigHelper.setSharePref(context, "setting", "CURRENT_VER_MINOR_ITEM", minor);
							}
						}
					}else if("21".equals(busi)){
						String frequence = jsonObject.getString("data");
						JSONObject 	jsonObject_data =  JSONObjectInstrumentation.init(frequence);
						// Both values are stored as strings, without checking their format.
						String mServerVersion = jsonObject_data.getString("version");
						String mServerVersionUrl = jsonObject_data.getString("updateurl");
							ConfigHelper.setSharePref(context, "setting", "SERVER_VERSION", mServerVersion);
							ConfigHelper.setSharePref(context, "setting", "SERVER_UPDATEURL", mServerVersionUrl);
					}
					else resultState = -1;

					// every successful request except adding a reminder reports 0
					if(!"9".equals(busi)){
						// This runs after the whole chain, so a busi with no matching branch also
						// ends at 0 instead of the -1 set just above.
						resultState = 0;
					}

				}else if( "7782".equals(resultCode) && "4".equals(busi) ){
					// Only for busi "4": the mail of the other binding is saved before 7782 is
					// returned.
					String jsondata = jsonObject.getString("data");
					JSONObject mData =  JSONObjectInstrumentation.init(jsondata);
					String device = mData.getString("mail");
					resultState = 7782;
					ConfigHelper.setSharePref(context, "setting", "OTHER_BINDEMAIL_ITEM", device);
					
				}else if( "7795".equals(resultCode) && "4".equals(busi) ){
					resultState = 7795;
			
				}else if( "7784".equals(resultCode) && "5".equals(busi) ){
					resultState = 7784;
					
				}else if( "7789".equals(resultCode) && "18".equals(busi) ){
					resultState = 7789;
					
				}else if( "-999".equals(resultCode) ){
					// Returned for any busi, unlike the codes above, which each need one busi
					// value.
					resultState = -999;
					
				}else {
					// Any other server code with no dedicated case collapses to 1; the raw code is
					// still readable through getResultCode.
					resultState = 1;
				}
		    } else {
		    	return responseState;
		    }
		    
		}catch(JSONException e){
			Logger.i(TAG, "---------jasonException----");
			// Preference writes done before the exception stay in place; only the return value
			// says the reply failed.
			resultState = 3;

		}catch(NumberFormatException e){
			Logger.i(TAG, "---------numberFormatException----");
			resultState = 3;
		}

		return resultState;
	}
	
	// maps the cloud reminder type code to the local reminder id
	private int CPCloudReminerConver(String cloud_type) {
		// The constant is the receiver of endsWith, so the test is whether the cloud code is a
		// suffix of it and the order of checks decides short codes: "10" gives 1, "0" also gives
		// 1, "1" gives 2, and "101" gives 5.
		if("00000010".endsWith(cloud_type)){
			return 1;
		}else if("00000011".endsWith(cloud_type)){
			return 2;
		}else if("00000000".endsWith(cloud_type)){
			return 3;
		}else if("00000001".endsWith(cloud_type)){
			return 4;
		}else if("00000101".endsWith(cloud_type)){
			return 5;
		}else if("00000110".endsWith(cloud_type)){
			return 6;
		}else{
			// Any code that is not a suffix of a listed constant shares type 6 with "00000110".
			return 6;
		}
	}
	/**
	 * These accessors expose the same public fields that commonParse fills, so setting them by
	 * hand is overwritten by the next parsed reply.
	 */
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
