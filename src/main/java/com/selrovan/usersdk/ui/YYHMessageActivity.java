/*
 * Shows a two-tab message center, with a notice list and a letter list, each a MessageListFragment
 * in a ViewPager and mirrored by a radio group. initViews must run before initPages, because
 * initPages goes through selectTab and relies on the radio listener that initViews registers to
 * set the starting tab. Choosing a tab, by tap or by swipe, hides its unread dot, clears the
 * matching flag in AccountPrefs, sends a read broadcast and sets RESULT_OK for a caller that used
 * launchForResult. The caller's page index arrives in an intent extra and picks the starting tab.
 */
package com.selrovan.usersdk.ui;

import app.account.AccountManager;
import app.account.AccountPrefs;
import app.support.ResourceUtils;
import app.ui.fragment.MessageListFragment;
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
 * 消息中心
 */
public class YYHMessageActivity extends BaseActivity {

    /**
     * Extra key shared by both launch methods and onCreate; its int value is the pager index to
     * open, 0 for notices and 1 for letters.
     */
    private static final String MESSAGE_FROM_PAGE_EXTRA = "EXTRA_MESSAGE_FROM_PAGE";

    /**
     * Starting page read in onCreate; it defaults to 0 when the extra is absent.
     */
    private int fromPage;

    private RadioButton notifyRadio;
    private RadioButton letterRadio;
    private View notifyUnreadDot;
    private View letterUnreadDot;
    private ViewPager messagePager;


    /**
     * 选中一个tab
     */
    private void selectTab(int position) {
        // Only checks a radio; the group listener set in initViews then moves the pager and marks
        // that tab read. Positions other than 0 and 1 change nothing, and checking a radio that is
        // already checked does not fire the listener.
        switch (position) {
            case 0:
                notifyRadio.setChecked(true);
                break;
            case 1:
                letterRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same extra as launch, but the caller gets a result back, and the radio listener
     * sets RESULT_OK once a tab is viewed.
     */
    public static void launchForResult(Activity activity, int fromPage, int requestCode) {
        Intent intent = new Intent(activity, YYHMessageActivity.class);
        intent.putExtra(MESSAGE_FROM_PAGE_EXTRA, fromPage);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result, so the RESULT_OK set by the radio listener is not delivered to
     * anyone.
     */
    public static void launch(Context context, int fromPage) {
        Intent intent = new Intent(context, YYHMessageActivity.class);
        intent.putExtra(MESSAGE_FROM_PAGE_EXTRA, fromPage);
        context.startActivity(intent);
    }


    /**
     * 初始化各个子页
     */
    private void initPages() {
        // Unread dots are first set from the stored flags; the tab selection at the end of this
        // method then hides the dot of the opening tab and clears its flag.
        letterUnreadDot.setVisibility(AccountPrefs.getBoolean(this, "key_private_letter_unread", false) ? View.VISIBLE : View.GONE);
        notifyUnreadDot.setVisibility(AccountPrefs.getBoolean(this, "key_cp_notification_unread", false) ? View.VISIBLE : View.GONE);

        // Order matters: index 0 is notices and index 1 is letters, matching selectTab and the
        // radio listener.
        Fragment[] fragments = new Fragment[]{MessageListFragment.newInstance(MessageListFragment.TYPE_NOTICE), MessageListFragment.newInstance(MessageListFragment.TYPE_LETTER)};
        messagePager.setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments));

        // selectTab reads the pager's current item back instead of using fromPage, so the radios
        // follow the page the pager actually shows.
        messagePager.setCurrentItem(fromPage);
        selectTab(messagePager.getCurrentItem());
    }


    private void initViews() {
        RadioGroup radioGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(this, "yyh_radiogroup_message"));
        notifyRadio = (RadioButton) findViewById(ResourceUtils.getViewId(this, "yyh_radio_message_notify"));
        letterRadio = (RadioButton) findViewById(ResourceUtils.getViewId(this, "yyh_radio_message_letter"));
        notifyUnreadDot = findViewById(ResourceUtils.getViewId(this, "yyh_notify_unread_dot"));
        letterUnreadDot = findViewById(ResourceUtils.getViewId(this, "yyh_letter_unread_dot"));
        messagePager = (ViewPager) findViewById(ResourceUtils.getViewId(this, "yyh_viewpager_message"));

        findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, tapping the letter radio moves the pager to 1, hides the letter dot
                // and stores false under the letter unread key, while the notice dot is left as it
                // is.
                if (notifyRadio.getId() == checkedId) {
                    messagePager.setCurrentItem(0);
                    notifyUnreadDot.setVisibility(View.GONE);
                    AccountPrefs.putBoolean(YYHMessageActivity.this, "key_cp_notification_unread", false);
                } else if (letterRadio.getId() == checkedId) {
                    messagePager.setCurrentItem(1);
                    letterUnreadDot.setVisibility(View.GONE);
                    AccountPrefs.putBoolean(YYHMessageActivity.this, "key_private_letter_unread", false);
                }
                // The broadcast and RESULT_OK follow any checked change, including the one made by
                // initPages when the screen opens.
                sendBroadcast(new Intent("com.selrovan.usersdk.ACTION_READED"));
                YYHMessageActivity.this.setResult(RESULT_OK);
            }
        });

        messagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radios in step with swipes, so the radio listener also treats a tab
                // reached by swiping as read.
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
        // Returns right after finish so that no layout or fragments are built for a logged-out
        // user.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }

        fromPage = getIntent().getIntExtra(MESSAGE_FROM_PAGE_EXTRA, 0);
        setContentView(ResourceUtils.getLayoutId(getBaseContext(), "yyh_activity_message"));

        initViews();
        initPages();
    }
}
