/*
 * Collects the user's real name, certificate type and certificate number for identity
 * verification, checks them, and hands them to ImageAuthActivity as intent extras. The type is
 * picked from a list popup whose entries come from popItem. The popup callback keeps both the
 * displayed text and chooseTypePosition up to date. On "next step" the first failed check shows a
 * toast. Otherwise the name, the type's display text, the type index and the number go out under
 * the public CERT_* keys, which ImageAuthActivity reads back.
 */
package com.valsalio.xasq.ui.my.accountSet.authInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.common.MyListPopupWindow;
import com.valsalio.xasq.ui.widget.TitleBarView;
import com.valsalio.xasq.utils.ActivityManagerUtil;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.SpUtil;
import com.valsalio.xasq.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * @desc 信息认证页面
 */
public class AuthInfoActivity extends Activity implements View.OnClickListener {
    /**
     * Order matters: the index of an entry is sent as the certificate type code. For example,
     * choosing R.string.driving_license sends position 2.
     */
    public static Integer[] popItem = {R.string.passport, R.string.Id_card, R.string.driving_license};
    private TitleBarView tbvChangeAuthInfo;
    private TextView tvType;
    private EditText etInputName;
    private EditText etInputId;
    //实例化弹窗
    private MyListPopupWindow popupWindow;
    //存储证件类型的位置，默认值为0
    private int chooseTypePosition = 0;
    //真实姓名传值标记
    public static final String CERT_NAME_NAME = "certName";
    //证件类型传值标记
    public static final String CERT_TYPE_NAME = "certType";
    //证件类型位置传值标记
    public static final String CERT_TYPE_POSITION_NAME = "certTypePosition";
    //证件号传值标记
    public static final String CERT_NO_NAME = "certNo";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language saved in SpUtil, so this screen's strings
        // resolve in the app's chosen language rather than the system one.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        // initView must run before initData, because initData writes to tvType and etInputId
        // through setTvType.
        initView();
        initData();
        initEvent();
        //添加到活动管理类
        ActivityManagerUtil.getInstance().addActivity(new WeakReference<Activity>(this));
    }

    private void initView() {
        tbvChangeAuthInfo = findViewById(R.id.tbv_change_auth_info);
        tvType = findViewById(R.id.tv_type);
        etInputName = findViewById(R.id.et_input_name);
        etInputId = findViewById(R.id.et_input_id);
    }

    private void initData() {
        //设置标题
        tbvChangeAuthInfo.setTitle(this,true, getResources().getString(R.string.auth_info),null);
        // Shows the default selection, position 0 (R.string.passport), before the user opens the
        // popup.
        setTvType(popItem[chooseTypePosition]);
        // The callback sets the label before storing the position; both must change together so
        // the text and the index sent later agree.
        popupWindow = new MyListPopupWindow(AuthInfoActivity.this, popItem, new MyListPopupWindow.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                setTvType(popItem[position]);
                //选中的证件类型位置
                chooseTypePosition = position;
            }
        });
    }

    private void initEvent() {
        findViewById(R.id.rl_certificate_type).setOnClickListener(this);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
    }

    private void setTvType(int nameId) {
        tvType.setText(nameId);
        // The hint is reset to the same string whatever type is chosen.
        etInputId.setHint(getString(R.string.input_credentials_id));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_certificate_type:
                //弹出popupWindow
                popupWindow.show();
                break;
            // Checks run in a fixed order and only the first failure is reported. For example, a
            // 60-character name with an empty number shows the empty-number toast, because that
            // test comes before the length tests.
            case R.id.tv_next_step:
                //获取真实姓名
                String name = etInputName.getText().toString();
                //获取证件号码
                String id = etInputId.getText().toString();
                //当输入框的内容不为空，才跳到下一次页面
                if (name.isEmpty()) ToastUtil.show(this, getString(R.string.input_name));
                else if (id.isEmpty()) ToastUtil.show(this, getString(R.string.input_credentials_id));
                else if (name.length() > 50) ToastUtil.show(this, getString(R.string.name_length_50));
                else if (id.length() > 20) ToastUtil.show(this, getString(R.string.id_length_20));
                else {
                    Intent intent = new Intent(this, ImageAuthActivity.class);
                    intent.putExtra(CERT_NAME_NAME, name);
                    // The localized display text, not the index, is passed; ImageAuthActivity puts
                    // it into its title.
                    intent.putExtra(CERT_TYPE_NAME, tvType.getText().toString());
                    // This int becomes the certType sent to the server by ImageAuthPresenter.
                    intent.putExtra(CERT_TYPE_POSITION_NAME, chooseTypePosition);
                    intent.putExtra(CERT_NO_NAME, id);
                    //跳转时，不销毁当前页面
                    startActivity(intent);
                }
                break;
        }
    }
}
