/*
 * Shows a Google map filled with tappable markers built from MineBean records, plus a header of
 * totals, all loaded through HttpManage requests. Location permission, a GPS settings prompt and a
 * GoogleApiClient connection lead to getCurrentLocation, which moves the camera to the device;
 * every time the camera stops, onCameraIdle makes its center the query point and getList fetches
 * the next page for it. The fields lat and lon hold that query point and pageNo the page, while
 * totalMineBeanMap, saveLatitude and saveLongitude record which items already have markers and
 * where, so repeated pages are not drawn twice and markers that would overlap are pushed apart.
 * Every request is bound to the DESTROY event, so its callbacks end when the activity is
 * destroyed.
 */
package com.valsalio.xasq.ui.home.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.bean.InviteFrendsBean;
import com.valsalio.xasq.bean.MineBean;
import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.HomeMiningStatusBean;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.widget.CustomPwdWidget;
import com.valsalio.xasq.utils.ActivityManagerUtil;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.ConnectUtil;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.GpsUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The activity is itself the listener it registers with GoogleMap, GoogleApiClient and the
 * platform LocationManager, so onDestroy has to unregister it from LocationManager.
 */
public class MapActivity2 extends RxAppCompatActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, LocationSource.OnLocationChangedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapLoadedCallback {

    private static final String TAG = "MapActivity2";
    private GoogleMap googleMap;
    private MapView mapView;
    private MarkerOptions markerOptions;
    private Marker markers;
    private TextView tvBtcNumber, tvTotalMine, tvTeamNumber, tvPower;

    private GoogleApiClient mGoogleApiClient;
    /**
     * The back-to-start button zooms to 16, the first device fix uses the wide 5.5, and setUpMap
     * caps zoom at 18.
     */
    private final float zoomMap = 16;
    private final float zoomMapDef = 5.5f;
    private final float zoomMaxMap = 18;
    /**
     * These are the default query point until a location fix or a camera stop overwrites them;
     * items without usable coordinates are also placed here.
     */
    private double lat = 1.332, lon = 103.850;
    /**
     * This is where the back-to-start button returns; only drawMarker changes it, so without a
     * cached fix it stays at the default.
     */
    private double firstLat = lat, firstLon = lon;
    /**
     * Whichever of getCurrentLocation or onLocationChanged handles a fix first clears this, so the
     * camera jumps to the device only once.
     */
    private boolean isFirstLoc = true;
    private List<Marker> listMarker = new ArrayList<>();
    private boolean isRestarted;
    /**
     * This is filled only from the first non-empty page that arrives while it is still empty.
     */
    private ArrayList<MineBean> totalMineBeanList = new ArrayList<>();
    /**
     * Keyed by mineId, it records which items already have markers; an id seen before, on this
     * page or an earlier one, is not drawn again.
     */
    private HashMap<String, MineBean> totalMineBeanMap = new HashMap<>();
    /**
     * saveLatitude and saveLongitude are parallel: index i in both is the final, shifted position
     * of one placed marker.
     */
    private List<Double> saveLatitude = new ArrayList<>();
    private List<Double> saveLongitude = new ArrayList<>();
    /**
     * This is the last page requested; getList pre-increments it, so after a reset to 0 the next
     * request asks for page 1.
     */
    private int pageNo = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language is applied to the base context before super, so every resource this
        // activity loads uses it.
        String language = SpUtil.getAppLanguage();
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentForImageView(MapActivity2.this, null);
        setContentView(R.layout.activity_test_map2);
        ActivityManagerUtil.getInstance().addActivity(new WeakReference<>(this));
        mapView = findViewById(R.id.map);
        // MapView needs onCreate before getMapAsync in initView; every lifecycle callback below
        // forwards to it in the same way.
        mapView.onCreate(savedInstanceState);
        // initView starts the map and the location flow, init fires the data requests, and
        // checkNet only warns, so a missing network does not stop any of them.
        initView();
        initEvent();
        init();
        checkNet();


    }

    private void initView() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Without Play services an error dialog is shown and getMapAsync is skipped, so googleMap
        // stays null and the null checks further down keep marker drawing and camera moves from
        // running.
        if (status != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, status, 0).show();
        } else {
            mapView.getMapAsync(this);
        }
        // This runs whether or not the map can load.
        startMyLocation();
        tvBtcNumber = findViewById(R.id.tv_btc_number);
        tvTotalMine = findViewById(R.id.tv_total_mine);
        tvTeamNumber = findViewById(R.id.tv_team_number);
        tvPower = findViewById(R.id.tv_power);
    }

    private void initEvent() {

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            ActivityManagerUtil.getInstance().removeActivity(new WeakReference<>(this));
            finish();
        });   //返回

        findViewById(R.id.iv_invite).setOnClickListener(view -> {
            // Each tap records an Adjust event before the login check.
            Adjust.trackEvent(new AdjustEvent("oovl75"));
            // An empty stored user id sends the tap to LoginActivity instead of the code dialog.
            if (SpUtil.getUserId().isEmpty()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // With a null item, DialogShow passes any four-character code straight to
                // startMine.
                DialogShow(null);
            }
        });

        findViewById(R.id.iv_mine_list).setOnClickListener(view -> {
            jumpWebActivity(ApiUrl.webViewMineListUrl);
        });  //矿列表

        findViewById(R.id.rl_my_mini).setOnClickListener(view -> {
            Adjust.trackEvent(new AdjustEvent("qwwekv"));
            jumpWebActivity(ApiUrl.webViewMyMineUrl);
        });  //我的挖矿

        findViewById(R.id.iv_open_mine).setOnClickListener(view -> {
            Adjust.trackEvent(new AdjustEvent("kp26wd"));
            if (SpUtil.getUserId().isEmpty()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOpen", true);
                startActivity(new Intent(this, OpenMineActivity.class).putExtras(bundle));
            }


        });

        findViewById(R.id.iv_back_start_position).setOnClickListener(view -> {
            if (googleMap != null) {
                // Moving the camera ends in onCameraIdle, so returning here also reloads the list
                // for this point.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(firstLat, firstLon), zoomMap));
            }

        });

    }

    private void init() {
        // The four requests run independently with no order between them; all but getTopData
        // return at once when no user id is stored.
        getReqUsablePower();
        getTopData();
        LoadData();
        goTaskMines();
    }

    public void getReqUsablePower() {
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        HttpManage.getUsablePower()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<UsablePowerBean>>() {
                    @Override
                    public void onNext(BaseModel<UsablePowerBean> baseModel) {
                        // The error code is compared as a string with ApiUrl.baseCode; any other
                        // code shows the server message.
                        if (baseModel.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                            UsablePowerBean dataBean = baseModel.getData();
                            if (dataBean != null) {
                                // Appending an empty string makes the argument a String whatever
                                // getUsablePower returns, so setText never reads it as a resource
                                // id.
                                tvPower.setText(dataBean.getUsablePower() + "");
                            }
                        } else {
                            ToastUtil.showToast(baseModel.getMsg());
                        }
                    }

                    // A failed request leaves the field with its previous text.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getTopData() {

        HttpManage
                .getMinerNums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<InviteFrendsBean>>() {
                    @Override
                    public void onNext(BaseModel<InviteFrendsBean> inviteFrendsBeanBaseModel) {
                        // Unlike getReqUsablePower, this reply's error code is not checked; any
                        // non-null data is shown.
                        InviteFrendsBean friend = inviteFrendsBeanBaseModel.getData();
                        if (friend != null) {
                            tvTotalMine.setText(friend.mineNumber);
                            Log.d(TAG, "mineralNumber--" + friend.mineralNumber);
                            tvTeamNumber.setText(friend.minerNumber);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "");
                    }
                });
    }

    private void goTaskMines() {
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        // The reply is only logged; nothing on screen depends on it.
        HttpManage.getTaskMines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel model) {
                        Log.d(TAG, "-----");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startMyLocation() {
        // Below API 23 location permissions are granted at install, so the flow goes straight to
        // the GPS check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is answered in onRequestPermissionsResult, and the return means
                // isOpenGps waits until the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                }, 1);
                return;
            }
        }
        isOpenGps();
    }

    private void isOpenGps() {
        // The dialog does not block, so buildGoogleApiClient runs at once whether or not the user
        // opens the settings.
        if (!GpsUtil.isOPen(this)) {
            DialogUtil.showDialog(this, getString(R.string.warm_prompt), getString(R.string.open_gps), true, getString(R.string.cancel), getString(R.string.go_set), false, view ->
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 200));
        }
        buildGoogleApiClient();
    }

    private void checkNet() {
        if (!ConnectUtil.isConnected(this)) {
            ToastUtil.showToast(getString(R.string.no_network_please_checkout));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the settings screen opened from isOpenGps; the result code is ignored and GPS is
        // checked again, which also builds and connects a new client.
        switch (requestCode) {
            case 200:
                isOpenGps();
                break;
        }
    }

    private void LoadData() {
        if (SpUtil.getUserId().isEmpty()) {
            return;
        }
        HttpManage.getMyMineBtc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<ArrayList<HomeMiningStatusBean>>>() {
                    @Override
                    public void onNext(BaseModel<ArrayList<HomeMiningStatusBean>> arrayListBaseModel) {
                        Double profit = 0.0;
                        if (arrayListBaseModel.getData() != null && !arrayListBaseModel.getData().isEmpty()) {
                            for (int i = 0; i < arrayListBaseModel.getData().size(); i++) {
                                HomeMiningStatusBean miningStatusBean = arrayListBaseModel.getData().get(i);
                                // An item counts only when prices for both its currency and USDT
                                // are known, and its value is profit times currency price divided
                                // by the USDT price: a profit of 0.5 at price 20000 with USDT at 1
                                // adds 10000.
                                if (!Constants.currencyPrice.isEmpty() && Constants.currencyPrice.containsKey(miningStatusBean.getCurrency()) && Constants.currencyPrice.containsKey("USDT")) {
                                    double priceCoin = Double.valueOf(miningStatusBean.getProfit()) * Constants.currencyPrice.get(miningStatusBean.getCurrency()) / Constants.currencyPrice.get("USDT");
                                    profit = profit + priceCoin;
                                }
                            }
                            // A zero total, including when no item could be priced, shows empty
                            // text; otherwise four decimals in the default locale, so 10000.0
                            // shows as 10000.0000. A null or empty list leaves the text unchanged.
                            tvBtcNumber.setText(profit == 0.0 ? "" : String.format("%.4f", profit));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startMine(String psd, Dialog dialog) {
        // On a success code the detail page opens with the reply data appended to the detail URL;
        // any other code shows the error message.
        HttpManage.getMiningPrivateCheckId(psd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                            dialog.dismiss();
                            Intent intent = new Intent(MapActivity2.this, MyWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", ApiUrl.webViewMineDetailUrl + model.getData());
                            bundle.putBoolean("language", false);
                            intent.putExtras(bundle);
                            // The same bundle is passed as extras and as the start options.
                            startActivity(intent, bundle);
                        } else {
                            ToastUtil.showToast(model.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog closes on error and on completion as well as on success, so
                        // if the stream completes after a rejected code, the dialog closes after
                        // the toast.
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Request code 1 matches startMyLocation. Only the first result, coarse location, is checked,
     * and a denial, or a request cancelled with no results, closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isOpenGps();
                } else {
                    ToastUtil.showToast(getString(R.string.mine_map_power));
                    finish();
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void setUpMap() {
        // The built-in location button, zoom controls and rotation are turned off, and this
        // activity receives camera idle, map click and marker click events.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setMaxZoomPreference(zoomMaxMap);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        // This needs location permission; without it a SecurityException is thrown, which
        // onMapReady catches. The listeners registered above stay in place.
        googleMap.setMyLocationEnabled(true);
    }

    private void addMarkersToMap() {
        getList();
    }

    private void getList() {
        // The page number is incremented before the request, and the query sends the current lon
        // and lat.
        HttpManage.getMineList(++pageNo, lon, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<ArrayList<MineBean>>>() {
                    @Override
                    public void onNext(BaseModel<ArrayList<MineBean>> bean) {
                        Log.d("getMinEList", "---------" + (bean.getData() == null ? null : bean.getData().size()));
                        try {
                            // A null list makes size() throw, which the catch below logs, leaving
                            // pageNo incremented; an empty page resets it so the next stop at this
                            // center starts again from page 1.
                            if (bean.getData().size() <= 0) {
                                pageNo = 0;
                                return;
                            }

                            ArrayList<MineBean> data = bean.getData();
                            ArrayList<MineBean> mineList = new ArrayList<>();
                            if (totalMineBeanList.isEmpty()) {
                                totalMineBeanList.addAll(data);
                            }
                            // Example: a page with ids A and B, where A is already in the map,
                            // draws only B.
                            for (MineBean mineBean : data) {
                                if (!totalMineBeanMap.containsKey(mineBean.mineId)) {
                                    totalMineBeanMap.put(mineBean.mineId, mineBean);
                                    mineList.add(mineBean);
                                }
                            }
                            if (!mineList.isEmpty()) {
                                // If googleMap is still null nothing is drawn, but the ids are
                                // already recorded above, so later pages skip them.
                                addMarkersToMap(MapActivity2.this, googleMap, mineList);
                            }

                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                       t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onStart() {
        Log.d("googlemapLife", "------onStart");
        super.onStart();
        // Lifecycle events are forwarded to MapView; a client that has already been built is
        // connected again each time the activity starts.
        mapView.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        Log.d("googlemapLife", "------onResume");
        super.onResume();
        mapView.onResume();
        // isRestarted is set only in onRestart and never reset. The first resume after creation
        // skips this refresh, and every resume after a restart runs it.
        if (isRestarted) {
            Log.d("googlemapLife", "------onResume---isRestarted");
            getList();
            getTopData();
            getReqUsablePower();
            LoadData();
        }
    }


    @Override
    protected void onPause() {
        Log.d("googlemapLife", "------onPause");
        super.onPause();
        mapView.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient,
                    new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            Log.d("googlemapLife", "------onLocationResult +-----");
                            super.onLocationResult(locationResult);
                        }
                    }
            );
        }
    }

    @Override
    protected void onStop() {
        Log.d("googlemapLife", "------onStop");
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onRestart() {
        Log.d("googlemapLife", "------onRestart");
        super.onRestart();
        isRestarted = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved inside the activity's state bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.d("googlemapLife", "------onDestroy");
        super.onDestroy();
        ToastUtil.cancel();
        mapView.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The click is recorded with Adjust before anything else.
        Adjust.trackEvent(new AdjustEvent("tni40a"));
        // The tag is the MineBean attached in setChildViewLocation.
        MineBean object = (MineBean) marker.getTag();
        if (SpUtil.getUserId().isEmpty()) {
            startActivity(new Intent(MapActivity2.this, LoginActivity.class));
            // Returning true consumes the click, so the map does not run its default marker
            // behaviour.
            return true;
        }

        if (object != null) {
            jumpWebActivity(ApiUrl.webViewMineDetailUrl + object.mineId);
        }

        // Returning false lets the map run its default behaviour as well, which moves the camera
        // to the marker and so triggers onCameraIdle.
        return false;
    }

    private void DialogShow(MineBean object) {
        Dialog dialog = new Dialog(this, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(this).inflate(R.layout.window_mine_input2, null);
        dialog.setContentView(view);
        CustomPwdWidget pwdEdit = view.findViewById(R.id.pwdEdit);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dialog.dismiss());
        view.findViewById(R.id.tv_go).setOnClickListener(view1 -> {
            if (SpUtil.getUserId().isEmpty()) {
                startActivity(new Intent(MapActivity2.this, LoginActivity.class));
                return;
            }
            if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                ToastUtil.showToast(getString(R.string.mine_put_psd));
            } else {

                String psd = pwdEdit.getText().toString();

                // Only the first four characters are kept, so "123456" becomes "1234", and input
                // shorter than four, such as "12", is rejected.
                if (psd.length() > 4) {
                    psd = psd.substring(0, 4);
                }

                if (psd.length() < 4) {
                    ToastUtil.showToast(getString(R.string.mine_psd_error));
                } else {
                    if (object != null) {
                        if (object.pwd.equals(psd)) {
                            ToastUtil.showToast(getString(R.string.mine_psd_error));
                        } else {
                            startMine(psd, dialog);
                        }
                    } else {
                        startMine(psd, dialog);
                    }

                }
            }
        });
    }

    /**
     * Places one marker at the requested point, or near it if a placed marker is already close.
     * Each pass scans the saved positions; if one lies within td in both latitude and longitude,
     * the point is moved by getLatitude and getLongitude and checked again. The first free point
     * is saved and gets a marker tagged with the item, and the loop ends only when such a point is
     * found.
     */
    private void setChildViewLocation(MineBean mineBean, double tempLatitude, double tempLongitude, Bitmap vMarker) {
        double td = 0.0005;  //间距
        // count grows with each retry, which widens the random range used by the shift methods.
        int count = 0;

        Log.d(TAG, "----start" + saveLatitude.size() + "--name: " + mineBean.name + "--tempLatitude-- " + tempLatitude + " --tempLongitude-- " + tempLongitude);

        // Shift the point until no saved marker lies within the spacing of it
        while (true) {
            int i = 0;
            // i stops at the first saved point inside the square of plus or minus 0.0005 around
            // the candidate; reaching the end of the list means the candidate is free.
            while (i < saveLatitude.size()
                    && !(Math.abs(saveLatitude.get(i) - tempLatitude) < td && Math.abs(saveLongitude.get(i) - tempLongitude) < td)) {
                i++;
            }
            if (i == saveLatitude.size()) {
                Log.d(TAG, "----end" + i + "--name: " + mineBean.name + "--tempLatitude-- " + tempLatitude + " --tempLongitude-- " + tempLongitude);
                saveLatitude.add(tempLatitude);
                saveLongitude.add(tempLongitude);

                markerOptions = new MarkerOptions().position(new LatLng(tempLatitude, tempLongitude))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(vMarker));
                // googleMap is not checked here; the only caller, addMarkersToMap, runs this only
                // when it is non-null.
                markers = googleMap.addMarker(markerOptions);
                markers.setTag(mineBean);
                listMarker.add(markers);
                return;
            }
            count++;
            tempLatitude = getLatitude(tempLatitude, count);
            tempLongitude = getLongitude(tempLongitude, count);
            Log.d(TAG, "--------count-------" + i + "--tempLatitude-- " + tempLatitude + " --tempLongitude-- " + tempLongitude);
        }

    }


    final double childViewSpacing = 0.0005;
    final double childViewSpac = 0.0001;
    /**
     * The fixed seed 10 makes the offset sequence the same each time the activity is created, and
     * getLatitude and getLongitude alternate calls on this one generator.
     */
    Random mRandom = new Random(10);

    private double getLongitude(double longitude, int count) {
        Log.d("getLongitude", "---start--longitude-- " + longitude);
        // nextInt(count) gives 0 to count-1, so rand runs from 1 to count. Tracing count 1: rand
        // is 1, 1/2 is the double 0.5, so the else branch runs and the longitude moves by 0.0001 -
        // 0.0005 = -0.0004.
        double rand = mRandom.nextInt(count) + 1;
        if (rand / 2 == 0) {
            longitude = longitude + (rand * childViewSpac + childViewSpacing);
        } else {
            longitude = longitude + (rand * childViewSpac - childViewSpacing);
        }
        Log.d("getLongitude", "---end--longitude-- " + longitude);
        return longitude;
    }

    private double getLatitude(double latitude, int count) {
        Log.d("getLatitude", "---start--latitude-- " + latitude);
        // Same scheme with a spacing of 0.0007: for count 1, rand 1 moves the latitude by 0.0001 -
        // 0.0007 = -0.0006.
        double rand = mRandom.nextInt(count) + 1;
        if (rand / 2 == 0) {
            latitude = latitude + (rand * childViewSpac + (childViewSpacing + 0.0002));
        } else {
            latitude = latitude + (rand * childViewSpac - (childViewSpacing + 0.0002));
        }
        Log.d("getLatitude", "---end--latitude-- " + latitude);
        return latitude;
    }

    public void addMarkersToMap(Context context, GoogleMap googleMap, ArrayList<MineBean> mineBeanList) {

        if (googleMap != null) {
            for (int i = 0; i < mineBeanList.size(); i++) {

                MineBean mineBean = mineBeanList.get(i);

                // A new marker view is inflated for each item, with its bottom image hidden and
                // its name shown, then turned into a bitmap, since marker icons take bitmaps
                // rather than views.
                View marker = View.inflate(context, R.layout.test_view_marker2, null);
                TextView tvQuality = marker.findViewById(R.id.tvQuality);
                ImageView ivQuality = marker.findViewById(R.id.ivQuality);
                ImageView iv_bottom = marker.findViewById(R.id.ivBottom);
                iv_bottom.setVisibility(View.GONE);
                BgHelper.ChangeBg(mineBean, tvQuality, ivQuality);

                tvQuality.setText(mineBean.name);
                Bitmap vMarker = convertViewToBitmap(marker);
                double latitude = lat;
                double longitude = lon;
                // The item's own position is used only when its longitude is non-zero and both
                // values are within range; otherwise it goes at the current query point and
                // setChildViewLocation spreads such items apart. A string that does not parse
                // throws, and getList's catch drops the rest of the page.
                if (!(Double.valueOf(mineBean.longitude) == 0) && Math.abs(Double.valueOf(mineBean.latitude)) <= 90 && Math.abs(Double.valueOf(mineBean.longitude)) <= 180) {
                    latitude = Double.valueOf(mineBean.latitude);
                    longitude = Double.valueOf(mineBean.longitude);
                }
                setChildViewLocation(mineBean, latitude, longitude, vMarker);
            }
        }
    }

    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  //具体尺寸，由布局中的内容来决定
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap belongs to this view's drawing cache; each item inflates its own view, so
        // each marker gets its own bitmap.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void jumpWebActivity(String url) {
        Intent intent = new Intent(MapActivity2.this, MyWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("language", false);
        intent.putExtras(bundle);
        // As in startMine, the bundle serves both as extras and as the start options.
        startActivity(intent, bundle);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "---------" + "onMapReady");
        // googleMap stays null until this callback, so marker drawing and camera moves before it
        // do nothing.
        this.googleMap = googleMap;
        this.googleMap.setOnMapLoadedCallback(this);
        try {
            setUpMap();
            // This catches the SecurityException thrown when location permission is missing, both
            // here and inside setUpMap.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    protected synchronized void buildGoogleApiClient() {
        Log.d(TAG, "---------" + "buildGoogleApiClient");
        // Each call builds and connects a new client and replaces the field; isOpenGps calls it at
        // start and again after returning from settings.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "---------" + "onConnected");
        // A connected client only triggers getCurrentLocation; positions then come from the
        // platform LocationManager, not from the client.
        getCurrentLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "---------" + "onConnectionSuspended");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "---------" + "onConnectionFailed" + connectionResult);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "--satrt-------" + "onLocationChanged");
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            // The first update moves the camera at the wide zoom of 5.5, unless getCurrentLocation
            // found a fix first; later ones leave the camera where the user put it.
            if (isFirstLoc && googleMap != null) {
                isFirstLoc = false;
                LatLng latLng = new LatLng(lat, lon);
                Log.d(TAG, "---------" + "onLocationChanged");
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomMapDef));
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d(TAG, "---------" + "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d(TAG, "---------" + "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d(TAG, "---------" + "onProviderDisabled");
    }

    private void getCurrentLocation() {
        Log.d(TAG, "---------" + "getCurrentLocation");
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is tried first, and the network provider only if GPS is off or has no last known
        // fix. Each enabled provider used sends updates to this activity every 5 seconds or 10
        // metres.
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (isGPS) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null && isNetwork) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // A cached fix moves the camera at once; otherwise the first onLocationChanged does it.
        if ((location != null) && isFirstLoc) {
            isFirstLoc = false;
            drawMarker(location);
        }
    }

    private void drawMarker(Location location) {
        if (googleMap != null) {
            // clear() removes every marker already on the map, so saveLatitude, saveLongitude and
            // totalMineBeanMap forget them too, and later pages draw those mines again.
            googleMap.clear();
            totalMineBeanMap.clear();
            saveLatitude.clear();
            saveLongitude.clear();
            lon = location.getLongitude();
            lat = location.getLatitude();
            // Only this path sets the back-to-start point, so it is the first cached fix, not a
            // later update.
            firstLat = lat;
            firstLon = lon;
            Log.d(TAG, "----定位" + saveLatitude.size() + "--tempLatitude-- " + lat + " --tempLongitude-- " + lon);
            LatLng gps = new LatLng(lat, lon);
            // The camera move ends in onCameraIdle, which loads page 1 around the device.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gps, zoomMapDef));
        }
    }

    /**
     * Each time the camera stops, its center becomes the query point: a new center is fetched from
     * its first page, the same center gets the next page. The mine list therefore follows the
     * camera, not the device.
     */
    @Override
    public void onCameraIdle() {
        LatLng centerLatLng = googleMap.getCameraPosition().target;
        if (centerLatLng != null) {
            // Exact double comparison means any movement resets paging, while a stop at the same
            // center, such as after a tap on the map, asks for the next page.
            if (centerLatLng.latitude != lat || centerLatLng.longitude != lon) {
                pageNo = 0;
            }
            lat = centerLatLng.latitude;
            lon = centerLatLng.longitude;
            addMarkersToMap();
            Log.d(TAG, "onCameraIdle--firstLat " + firstLat + " firstLon " + firstLon);
            Log.d(TAG, "onCameraIdle--latitude " + centerLatLng.latitude + " longitude " + centerLatLng.longitude);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {

    }

}
