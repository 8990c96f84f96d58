/*
 * Holds one user-trace record as a lazily built singleton. It is filled when built from the
 * logged-in user, the device id, the app id, the version and the OS build. The location fields
 * start as "no" text and 0.0 coordinates until their setters change them. The device, app and
 * version values stay as they were first read, because only the user fields are re-read later.
 */
package com.belvodex.hmp_003.util;

import android.os.Build;

import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.VersionControlHelper;

/**
 * 
 * 描述          用于用户全程记录点的实体类
 */
public class UserTraceRecord extends BaseOutEntity {

	 /**
	  * These initializers run once when the single instance is first built; getInstance refreshes the
	  * user's name, real name and department on each call. "" + null gives the text "null".
	  */
	 private   String Username="" +LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();//用户名
	 private   String Equipmentid=""+BaseApplication.getInstance().getDeviceId_2();//设备id
	 private   String Appid=""+BaseApplication.getInstance().getAppId();//App唯一id
	 /**
	  * This class has no setter for it, and nothing else writes it, so it keeps this text.
	  */
	 private   String Country="中国";//国家
	 private   String Province ="no";//省
	 private   String City="no";//市
	 private   String County="no";//区
	 private   String Address="no";//定位地址详细信息
	 /**
	  * Both coordinates stay 0.0 until setLongitude or setLatitude is called.
	  */
	 private   double Longitude;//经度
	 private   double Latitude;//纬度
	 private   String Platform="3";//客户端平台
	 /**
	  * Codename and release are joined with no separator, so "REL" and "9" give "REL9".
	  */
	 private   String Osname=Build.VERSION.CODENAME+Build.VERSION.RELEASE;//操作系统名称
	 private   String Version_no=""+ VersionControlHelper.getInstance().getVersion();//版本号
	 private   String Realname=""+LoginApplication.getInstance_2().getUserinfo().get_user().getRealName();//真实姓名
	 /**
	  * The four-letter text "null", not a null reference.
	  */
	 private   String Hmp_org_id="null";//机构id
	 private   String Orgname=""+LoginApplication.getInstance_2().getUserinfo().get_user().getOrgName();//部门名称
	 
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getEquipmentid() {
		return Equipmentid;
	}
	public void setEquipmentid(String equipmentid) {
		Equipmentid = equipmentid;
	}
	public String getAppid() {
		return Appid;
	}
	public void setAppid(String appid) {
		Appid = appid;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getCounty() {
		return County;
	}
	public void setCounty(String county) {
		County = county;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getPlatform() {
		return Platform;
	}
	public void setPlatform(String platform) {
		Platform = platform;
	}
	public String getOsname() {
		return Osname;
	}
	public void setOsname(String osname) {
		Osname = osname;
	}

	public String getHmp_org_id() {
		return Hmp_org_id;
	}
	public void setHmp_org_id(String hmp_org_id) {
		Hmp_org_id = hmp_org_id;
	}


	/**
	 * Created once and then kept, so values set through setters on it persist across later
	 * getInstance calls.
	 */
	private static UserTraceRecord instance;
public static UserTraceRecord getInstance(){
	if(instance ==null){
		instance=new UserTraceRecord();
	}
	instance.Username=""+LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
	instance.Realname=""+LoginApplication.getInstance_2().getUserinfo().get_user().getRealName();
	instance.Orgname=""+LoginApplication.getInstance_2().getUserinfo().get_user().getOrgName();
	return instance;
	}
}
