/*
 * Builds the settings tab: it shows the app version and routes four rows to the VIP purchase
 * screen, an email feedback draft, and a web view for the terms or the privacy policy.
 */
package com.gallarex.testya.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.vip.SuperUserActivity;
import com.gallarex.testya.activity.web.WebViewActivity;
import com.gallarex.testya.base.BaseFragment;
import com.gallarex.testya.user.DeviceUtils;
import com.gallarex.testya.util.AppInfoUtils;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.linear_become_vip)
    ConstraintLayout linear_become_vip;
    @BindView(R.id.linear_feedback)
    LinearLayout linear_feedback;
    @BindView(R.id.linear_term)
    LinearLayout linear_term;
    @BindView(R.id.linear_policy)
    LinearLayout linear_policy;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews() {
        tv_version.setText("v" + AppInfoUtils.getVersionName(getActivity()));
    }

    @OnClick({R.id.linear_become_vip, R.id.linear_feedback, R.id.linear_term, R.id.linear_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_become_vip:
                Intent intent=new Intent(getActivity(), SuperUserActivity.class);
                // Source 5 marks this entry point; the quiz tab sends 9 for locked quizzes.
                intent.putExtra("source", 5);
                startActivity(intent);
                break;

            case R.id.linear_feedback:
                try {
                    // ACTION_SENDTO with a mailto: address limits the choice to mail apps. If none
                    // can handle it, startActivity throws and the catch shows the address in a
                    // toast instead.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:support@app.example"));
                    // The subject is the app name in brackets followed by Feedback, e.g.
                    // "[Name]Feedback".
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT,String.format("[%s]Feedback",AppInfoUtils.getAppName(getActivity())));
                    // The body carries the app version, device model, OS release and user id, then
                    // a blank line so the user's text starts below them.
                    String body="version:"+AppInfoUtils.getVersionName(getActivity())+"\n"
                            +"model:"+ Build.MODEL+"\n"
                            +"sdk:"+ Build.VERSION.RELEASE +"\n"
                            +"uid:"+ DeviceUtils.getUid() +"\n\n";
                    mailIntent.putExtra(Intent.EXTRA_TEXT,body);
                    startActivity(mailIntent);
                } catch (Exception e) {
                    String message=String.format("No mail client found, please contact us at %s","support@app.example");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.linear_term:
                Intent intent1=new Intent(getActivity(), WebViewActivity.class);
                // Only the type extra differs between the terms (1) and policy (0) rows.
                intent1.putExtra("type",1);
                startActivity(intent1);
                break;
            case R.id.linear_policy:
                Intent intent2=new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("type",0);
                startActivity(intent2);
                break;
        }
    }
}
