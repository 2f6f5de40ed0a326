/*
 * Keeps one shared, app-wide record of the device's last known position and its reverse-geocoded
 * address. Call init first: it gets the location service, picks an enabled provider, and checks
 * permissions. If permission is granted, it creates the Geocoder, reads the provider's last known
 * fix and hands it to a worker thread. On that thread setGeoInfo fills the public fields, writes
 * each one to SharePreferUtil and logs them, so the fields only hold data once that task finishes.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.StringResolver;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationInfoUtils implements LocationListener {
    public static final String TAG = LocationInfoUtils.class.getSimpleName();
    /*
	 * 國家相關地理資訊
	 */
    public String country;
    /*
     * 省份資料
     */
    public String state;
    /*
     * 城市等級地理資訊
     */
    public String city;
    /*
     * 地方縣市也级别
     */
    public String subLocality;
    /*
     * 街道
     */
    public String street;
    /*
     * 緯度
     */
    public double latitude;
    /*
     * 經度
     */
    public double longitude;

    /**
     * Radius in meters from Location.getAccuracy for the last resolved fix.
     */
    public float locationAccuraty;

    /**
     * Fix time from Location.getTime, in milliseconds since the Unix epoch (UTC).
     */
    public long coodinateTime;

    private LocationManager locationManager;

    /**
     * Stays null until initLocationProvider finds at least one enabled provider.
     */
    private String locationProvider;

    private LocationInfoUtils() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so only one
     * instance is built and no locking is needed.
     */
    private static class SingletonHolder {
        static LocationInfoUtils instance = new LocationInfoUtils();
    }

    public static LocationInfoUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only assigned in init after the permission check passes; until then setGeoInfo's call on it
     * throws, and its catch block logs the error.
     */
    public Geocoder geocoder;

    public void init(Context context) {
        // Any exception during setup is swallowed, so a failed init leaves every field at its
        // previous value.
        try {
            //获取地理位置管理器
            locationManager = (LocationManager) context.getSystemService(StringResolver.resolve(new byte[]{}, ""));
            //初始化位置
            initLocationProvider();
            // Either location permission is required
            if (ActivityCompat.checkSelfPermission(context, StringResolver.resolve(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, StringResolver.resolve(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
                // Returning here leaves geocoder unassigned and skips the last-known lookup, so no
                // field is filled without permission.
                return;
            }
            geocoder = new Geocoder(context);
            //获取最后一次已知位置并解析
            Location location = locationManager.getLastKnownLocation(locationProvider);
            // getLastKnownLocation returns null when the provider has no cached fix; then nothing
            // is resolved and the fields keep their old values.
            if (location != null)
                resolveLocationAsync(location);
        } catch (Exception ex) {
        }

    }

    //选择可用的位置提供者
    private void initLocationProvider() {
        // getProviders(true) lists only enabled providers; if it is null or empty,
        // locationProvider keeps its previous value.
        List<String> list = locationManager.getProviders(true);
        if (list != null && list.size() != 0) {
            // The first provider in this order that is enabled wins; if neither is enabled the
            // provider becomes the empty string.
            if (list.contains(StringResolver.resolve(new byte[]{}, ""))) {
                locationProvider = StringResolver.resolve(new byte[]{}, "");
            } else if (list.contains(StringResolver.resolve(new byte[]{}, ""))) {
                locationProvider = StringResolver.resolve(new byte[]{}, "");
            } else {
                locationProvider = "";
            }
        }
    }

    private void setGeoInfo(Location location) {

        //获取地理位置信息
        if (location != null) {
            try {
                // The coordinates, accuracy and time are stored before geocoding, so they update
                // even if the address lookup returns nothing or throws.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locationAccuraty = location.getAccuracy();
                coodinateTime = location.getTime();
                // A maxResults of 1 means at most one Address comes back, so only index 0 is read
                // below.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.toString(), true);
                // An empty result exits here: the coordinate fields are already updated, but the
                // address fields and every preference keep their previous values.
                if (addresses.size() == 0) {
                    return;
                }
                country = addresses.get(0).getCountryName();
                state = addresses.get(0).getAdminArea();
                city = addresses.get(0).getLocality();
                subLocality = addresses.get(0).getSubAdminArea();
                // Only the sub-area is turned from null into an empty string; country, state, city
                // and street can still be stored as null.
                subLocality = (subLocality == null) ? "" : subLocality;
                street = addresses.get(0).getThoroughfare();
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), country);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), street);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), city);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), subLocality);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), state);
                // The double is stored as text through string concatenation, e.g. latitude 25.03
                // becomes "25.03".
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), "" + latitude);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), "" + longitude);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), "" + coodinateTime);
                SharePreferUtil.putString(StringResolver.resolve(new byte[]{}, ""), locationProvider);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + longitude, false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + latitude, false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.get(0).getCountryName(), false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.get(0).getAdminArea(), false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.get(0).getLocality(), false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.get(0).getSubAdminArea(), false);
                LogUtils.d(TAG, StringResolver.resolve(new byte[]{}, "") + addresses.get(0).getThoroughfare(), false);
            } catch (Exception e) {
                // Catches Geocoder I/O failures and the error thrown while geocoder is still null,
                // so the worker thread never dies with an uncaught exception.
                LogUtils.w(StringResolver.resolve(new byte[]{}, ""), e.getMessage(), true);
            }

        }
    }

    /**
     * Geocoder.getFromLocation does blocking I/O, so setGeoInfo runs on a pool thread rather than
     * the caller's, and init returns before the fields are set.
     */
    private void resolveLocationAsync(final Location geoInfo) {
        //利用cachedThreadPool进行定位解析
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                setGeoInfo(geoInfo);
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {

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

    public static void main(String[] args) {
        System.out.print((long) 2.254119463536817E07);
    }
}
