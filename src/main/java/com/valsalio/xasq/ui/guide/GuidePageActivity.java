/*
 * Runs a one-time, full-screen intro shown in the app's saved language. Each page is a
 * GuidePageItemView built from a fixed drawable list and a guide string, and ViewsPagerAdapter
 * serves the pages to a ViewPager. Every page but the last hides its button. The last page's
 * button clears the first-time-login flag, opens MainActivity and closes this screen.
 */
package com.valsalio.xasq.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.valsalio.xasq.R;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity {

    private ViewPager mBanner;

    /**
     * Wraps the base context with the language stored in SpUtil, so getString calls later resolve
     * in that language.
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(baseContext, SpUtil.getAppLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_page);
        initView();
    }

    protected void initView() {
        mBanner = findViewById(R.id.guide_page_vp);
        mBanner.setAdapter(new ViewsPagerAdapter<>(getGuidePageImage()));
    }

    /**
     * With three drawables the loop runs for indices 0 and 1, which get guide_key1 and guide_key2.
     * Index 2 is built after the loop as the closing page.
     */
    private List<View> getGuidePageImage() {
        List<View> list = new ArrayList<>();

        for (int i = 0; i < getImageResources().size() - 1; i++) {
            GuidePageItemView guidePageItemView = new GuidePageItemView(GuidePageActivity.this);
            // Any drawable added beyond the third would get a page with no guide text, because
            // only indices 0 and 1 have a string.
            if (i == 0) {
                guidePageItemView.setTvGuide(getString(R.string.guide_key1));
            } else if (i == 1) {
                guidePageItemView.setTvGuide(getString(R.string.guide_key2));
            }
            guidePageItemView.getGuideButton().setVisibility(View.GONE);
            guidePageItemView.setImageResource(getImageResources().get(i));
            list.add(guidePageItemView);
        }

        GuidePageItemView guidePageItemView = new GuidePageItemView(GuidePageActivity.this);
        guidePageItemView.setTvGuide(getString(R.string.guide_key3));
        // The last drawable always goes to the closing page, so the page count equals the drawable
        // count.
        guidePageItemView.setImageResource(getImageResources().get(getImageResources().size() - 1));
        guidePageItemView.getGuideButton().setVisibility(View.VISIBLE);
        guidePageItemView.setGuidePageButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the flag before leaving records that the guide has been seen.
                        SpUtil.setFirstTimeLogin(false);
                        startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                        finish();
                    }
                }
        );
        list.add(guidePageItemView);


        return list;
    }

    /**
     * Builds a new list on every call, and the loop calls it again on each pass.
     */
    private List<Integer> getImageResources() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.ic_guide_1);
        list.add(R.drawable.ic_guide_2);
        list.add(R.drawable.ic_guide_3);
        return list;
    }

}
