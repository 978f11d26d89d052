/*
 * Lets the user create a mine record pinned to a map point. It collects a title, a currency, a
 * bond, a power amount and an open or private choice, then sends them with the chosen coordinates.
 * On creation it starts the map, asks for coarse location, and fetches the currency list and the
 * usable power in parallel. Picking a currency fetches that currency's available balance. Every
 * location fix and every camera stop overwrites the shared location field and starts a
 * reverse-geocode for the address label. submit validates the form against that field and, on
 * success, opens a web view for the created record and closes this screen.
 */
package com.valsalio.xasq.ui.home.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseModel;
import com.valsalio.xasq.base.BaseObserver;
import com.valsalio.xasq.bean.InviteFrendsBean;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.my.accountSet.setPayPwd.SetPayPwdActivity;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.ConnectUtil;
import com.valsalio.xasq.utils.DialogUtil;
import com.valsalio.xasq.utils.GpsUtil;
import com.valsalio.xasq.utils.KeyboardUtil;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.lzj.pass.dialog.PayPassDialog;
import com.lzj.pass.dialog.PayPassView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map callback, Play services connection callback, platform location listener and
 * camera idle listener. All of these callbacks therefore land on this one instance and share its
 * fields.
 */
public class OpenMineActivity extends RxAppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnCameraIdleListener {
    private static final String TAG = "OpenMineActivity";
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private MapView mapView;
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    private TextView mLocationErrText;
    /**
     * Coordinates that submit sends. Null until drawMarker, onLocationChanged or getAddress sets
     * them, and submit refuses to send while it is null.
     */
    private LatLng location;
    /**
     * Used as the zoom for every camera move and as the map's maximum zoom in setUpMap, so the
     * user cannot zoom in past 16.
     */
    private final float zoomMap = 16F;
    private GoogleMap googleMap;
    private TextView tvLocation;
    private Marker mLocMarker;
    private SensorEventHelper mSensorHelper;
    private GoogleApiClient mGoogleApiClient;
    private TitleBarView mTbvMiner;
    private EditText mEtContent;
    private EditText mEtName;
    private ImageView mTvType;
    private EditText mEtBond;
    private TextView mTvNumber;
    private TextView mTvAll;
    private TextView mTvSubmit;
    private TextView mTvOpenMine;
    private TextView mTvOpenMineDescribe;
    private LinearLayout mLlOpenMine;
    private LinearLayout mLlPrivateMine;
    private TextView mTvPrivateMine;
    private ImageView mIvPrivateFriend;
    private TextView mTvPrivateMineDescribe;
    private EditText mEtPower;
    private TextView mTvUsePower;
    private boolean mFirstFix = false;
    /**
     * Index of the currency last picked in the WindowList popup. It is -1 until the first pick and
     * is handed back to the popup each time it opens.
     */
    private int selectedType = -1;
    /**
     * True means an open mine and false a private one. Seeded from the "isOpen" extra, changed by
     * the two option rows, and sent unchanged by submit.
     */
    private boolean openType = true;
    /**
     * Null until getPower succeeds, so the "use all" power button does nothing before then.
     */
    private UsablePowerBean usablePowerBean;
    /**
     * Starts empty so the currency popup can open before getCurrence returns. A successful
     * response replaces the whole list.
     */
    private ArrayList<CurrencyIconsBean> iconsBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_open_mine);
        mapView = findViewById(R.id.map);
        tvLocation = findViewById(R.id.tv_location);
        // MapView needs every activity lifecycle call forwarded to it. This call gets the saved
        // state before init asks for the map; the other lifecycle overrides below forward the
        // rest.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored app language, so every resource looked up later,
        // including the layout inflated in onCreate, uses that language.
        String appLanguage = SpUtil.getAppLanguage();
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, appLanguage));
    }

    private void init() {
        // When Play services is missing, only the error dialog is shown and the map is never
        // requested. googleMap then stays null, so drawMarker and onLocationChanged skip all
        // camera work while location requests still run.
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);//谷歌服务是否可用
        if (isAvailable != ConnectionResult.SUCCESS) {//如果不可用
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, isAvailable, 0);
            dialog.show();//显示异常信息提示框
        } else {
            mapView.getMapAsync(this);//创建地图对象
        }
        //获取定位权限
        startMyLocation();
        // The sensor helper is registered here and again on every onResume.
        mSensorHelper = new SensorEventHelper(this);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        mLocationErrText = findViewById(R.id.location_errInfo_text);
        mLocationErrText.setVisibility(View.GONE);
        mTbvMiner = findViewById(R.id.tbv_miner);
        mEtContent = findViewById(R.id.et_content);
        mEtName = findViewById(R.id.et_name);
        mTvType = findViewById(R.id.tv_type);
        mEtBond = findViewById(R.id.et_bond);
        mTvNumber = findViewById(R.id.tv_number);
        mTvAll = findViewById(R.id.tv_all);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvOpenMine = findViewById(R.id.tv_open_mine);
        mTvOpenMineDescribe = findViewById(R.id.tv_open_mine_describe);
        mLlOpenMine = findViewById(R.id.ll_open_mine);
        mLlPrivateMine = findViewById(R.id.ll_private_mine);
        mTvPrivateMine = findViewById(R.id.tv_private_mine);
        mIvPrivateFriend = findViewById(R.id.iv_private_friend);
        mTvPrivateMineDescribe = findViewById(R.id.tv_private_mine_describe);
        mEtPower = findViewById(R.id.et_power);
        mTvUsePower = findViewById(R.id.tv_use_power);
        mTbvMiner.setTitle(OpenMineActivity.this, true, getString(R.string.open_mine), "");

        // A missing extra gives false, so the private option starts selected.
        openType = getIntent().getBooleanExtra("isOpen", false);
        // Stores openType as well as painting the two rows, so the intent value is what submit
        // sends unless the user taps a row.
        setOpenOrPrivateBg(openType);
        // Both requests are sent without waiting on each other; their results arrive independently
        // on the main thread.
        getCurrence();
        getPower();
        mTvSubmit.setOnClickListener(view -> {
            submit();
        });
        findViewById(R.id.tv_use_power_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != usablePowerBean) {
                    // Copies the full usable power into the field as text. submit later parses it
                    // as an int.
                    mEtPower.setText(usablePowerBean.getUsablePower() + "");
                }
            }
        });
        mLlOpenMine.setOnClickListener(view -> {
            setOpenOrPrivateBg(true);
        });
        mLlPrivateMine.setOnClickListener(view -> {
            setOpenOrPrivateBg(false);
        });
        // Fills the bond with the whole available amount for the selected currency. For BTC the
        // decimal balance is scaled by 100000000 and truncated, so "0.12345678" becomes 12345678,
        // which submit divides back. Does nothing until a currency has been chosen and its
        // balance returned.
        mTvAll.setOnClickListener(view -> {
            if (dataBean != null) {
                if (mEtName.getText().toString().trim().equals("BTC")) {
                    double v = Double.parseDouble(dataBean.canUse) * 100000000;
                    long l = (long) v;
                    mEtBond.setText(l + "");
                } else {
                    mEtBond.setText(dataBean.canUse);
                }
            }
        });

        // The parent is captured once and serves as the anchor for the currency popup.
        ViewGroup parent = (ViewGroup) mTvType.getParent();

        mTvType.setOnClickListener(view -> {
            // A tap while the soft keyboard is up only hides the keyboard, so a second tap is
            // needed to open the list.
            if (KeyboardUtil.isSoftShowing(this)) {
                KeyboardUtil.closeKeyboard(this);
                return;
            }
            // Keeps the type icon in its selected state while the popup is open; the dismiss
            // listener below clears it.
            view.setSelected(true);
            WindowList windowList = new WindowList(this);
            windowList.show(parent, iconsBeanArrayList, selectedType);
            windowList.setListener(() -> view.setSelected(false));
            // A pick stores the index and writes the currency name into mEtName, the field submit
            // reads as the currency. It then fetches that currency's balance for the "all" button
            // and label.
            windowList.setSelectedListener((type, typeMsg) -> {
                selectedType = type;
                mEtName.setText(typeMsg);
                toGetNumber(typeMsg);
            });
        });

    }

    /**
     * The open and private rows are mutually exclusive. true highlights the open row and dims the
     * private one, false does the reverse, and openType records which one is highlighted.
     */
    private void setOpenOrPrivateBg(boolean select) {
        this.openType = select;
        mLlOpenMine.setBackgroundResource(select ? R.drawable.bg_yellow_coner : R.drawable.bg_open_mine_no_sel);
        mTvOpenMine.setTextColor(ContextCompat.getColor(this, select ? R.color.white : R.color.color_333333));
        mTvOpenMineDescribe.setTextColor(ContextCompat.getColor(this, select ? R.color.white : R.color.text_gray));

        mLlPrivateMine.setBackgroundResource(select ? R.drawable.bg_open_mine_no_sel : R.drawable.bg_yellow_coner);
        mIvPrivateFriend.setImageResource(select ? R.drawable.ic_open_mine_def_invate : R.drawable.ic_open_mine_select_invate);
        mTvPrivateMine.setTextColor(ContextCompat.getColor(this, select ? R.color.color_333333 : R.color.white));
        mTvPrivateMineDescribe.setTextColor(ContextCompat.getColor(this, select ? R.color.text_gray : R.color.white));

    }

    //获取最大可使用算力值
    private void getPower() {
        // checkNet only shows a toast; the request is sent even when the device is offline.
        checkNet();
        HttpManage.getUsablePower().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<UsablePowerBean>>() {
                    @Override
                    public void onNext(BaseModel<UsablePowerBean> usablePowerBeanBaseModel) {
                        // A response counts as success only when its error code string equals
                        // ApiUrl.baseCode. Otherwise the server message is toasted. Transport
                        // errors are ignored without notice.
                        if (usablePowerBeanBaseModel.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                            usablePowerBean = usablePowerBeanBaseModel.getData();
                            mTvUsePower.setText(getString(R.string.use_power_num) + usablePowerBean.getUsablePower());
                        } else {
                            ToastUtil.showToast(usablePowerBeanBaseModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //根据币种获取可用额度
    private InviteFrendsBean dataBean;

    /**
     * For BTC the label text goes through DataHelper.getMineCon. Every other currency shows canUse
     * exactly as returned.
     */
    private void toGetNumber(final String name) {
        checkNet();
        HttpManage.getMineMoney(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<BaseModel<InviteFrendsBean>>() {
                    @Override
                    public void onNext(BaseModel<InviteFrendsBean> data) {

                        if (data.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                            dataBean = data.getData();
                            if (name.equals("BTC")) {
                                mTvNumber.setText(getString(R.string.mine_canuse_num) + DataHelper.getMineCon(OpenMineActivity.this, data.getData().canUse));
                            } else {
                                mTvNumber.setText(getString(R.string.mine_canuse_num) + data.getData().canUse);
                            }
                        } else {
                            ToastUtil.showToast(data.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other requests, this one does no network check first. A failure leaves the popup
     * list empty.
     */
    private void getCurrence() {
        HttpManage.getCurrencyIconsList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DefaultObserver<BaseModel<ArrayList<CurrencyIconsBean>>>() {
            @Override
            public void onNext(BaseModel<ArrayList<CurrencyIconsBean>> Base) {
                if (Base.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                    iconsBeanArrayList = Base.getData();
                } else {
                    ToastUtil.showToast(Base.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Checks run in this order: title, currency, bond, location, power, and the first empty one
     * toasts and stops. For BTC the bond field holds a whole count scaled by 100000000, so
     * "12345678" is sent as 0.12345678. Other currencies send the bond text as typed.
     */
    private void submit() {
        String content = mEtContent.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String bond = mEtBond.getText().toString().trim();
        String power = mEtPower.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getString(R.string.plese_input_name));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getString(R.string.plese_change_type));
            return;
        }
        if (TextUtils.isEmpty(bond)) {
            ToastUtil.showToast(getString(R.string.plese_input_bond));
            return;
        }
        // The scaled value is computed for every currency but replaces the bond text only for BTC.
        double v = Double.parseDouble(bond) / 100000000;
        if (name.equals("BTC")) {
            bond = v + "";
        }

        // Location is checked after the bond conversion, so a missing fix stops the submit even
        // with a valid form.
        if (location == null) {
            ToastUtil.showToast(getString(R.string.map_location_false));
            return;
        }

        if (TextUtils.isEmpty(power)) {
            ToastUtil.showToast(getString(R.string.input_power));
            return;
        }


        checkNet();
        try {

            // Power must fit an int. Text such as "1.5" or "3000000000" throws
            // NumberFormatException, shows the more_power toast and sends nothing.
            int i = Integer.valueOf(power);
            // Longitude goes before latitude, both as decimal strings taken from the location
            // field.
            HttpManage.getOpenMineList(content, name, bond, openType, location.longitude + "", location.latitude + "", i).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new DefaultObserver<BaseModel>() {
                        @Override
                        public void onNext(BaseModel data) {
                            if (data.getErrCode().equals(String.valueOf(ApiUrl.baseCode))) {
                                Intent intent = new Intent(OpenMineActivity.this, MyWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                // The server's data value is appended to the mine detail URL. The
                                // same bundle is passed both as extras and as start options.
                                bundle.putString("url", ApiUrl.webViewMineDetailUrl + data.getData());
                                bundle.putBoolean("language", false);
                                intent.putExtras(bundle);
                                startActivity(intent, bundle);
                                // Closing this screen after starting the detail page means Back
                                // does not return to the filled form.
                                finish();
                            } else {
                                ToastUtil.showToast(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Submit is the only request here whose failures are logged and shown
                            // to the user.
                            Log.d(TAG, String.valueOf(e.getMessage()));
                            ToastUtil.showToast(BaseObserver.errorText(e));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(getString(R.string.more_power));


        }

    }

    PayPassDialog dialog;

    private void payDialog(final String title, final String content, final String amount, final int count) {
        dialog = new PayPassDialog(this);
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {

            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            @Override
            public void onPayForget() {
                // "Forgot" closes the password dialog and opens the pay password setup screen.
                dialog.dismiss();
                startActivity(new Intent(OpenMineActivity.this, SetPayPwdActivity.class));
            }
        });

    }

    /**
     * 设置地图属性
     */
    private void setUpMap() {
        // Turns off the built-in location button, zoom controls and rotation gestures, leaving pan
        // and pinch within the maximum zoom.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.setMaxZoomPreference(zoomMap);
        // The camera idle listener makes every stop after a pan or an animation re-geocode the
        // camera target.
        googleMap.setOnCameraIdleListener(this);
        // Enabling the my-location layer needs location permission; without it a SecurityException
        // is thrown, which onMapReady catches.
        googleMap.setMyLocationEnabled(true);
    }


    /**
     * Connects the client built by buildGoogleApiClient during init, or once location is
     * granted. onConnected then starts location updates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 matches the prompt from startMyLocation. A denial leaves the client
        // unbuilt, so no location arrives and submit keeps refusing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isOpenGps();
            // onStart has already run by the time the prompt returns, so the new client is
            // connected here directly.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        // Every resume warns again when the device is offline.
        checkNet();
    }

    private void checkNet() {
        boolean connected = ConnectUtil.isConnected(this);
        if (!connected) {
            ToastUtil.showToast(getString(R.string.no_network_please_checkout));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            // The helper drops its marker and the activity releases its reference to it.
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }

        mapView.onPause();
        mFirstFix = false;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    Log.d("googlemapLife", "------onLocationResult +-----");
                    super.onLocationResult(locationResult);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides the map and client teardown, this unregisters the activity from the platform
        // LocationManager, where getCurrentLocation added it as a listener.
        mapView.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * The location client is built when coarse location is already granted, or below API 23, or
     * once the prompt (request code 1) grants it.
     */
    private void startMyLocation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //检测是否有定位权限
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                isOpenGps();
            }
        } else {
            //systemversion小于23
            isOpenGps();
        }
    }

    //检测GPS是否打开
    private void isOpenGps() {
        // When GPS is off, a dialog offers the system location settings. The client is built no
        // matter what the user chooses.
        if (!GpsUtil.isOPen(OpenMineActivity.this)) {
            DialogUtil.showDialog(OpenMineActivity.this, getString(R.string.warm_prompt), getString(R.string.open_gps), true, getString(R.string.cancel),
                    getString(R.string.go_set), false, o -> startActivityForResult(
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 200));
        }
        buildGoogleApiClient();
    }

    /**
     * Each call builds a new client with this activity as both connection and failure callback,
     * replacing any earlier one.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.d(TAG, "---------buildGoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first so the camera callbacks can use it. A SecurityException from
        // setUpMap is caught, and the map still shows without the location layer.
        this.googleMap = googleMap;
        try {
            setUpMap();
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The Play services connection only serves as the trigger. The position itself comes from
        // the platform LocationManager in getCurrentLocation.
        getCurrentLocation();
    }

    /**
     * Prefers the network provider. GPS is used only when the network provider is off, GPS is on
     * and fine location is granted. The chosen provider reports at most every 5000 ms or 10 m of
     * movement. Its last known fix, if any, is drawn at once.
     */
    private void getCurrentLocation() {
        Location mCurrentLocation = null;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Registers this activity as the listener, so later fixes arrive in onLocationChanged
            // until onDestroy removes it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
            if (locationManager != null) {
                mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } else if (isGPSEnabled && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);

            if (locationManager != null) {
                mCurrentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

        }

        if (mCurrentLocation != null) {
            drawMarker(mCurrentLocation);
        }
    }


    /**
     * Clears all map overlays and adds no marker. It updates lat, lon and location, then animates
     * the camera. When the map is not ready it does nothing, so location stays unset.
     */
    private void drawMarker(Location location) {
        if (googleMap != null) {
            googleMap.clear();

            lat = location.getLatitude();
            lon = location.getLongitude();
            this.location = new LatLng(location.getLatitude(), location.getLongitude());

            // When the animation ends, onCameraIdle fires and geocodes the new camera target.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.location,zoomMap));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only the first fix applies a separate zoom step; later fixes just recenter.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, which keeps the previous coordinates.
        if (location == null)
            return;
        Log.d(TAG, "---------onLocationChanged");
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            // 首次定位,调整地图缩放级别
            if (isFirstLoc && googleMap != null) {
                CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(zoomMap);
                googleMap.moveCamera(zoomTo);
                isFirstLoc = false;
            }
            // Every fix recenters the camera at zoom 16, moving the view away from wherever the
            // user had panned it.
            this.location = new LatLng(lat, lon);
            CameraUpdate latLng = CameraUpdateFactory.newLatLngZoom(this.location, zoomMap);
            if (googleMap != null) {
                googleMap.moveCamera(latLng);
            }
            // Refreshes the address label and sets location again for the new fix.
            getAddress(lat, lon);
        }

    }

    /**
     * Starting coordinates kept until a fix or a camera stop replaces them. submit reads location,
     * not these two fields.
     */
    private double lat = 1.332;
    private double lon = 103.850;


    @Override
    public void onCameraIdle() {
        // The map is non-null here, because this listener is only registered in setUpMap on that
        // map.
        LatLng  target = googleMap.getCameraPosition().target;

        if (target != null) {
           // The camera centre becomes the chosen point, so panning the map changes the
           // coordinates that submit sends by way of getAddress.
           lat = target.latitude;
          lon = target.longitude;
            getAddress(lat, lon);
            Log.d(TAG, "onCameraIdle--" + "latitude " + target.latitude + " longitude " + target.longitude);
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


    /**
     * Overwrites location before the request is sent, so a failed lookup still leaves the new
     * coordinates in place for submit. Only an "info" of "OK" replaces the "--" placeholder with
     * formatted_address.
     */
    private void getAddress(double latitude, double longitude) {
        location = new LatLng(latitude, longitude);

        HttpManage.getGoogleMapAddress(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object entity) {
                        JSONObject jsonObject;
                        JSONObject element = null;
                        try {
                            String result = "--";
                            // The response arrives as an untyped object. It is turned back into
                            // JSON text with Gson so org.json can read the "info" and "regeocode"
                            // fields.
                            jsonObject = new JSONObject(new Gson().toJson(entity));
                            element = jsonObject.optJSONObject("regeocode");
                            String info = jsonObject.optString("info");
                            if (info.equals("OK"))
                                result = element.optString("formatted_address");
                            tvLocation.setText(result);

                        } catch (JSONException e) {
                            // A JSON parse failure leaves the address label showing its previous
                            // text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
