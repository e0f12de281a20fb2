/*
 * Declares the contract for a store of app, account and device settings. It has two layers:
 * generic methods that save, read and delete values by string key, and named typed accessors for
 * profile, goals, reminders, sync state and watch options. The generic layer returns a boolean for
 * success and reads back an Object chosen by an entryType code, so callers must cast. The named
 * setters return void and report no failure. Several compound values, such as birth date and clock
 * times, are split across separate accessors that callers must set together.
 */
package cn.selnorex.sp.interfaces;

/**
 * No default methods are declared, so each implementing class must provide every method here, and
 * a method added to this interface forces a change in each implementation.
 */
public interface PMSPCall {
    // 初始化用户的默认参数
    public void initConfigValue();

    /**
     * The interface sets no order between this and initConfigValue, and does not say whether one
     * calls the other; that depends on the implementation.
     */
    public void initDiffDeviceValue();

    // 保存键值
    boolean setSPValue(String key, Object value);
    // 得到键值
    public Object getSPValue(String key, int entryType);
    // 删除单个键值
    boolean delSPValue(String key);
    // 删除所有键值
    boolean delSPFile();

	public void setCityCountry(String value);
	public void setWeatherCity(String value);
	public void setWeatherCityId(String value);
	public void setCountry(String value);
	/**
	 * Indexed by slot, so several city display strings can be kept side by side. Read them back
	 * with the same index through getWeatherCityShow; this interface fixes no valid index range.
	 */
	public void setWeatherCityShow(int index,String value);
	public void setIMSI(String value);
	public void setIMEI(String value);
	public void setCSQ(String value);
	/**
	 * Gender is an int rather than a boolean, so its coding, and what counts as unset, is left to
	 * the implementation.
	 */
	public void setGender(int value);
	/**
	 * The birth date is split into three ints, so a change takes three calls, and a reader between
	 * those calls can see old and new parts mixed.
	 */
	public void setBirthdayYear(int value);
	public void setBirthdayMonth(int value);
	public void setBirthdayDay(int value);
	/**
	 * Height and weight are floats with no unit fixed here; the metric or imperial choice lives in
	 * setUnit and getUnit.
	 */
	public void setHeight(float value);
	public void setWeight(float value);
	public void setTempWatchID(String value);
	public void setWatchID(String value);
	public void setDeviceVersion(String value);
	public void setMAC(String value);
	public void setDDID(long value);
	public void setUID(long value);
	/**
	 * Holds the token expiry that getTokenTime returns. It is not tied to setToken, so a caller
	 * replacing the token must update both.
	 */
	public void setTokenTime(long value);
	public void setToken(String value);
	public void setLastSyncTime(long value);
	public void setDeviceType(String value);
	public void setLastDeviceType(String value);
	public void setLastWatchID(String value);
	public void setAutoSyncIntervalTime(int value);
	public void setLastSoftwareVersionCode(int value);
	public void setBatteryPower(int value);
	public void setBatteryShow(int value);
	public void setOfflinePairInfo(String value);
	public void setLastRealHeartTime(long value);
	public void setHeartRateMax(int value);
	public void setHeartRateMin(int value);
	public void setIs8003Server7006(boolean value);
	//设备UI id
	public void setDeviceStep(int val);
	public void setDeviceDistance(int val);
	public void setDeviceCalories(int val);
	public void setDeviceSportTime(int val);
	public void setDeviceSleep(int val);
	public void setDeviceHeartRate(int val);
	//账号信息
	public void setAccountID(String value);
	public void setPassword(String value);
	public void setIsSavePassword(boolean value);
	public void setAutoLogin(boolean value);
	public void setThirdPartLogin(boolean value);
	/**
	 * The getter for this value, getUnit, is declared far below, so edits to one should be checked
	 * against the other.
	 */
	public void setUnit(int value);//公英制
	public void setIsSupportManyAccount(boolean value);
	public void setIsSupportHeartRate(boolean value);
	public void setIsSupportSportTime(boolean value);
	public void setDeviceBondState(boolean value);

	public String getAccountID();
	public String getPassword();
	public boolean getIsSavePassword();
	public boolean getAutoLogin();
	public boolean getThirdPartLogin();
	public boolean getIsSupportManyAccount();
	public boolean getIsSupportHeartRate();
	public boolean getIsSupportSportTime();
	public boolean getDeviceBondState();

	//语言
	public void setLanguage(String value);

	/**
	 * The other goal setters sit beside their getters further down; this one is apart from
	 * getSportTimeGoal.
	 */
	public void setSportTimeGoal(int value);
	//数据同步
	public void setLastHrvTime (long value);
	public void setLastFatigue (int value);
	public void setLastRealTimeHeartrate (int value);
	public long getLastHrvTime ();
	public int getLastFatigue ();
	public int getLastRealTimeHeartrate ();
	//锻炼
	public void setAnalogModeScale(boolean value);
	public void setAnalogModeType(int value);
	public void setLapLength(int value);
	public void setAutoLapSwitch(boolean value);
	public boolean getAnalogModeScale();
	public int getAnalogModeType();
	public int getLapLength();
	public boolean getAutoLapSwitch();

	/**升级固件 存放最新固件下载地址*/
	public void setNetFirmwareUrl(String value);
	/**升级固件 存放最新固件版本*/
	public void setNetFirmwareVersion(String value);
	public String getNetFirmwareUrl();
	public String getNetFirmwareVersion();

	public String getCityCountry();
	public String getWeatherCity();
	public String getCountry();
	public String getWeatherCityId();
	public String getWeatherCityShow(int index);
	public String getIMSI();
	public String getIMEI();
	public String getCSQ();
	/** 用户信息 */
	public String getName(); // 用户名
	public void setName(String value);
	public String getRegisterDate();// 注册日期
	public void setRegisterDate(String value);
	public String getFirstName();// 名
	public void setFirstName(String value);
	public String getLastName();// 姓
	public void setLastName(String value);
	public String getNickName();// 昵称
	public void setNickName(String value);
	public String getEmail();// 邮箱
	public void setEmail(String value);
	public String getImagePath();// 头像路径
	public void setImagePath(String value);
	/**
	 * Kept as a String rather than a long, so its format is decided by whoever writes it and must
	 * match whoever parses it.
	 */
	public String getCurrentDayValidateTime();//当前日期计步器数据时间
	public void setCurrentDayValidateTime(String value);
	public int getGender();// 性别
	public int getBirthdayYear(); // 出生日期
	public int getBirthdayMonth();
	public int getBirthdayDay();
	public float getHeight(); // 身高
	public float getWeight(); // 体重
	public String getTempWatchID();
	public String getWatchID(); // 设备ID
	public String getDeviceVersion(); // 设备版本号
	public String getMAC(); // MAC地址
	public long getDDID();
	public long getUID();
	public long getTokenTime();//token截止时间
	public String getToken();
	public long getLastSyncTime();//上一次手表同步时间
	/**
	 * A long offset with no unit fixed by this interface; writers and readers must agree on its
	 * unit.
	 */
	public long getTimeOffSet();
	public void setTimeOffSet(long value);
	public String getProductCode();
	public void setProductCode(String value);

	public String getDeviceType();  // 设备类型
	public String getLastDeviceType();//上次连接设备类型
	public String getLastWatchID();//上次连接设备的id
	public int getAutoSyncIntervalTime();//自动同步时间间隔
	public int getLastSoftwareVersionCode();
	public int getBatteryPower();//电量
	public int getBatteryShow();//电量显示
	public String getOfflinePairInfo();//设备离线配对信息
	//心率
	public long getLastRealHeartTime();//上一次心率实时数据时间
	public int getHeartRateMax();// 历史心率最大值
	public int getHeartRateMin();// 历史心率最小值

	public boolean getIs8003Server7006();

	//设备UI id
	public int getDeviceStep();
	public int getDeviceDistance();
	public int getDeviceCalories();
	public int getDeviceSportTime();
	public int getDeviceSleep();
	public int getDeviceHeartRate();

	/**
	 * These persisted flags carry app flow state, such as login and whether server data was
	 * downloaded before, rather than user preferences.
	 */
	public boolean getLogInState();//登录状态
	public void setLogInState(boolean value);
	public boolean getGoalState();//目标状态
	public void setGoalState(boolean value);
	public boolean getDownLoadDataBeforeState();//有无从服务器下载过相关信息
	public void setDownLoadDataBeforeState(boolean value);
	public boolean getStartDownloadData();//是否下载服务器信息
	public void setStartDownloadData(boolean value);
	public boolean getIsAlreadyExperience();//是否已体验
	public void setIsAlreadyExperience(boolean value);
	public long getLastExperienceTime();//上次体验时间
	public void setLastExperienceTime(long value);
	public boolean getAutoSyncSwitch();// 自动同步
	public void setAutoSyncSwitch(boolean value);
	public boolean getTrackingStatus();// 锻炼 开启状态
	public void setTrackingStatus(boolean value);
	public boolean getHeartFirstComeState();//首次进入心率界面
	public void setHeartFirstComeState(boolean value);
	public boolean getCheckAutoStart();//是否引导自启界面
	public void setCheckAutoStart(boolean value);
	/////////////////app的所有提醒开关状态//////////////
	public int getGlobalNoticeListSwitch();
	public void setGlobalNoticeListSwitch(int value);
	public boolean isSyncUserInfoToWatch();
	public void setSyncUserInfoToWatch(boolean value);
	//Google
	public boolean getGoogleFitToggleType();//googleFit 数据开关
	public void setGoogleFitToggleType(boolean value);
	public boolean getSamsungHealthToggleType();//samsungFit 数据开关
	public void setSamsungHealthToggleType(boolean value);
	public int getGoogleExperience ();
	public void setGoogleExperience (int value);

	public boolean getStravaToggleType();//Strava 数据开关
	public void setStravaToggleType(boolean value);

	public long getSosTime();//SOS时间戳
	public void setSosTime(long value);

	/**
	 * Pairs with setUnit, which is declared in the account block near the top.
	 */
	public int getUnit();//公英制

	/**
	 * Goals are plain ints with no range checks declared; setSportTimeGoal is the one goal setter
	 * placed elsewhere.
	 */
	public int getSleepGoal();
	public void setSleepGoal(int value);
	public int getStepGoal();//计步器
	public void setStepGoal(int value);
	public int getCaloriesGoal();//卡路里
	public void setCaloriesGoal(int value);
	public int getDistanceGoal();//路程
	public void setDistanceGoal(int value);
	public int getWaterGoal();//饮水
	public void setWaterGoal(int value);
	public int getSportTimeGoal();//锻炼时长
	/**
	 * getUserId and getUserInfoId are separate longs from getUID, and this interface does not link
	 * any of them.
	 */
	public long getUserId();//当前登陆用户id
	public void setUserId(long value);
	public long getUserInfoId();//当前登陆用户userinfo id
	public void setUserInfoId(long value);
	public String getLanguage ();//语言
	public boolean getRingSwitch();  //查找手机
	public void setRingSwitch(boolean value);

	public int getSportSleepMode();  //手环模式
	public void setSportSleepMode(int value);

	public boolean getTemperatureUnit();
	public void setTemperatureUnit(boolean value);
	public boolean getCaloriesType();//卡路里计算类型
	public void setCaloriesType(boolean value);
	public int getDateFormat();//日期格式
	public void setDateFormat(int value);
	public int getTimeFormat();//时间格式
	public void setTimeFormat(int value);
	public int getWaterUnit();//水单位
	public void setWaterUnit(int value);
	public int getReminderProtocol();
	public void setReminderProtocol(int value);
	public int getSnoozeTime();//闹钟贪睡时长
	public void setSnoozeTime(int value);

	//设置 提醒页面
	public boolean getAntiSwitch();
	public void setAntiSwitch(boolean value);
	public int getAntiShock();
	public void setAntiShock(int value);

	public boolean getCallSwitch();
	public void setCallSwitch(boolean value);
	public int getCallShock();
	public void setCallShock(int value);

	public boolean getMissCallSwitch();
	public void setMissCallSwitch(boolean value);
	public int getMissCallShock();
	public void setMissCallShock(int value);

	public boolean getSMSSwitch();
	public void setSMSSwitch(boolean value);
	public int getSMSShock();
	public void setSMSShock(int value);

	public boolean getEmailSwitch();
	public void setEmailSwitch(boolean value);
	public int getEmailShock();
	public void setEmailShock(int value);

	public boolean getCalendarSwitch();
	public void setCalendarSwitch(boolean value);
	public int getCalendarShock();
	public void setCalendarShock(int value);

	public boolean getSocialSwitch();
	public void setSocialSwitch(boolean value);
	public int getSocialShock();
	public void setSocialShock(int value);
	public int getSocialSettingType();//应用提醒的模式
	public void setSocialSettingType(int value);
	/**
	 * The whole app list is held as one String, so the implementation or caller must encode and
	 * decode the entries itself.
	 */
	public String getAppInfoList();
	public void setAppInfoList(String value);
	public int getShockStrength();//震动强度
	public void setShockStrength(int value);
	////////////菜单顺序///////////////////////////////////
	public String getActivityViewSort();//运动菜单顺序
	public void setActivityViewSort(String value);
	public int getNotificationsTextSize();
	public void setNotificationsTextSize(int value);
	public int getScreenFormat();
	public void setScreenFormat(int value);
	public int getUsageHabits();
	public void setUsageHabits(int value);


	///////////////////目标达成相关功能///////////////////////////////////////////////
	public boolean getGoalAchievedSwitch ();//目标达成提醒开关
	public void setGoalAchievedSwitch (boolean value);
	/**
	 * Each goal-achievement record is a String, which lets one value carry more than a number; its
	 * layout is not defined here.
	 */
	public String getGoalAchievementStep();  //步数达标数据
	public void setGoalAchievementStep(String value);
	public String getGoalAchievementDistance ();  //总里程达标数据
	public void setGoalAchievementDistance (String value);
	public String getGoalAchievementCalories ();   //卡路里达标数据
	public void setGoalAchievementCalories (String value);
	public String getGoalAchievementSportTime ();  //运动时长达标数据
	public void setGoalAchievementSportTime (String value);
	public String getGoalAchievementSleep ();   //睡眠达标数据
	public void setGoalAchievementSleep (String value);

	////////////////////////心率相关功能//////////////////////////////////
	public boolean getHeartRateRangeAlertSwitch();//心率区间警示
	public void setHeartRateRangeAlertSwitch(boolean value);
	public boolean getHeartRateAutoTrackSwitch();//自动跟踪
	public void setHeartRateAutoTrackSwitch(boolean value);
	public boolean isFirstUseHeart();//第一次使用心率
	public void setFirstUseHeart(boolean value);
	/**
	 * Heart rate, sport and sleep caches each keep a min and max date as Strings that bound a
	 * range. Callers compare them as strings only if the format sorts correctly.
	 */
	public String getHeartRateCacheMinDate();
	public void setHeartRateCacheMinDate(String value);
	public String getHeartRateCacheMaxDate();
	public void setHeartRateCacheMaxDate(String value);
	/**
	 * The getter uses isBindForServer and the setter uses setIsBindForServer, so search for both
	 * names when renaming.
	 */
	public boolean isBindForServer();//是否绑定成功
	public void setIsBindForServer(boolean value);
	public String getSportCacheMaxDate();
	public void setSportCacheMaxDate(String value);
	public String getSportCacheMinDate();
	public void setSportCacheMinDate(String value);
	public String getSleepCacheMaxDate();
	public void setSleepCacheMaxDate(String value);
	public String getSleepCacheMinDate();
	public void setSleepCacheMinDate(String value);

	/**
	 * The pace alert value and its on/off switch are stored separately, so turning the switch off
	 * keeps the value.
	 */
	public int getPaceAlert();                //配速提醒
	public void setPaceAlert(int value);
	public boolean getPaceAlertSwitch();                  //配速提醒开关
	public void setPaceAlertSwitch(boolean value);

	public int getBackgroundStyle();//手表背景样式
	public void setBackgroundStyle(int value);
	public int getSportDataShow();//运动数据界面的排列方式
	public void setSportDataShow(int value);


	//设置  通用设置页面

	public int getTimerDuration();
	public void setTimerDuration(int value);
	public int getSearchPhoneRingIndex();
	public void setSearchPhoneRingIndex(int value);
	public int getVolume ();
	public void setVolume (int value);
	public int getBrightScreenTime();
	public void setBrightScreenTime(int value);
	public int getScreenBrightness ();
	public void setScreenBrightness (int value);

	public boolean getVibrateClickSwitch ();
	public void setVibrateClickSwitch (boolean value);
	public boolean getVibrateSlideSwitch ();
	public void setVibrateSlideSwitch (boolean value);
	public boolean getIsAutoWeather ();
	public void setIsAutoWeather (boolean value);
	public boolean getIsAlwaysBright ();
	public void setIsAlwaysBright (boolean value);
	public int getUltraviolet ();		     //紫外线选择
	public void setUltraviolet (int value);

	/** 设备名称 */
	public String getDeviceName();
	public void setDeviceName(String value);
	public  int getUsernameFormat();
	public  void setUsernameFormat(int value);
	/** 设备主题 */
	public  int getDeviceTheme();
	public  void setDeviceTheme(int value);

	public  int getBackLightSecond();
	public  void setBackLightSecond(int value);
	/**
	 * Wake and bed times are split into hour and minute ints. For example, a bed time of 22 and 30
	 * means 22*60+30 = 1350 minutes into the day. Note the casing differs between getBedTimeMin
	 * and getBedtimeHour.
	 */
	public int getAwakeTimeMin();
	public void setAwakeTimeMin(int value);

	public int getAwakeTimeHour();
	public void setAwakeTimeHour(int value);
	public int getBedTimeMin() ;
	public void setBedTimeMin(int value);

	public int getBedtimeHour();
	public void setBedtimeHour(int value);
	/** 是否为首次预设睡眠 */
	public boolean isFirstPreSetSleep();
	public void setFirstPreSetSleep(boolean value);
	public boolean getSleepSwitch();//睡眠开关
	public void setSleepSwitch(boolean value);
	public boolean getPresetSleepSwitch();//预设睡眠开关
	public void setPresetSleepSwitch(boolean value);

	public boolean getDoNotDisturbSwitch();     //免打扰开关
	public void setDoNotDisturbSwitch(boolean value);
	/**
	 * Start and end times are each split into hour and minute ints, set with four calls, and this
	 * interface does not define what an end before the start means.
	 */
	public int getDoNotDisturbStartHour();         //免打扰睡眠模式开启时间(小时)
	public void setDoNotDisturbStartHour(int value);
	public int getDoNotDisturbStartMin();           //免打扰睡眠模式开启时间(分钟)
	public void setDoNotDisturbStartMin(int value);
	public int getDoNotDisturbEndHour();           //免打扰睡眠模式结束时间(小时)
	public void setDoNotDisturbEndHour(int value);
	public int getDoNotDisturbEndMin();             //免打扰睡眠模式结束时间(分钟)
	public void setDoNotDisturbEndMin(int value);
	/**
	 * Both this and getInactivityAlertStep are stored as separate ints, and nothing here keeps the
	 * two in step.
	 */
	public int getInactivitySteps();                //久坐提醒步数
	public void setInactivitySteps(int value);
	public boolean getInactivityAlertSwitch();       //久坐提醒开关
	public void setInactivityAlertSwitch(boolean value);
	public int getInactivityAlertStartHour();        //久坐提醒，开始时间(小时)
	public void setInactivityAlertStartHour(int value);
	public int getInactivityAlertStartMin();         //久坐提醒，开始时间(分钟)
	public void setInactivityAlertStartMin(int value);
	public int getInactivityAlertEndHour();          //久坐提醒，结束时间(小时)
	public void setInactivityAlertEndHour(int value);
	public int getInactivityAlertEndMin();           //久坐提醒，结束时间(分钟)
	public void setInactivityAlertEndMin(int value);
	public int getInactivityAlertInterval();         //久坐提醒间隔时间
	public void setInactivityAlertInterval(int value);
	public int getInactivityAlertCycle();            //久坐提醒循环周期
	public void setInactivityAlertCycle(int value);
	public int getInactivityAlertStep();             //久坐提醒步数
	public void setInactivityAlertStep(int value);
	/**
	 * These two watch gesture switches are independent booleans.
	 */
	public boolean getDoubleClickBackSwitch();//双击背光开关
	public void setDoubleClickBackSwitch(boolean value);
	public boolean getRaiseWakeSwitch();//抬腕唤醒开关
	public void setRaiseWakeSwitch(boolean value);


	/**
	 * Holds the solar or lunar calendar choice as an int code whose values are not listed here.
	 */
	public int getLunarFormat ();		   //公历和农历切换
	public void setLunarFormat (int value);
	public String getLastShareImagePath ();   //最后分享图片路径
	public void setLastShareImagePath (String value);

	public boolean getHrvSwitch();
	public void setHrvSwitch(boolean value);

	/**
	 * These model-specific ints are kept apart from the general getWatchFaceIndex, and the
	 * interface does not relate them.
	 */
	public int getL42AWatchFace();  //L42A手表盘
	public void setL42AWatchFace(int value);
	public int getL28THeight();    //L28T身高
	public void setL28THeight(int value);
	public int getL38ITimeFace();    //L38I表盘
	public void setL38ITimeFace(int value);
	public int getWatchFaceIndex();
	public void setWatchFaceIndex(int value);
    /**
     * An int with no unit or range declared; the implementation and device decide its meaning.
     */
    public int getHeartRateFrequency();
    public void setHeartRateFrequency(int value);

	/**
	 * An int mode code rather than a switch, so more than two modes can be stored.
	 */
	public int getPowerOffMode();
	public void setPowerOffMode(int value);
}
