/*
 * Shows a two-tab trade record screen, with income and payment lists, each a web page in a
 * WebViewFragment in a ViewPager and mirrored by a radio group. onCreate closes at once for a
 * logged-out user, then builds the views before the pages so the radio listener exists when
 * initPages selects the first tab. Page load callbacks from the fragments are forwarded to the
 * base activity's progress methods.
 */
package com.selrovan.usersdk.ui;

import app.account.AccountManager;
import app.support.Md5Util;
import app.support.ResourceUtils;
import app.ui.fragment.WebViewFragment;
import sdk.ui.adapter.FragmentArrayPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.view.ViewPager;

/**
 * 交易记录 Activity
 */
public class YYHRecordActivity extends BaseActivity implements WebViewFragment.WebViewCallback {

    private RadioButton inRadio;
    private RadioButton outRadio;
    private ViewPager pager;

    /**
     * Only checks a radio; the group listener then moves the pager. Positions other than 0 and 1
     * change nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                inRadio.setChecked(true);
                break;
            case 1:
                outRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * A null context is ignored without any error. A context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from outside one.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, YYHRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private void initPages() {
        // Both URLs share one timestamp and one signature, an MD5 of the username, sign key and
        // timestamp in the form shown. They differ only in the type parameter, so the server gets
        // the same t and secretKey for income and payment.
        long timestamp = System.currentTimeMillis();
        String username = AccountManager.getAccount().userName;
        String secretKey = Md5Util.md5("username=" + username + "&key=YOUR_SIGN_KEY&t=" + timestamp);
        String inUrl = new StringBuilder("https://events.example/backend-web/payOrder/list?type=income")
                .append("&username=").append(username).append("&secretKey=").append(secretKey)
                .append("&t=").append(timestamp).toString();
        String outUrl = new StringBuilder("https://events.example/backend-web/payOrder/list?type=payment")
                .append("&username=").append(username).append("&secretKey=").append(secretKey)
                .append("&t=").append(timestamp).toString();

        // Index 0 is income and index 1 is payment, matching selectTab and the radio listener.
        Fragment[] fragments = new Fragment[]{WebViewFragment.newInstance(inUrl), WebViewFragment.newInstance(outUrl)};
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        selectTab(pager.getCurrentItem());
    }

    private void initViews() {
        RadioGroup radioGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this, "yyh_radiogroup_record"));
        inRadio = (RadioButton) findViewById(ResourceUtils.getViewId(this, "yyh_radio_record_in"));
        outRadio = (RadioButton) findViewById(ResourceUtils.getViewId(this, "yyh_radio_record_out"));
        pager = (ViewPager) findViewById(ResourceUtils.getViewId(this, "yyh_viewpager_record"));

        findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio maps to its pager index, and any other id leaves the pager where it
                // is; unlike the message screen, nothing is marked or broadcast.
                if (inRadio.getId() == checkedId) {
                    pager.setCurrentItem(0);
                } else if (outRadio.getId() == checkedId) {
                    pager.setCurrentItem(1);
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radios in step with swipes.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns right after finish so that no layout, account lookup or signed URL is built
        // without a logged-in user.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(ResourceUtils.getLayoutId(getBaseContext(), "yyh_activity_record"));

        initViews();
        initPages();
    }

    @Override
    public void onPageLoadStarted() {
        showProgress();
    }

    @Override
    public void onPageLoadFinished() {
        hideProgress();
    }
}
