/*
 * Hosts the app's three bottom tabs (home, quiz, settings), each backed by its own fragment shown
 * in one container, and decides when to ask the user for a store rating. initViews builds the tab
 * entries and fragments in matching order, then registers a local broadcast receiver that
 * onDestroy removes. The rating dialog can come from two independent paths: a launch counter kept
 * in preferences, checked once per activity in onAttachedToWindow, and the receiver, which prompts
 * once for a VIP user. Permission results are passed on to the home fragment.
 */
package com.gallarex.testya.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.model.TabEntity;
import com.gallarex.testya.preference.PreferenceHelper;
import com.gallarex.testya.user.VipManager;
import com.gallarex.testya.view.RateDialog;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.fl_change)
    FrameLayout fl_change;
    /**
     * Titles are read from resources in initViews. The icon arrays and the fragment list must
     * follow the same tab order, since index i of each is joined into tab i, and the loop runs
     * tabTitles.length (3) times.
     */
    private String[] tabTitles = new String[3];
    private int[] tabIconsNormal = {R.drawable.tab_home_normal, R.drawable.tab_quie_normal, R.drawable.tab_setting_normal};
    private int[] tabIconsSelected = {R.drawable.tab_home_select, R.drawable.tab_quie_select, R.drawable.tab_setting_select};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Makes the launch counter in onAttachedToWindow run at most once for this activity instance.
     */
    private boolean firstAttach=true;
    private FirstSeeReceiver firstSeeReceiver;
    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initViews() {
        tabTitles[0] = getResources().getString(R.string.tab_home);
        tabTitles[1] = getResources().getString(R.string.tab_quiz);
        tabTitles[2] = getResources().getString(R.string.tab_settings);
        fragments.add(new HomeFragment());
        fragments.add(new QuieFragment());
        fragments.add(new SettingFragment());
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIconsNormal[i]));
        }
        // give the tab layout the fragments it switches between
        tabLayout.setTabData(tabEntities, this, R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab position gets its own selected-text color; any other position leaves
                // the color as it was.
                switch (position) {
                    case 0:
                        tabLayout.setTextSelectColor(getResources().getColor(R.color.color_6800be));
                        break;
                    case 1:
                        tabLayout.setTextSelectColor(getResources().getColor(R.color.color_39559d));
                        break;
                    case 2:
                        tabLayout.setTextSelectColor(getResources().getColor(R.color.color_548400));
                        break;

                }
            }
        });
        // Registered here and removed in onDestroy; it reacts only to the local "first_see_result"
        // action.
        firstSeeReceiver = new FirstSeeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("first_see_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(firstSeeReceiver, filter);
    }

    final class FirstSeeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The preference defaults to true and is cleared before the dialog shows, so this path
            // prompts at most once while the preference is kept. A broadcast for a non-VIP user
            // changes nothing, so a later broadcast can still prompt.
            if (PreferenceHelper.getInstance(HomeActivity.this).getBoolean("first_see_result", true)
                    && VipManager.getInstance().isVip()) {
                PreferenceHelper.getInstance(HomeActivity.this).putBoolean("first_see_result", false);
                showRateDialog();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(firstAttach){
            firstAttach=false;
            // The count only rises while it is 3 or less, so it stops at 4. Starting from 0,
            // launches store 1, 2, 3, 4 and then 4 again, so the check below shows the dialog on
            // the third counted launch and never after.
            if(PreferenceHelper.getInstance(this).getInt("load_count")<=3){
                int count=PreferenceHelper.getInstance(HomeActivity.this).getInt("load_count");
                count++;
                PreferenceHelper.getInstance(HomeActivity.this).putInt("load_count",count);
            }
            if(PreferenceHelper.getInstance(HomeActivity.this).getInt("load_count")==3){
                showRateDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // firstSeeReceiver is only set in initViews; the check skips unregistering if that never
        // ran.
        if (firstSeeReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(firstSeeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper asks through this activity, so the answer is handed on to the home tab.
        fragments.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showRateDialog() {
        RateDialog rateDialog=new RateDialog(HomeActivity.this);
        rateDialog.rateClickListener = new RateDialog.OnRateClickListener() {
            @Override
            public void onRateClick() {
                // Opens the app's store page through the market: scheme, limited to the store
                // app's package. If no activity can handle it, startActivity throws and the toast
                // is shown instead.
                String appPkg = HomeActivity.this.getPackageName();
                try {
                    if (TextUtils.isEmpty(appPkg)) return;
                    Uri uri = Uri.parse("market://details?id=" + appPkg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(HomeActivity.this, "Google play is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        };
        rateDialog.show();
    }
}
