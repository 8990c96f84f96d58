package com.belvodex.hmp_003.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.UserTraceRecord;
import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * 高德地图本地调用的service。
 * 
 */
public class AmapLocalService extends Service implements AMapLocationListener {
	/**
	 * Static, so every instance of this service shares one location manager. onDestroy sets it
	 * back to null, so the next onCreate registers again.
	 */
	protected static LocationManagerProxy aMapLocManager = null;// 高德地图locationmanager
	private NotificationManager nm;// 系统通知栏
	private RepairCommonService repairCommonService;
	/**
	 * Holds the last city code plus district. Empty means no area has been seen yet, so the first
	 * fix only records it and sends no notice.
	 */
	private String locationcode="";
	private PendingIntent pintent;
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so this service cannot be bound and only runs as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		repairCommonService = new RepairCommonService(this);
		initAMapLocation();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Log.i("AmapLocalService", "oncreat");
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("AmapLocalService", "start");
	}

	/**
	 * 初始化AMap对象 设置定位请求的时间间隔为15分钟，最小距离1000米
	 */
	public synchronized void initAMapLocation() {
		Log.i("AmapLocalService", "initAMapLocation");
		// Only the first call registers for updates. Later calls keep the existing registration.
		if (aMapLocManager == null) {
			// 高德地图获取定位实现类
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.setGpsEnable(true);
			// Asks for "lbs" updates every 15 minutes (15 * 60 * 1000 = 900000 ms) or after 1000 m
			// of movement.
			aMapLocManager.requestLocationData("lbs", 15 * 60 * 1000, 1000f, this);
			aMapLocManager.setGpsEnable(true);
			Log.i("AmapLocalService", aMapLocManager.getVersion());
		}
	}

	/**
	 * 销毁AMap对象
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops updates before destroying the manager, then clears the static so a later
		// initAMapLocation builds a new one.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);// 移除地图
			aMapLocManager.destory();
			aMapLocManager = null;
		}
		Log.i("AmapLocalService", "ondestory");
	}

	/**
	 * 定位改变时返回为location
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.i("AmapLocalService", "onLocationChanged 1");
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.i("AmapLocalService", "onLocationChanged 2");
		Log.i("AmapLocalService", aMapLocation.getAdCode());
		double latitude, logitude, accuracy;// 位置纬度 位置经度 位置精度
		latitude = aMapLocation.getLatitude();
		logitude = aMapLocation.getLongitude();
		accuracy = aMapLocation.getAccuracy();
		Log.i("003_localtion", "纬度" + latitude + "经度" + logitude + "精度" + accuracy);
		UserTraceRecord.getInstance().setProvince(aMapLocation.getProvince());// 省
		UserTraceRecord.getInstance().setCity(aMapLocation.getCity());// 市
		UserTraceRecord.getInstance().setCounty(aMapLocation.getDistrict());// 区
		UserTraceRecord.getInstance().setAddress(aMapLocation.getAddress());// 详细地址
		UserTraceRecord.getInstance().setLongitude(aMapLocation.getLongitude());// 位置经度
		UserTraceRecord.getInstance().setLatitude(aMapLocation.getLatitude());// 位置纬度
		// the fix is also the app's latest location, "longitude,latitude" (map widget, requests)
		BaseApplication.getInstance().setLatestLocation(logitude + "," + latitude);
		LocationChangeprompt(aMapLocation);// 区县改变提示
		// 地址不为空上传地址信息
		if (!Stringisnullorempty(aMapLocation.getCity()) && !Stringisnullorempty(aMapLocation.getProvince())
				&& !Stringisnullorempty(aMapLocation.getDistrict()) && !Stringisnullorempty(aMapLocation.getAddress())) {
			 // The network save runs off the main thread. Each qualifying fix starts its own
			 // thread.
			 new Thread(SaveUserTraceRecordinfo).start();
		}
	}
	/**
	 * 上传定位信息
	 */
	Runnable SaveUserTraceRecordinfo = new Runnable() {
		@Override
		public void run() {
			repairCommonService.SaveUserTraceRecord(UserTraceRecord.getInstance());
		}
	};
	/*
	 * 判空
	 */
	private boolean Stringisnullorempty(String mystring) {
		if (mystring == null || mystring.equals("")) {
			return true;
		}
		return false;
	}
	/**
	 * 区县改变提示
	 * @param aMapLocation
	 */
	@SuppressWarnings("deprecation")
	private void LocationChangeprompt(AMapLocation aMapLocation) {
		if (aMapLocation.getCityCode() != null && aMapLocation.getDistrict() != null) {
			// Notifies only when an earlier key exists and differs from the current one. For
			// example, city code "123" and district "East" give the key "123East".
			if (!"".equals(locationcode) && locationcode != null && !locationcode
					.equals(new StringBuilder(String.valueOf(aMapLocation.getCityCode())).append(aMapLocation.getDistrict()).toString()))
			{
				// Notification.setLatestEventInfo is gone from Android 6 on: the builder sets the same texts
				Notification mynotify = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle("售后宝").setContentText("你已进入" + aMapLocation.getDistrict()).build();
				mynotify.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.deep);
				// Uses the fixed id 1, so a new area notice replaces the previous one.
				nm.notify(1, mynotify);// 消息通知id和消息bean
			}
			// Always stores the current key, so the next fix is compared against this area.
			if (aMapLocation.getCityCode() != null && aMapLocation.getDistrict() != null)
				locationcode = new StringBuilder(String.valueOf(aMapLocation.getCityCode())).append(aMapLocation.getDistrict()).toString();// 直接赋值
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
