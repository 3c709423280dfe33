/*
 * Builds the "更多" settings screen with entries for contact details, version check, cache clearing
 * and logout, all routed through one onClick. initData shows the logout button only for a
 * logged-in user. The version entry opens a dialog when AppConstants.UPDATE_VERSION is set, and
 * its confirm button posts a message to downLoadHandle, which opens the update URL and exits the
 * app. Cache clearing and logout each ask for confirmation in an AlertDialog before acting.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.activity.ActivityTack;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.ContactUsActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginView;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuList;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;
import com.brinevik.utils.MessageTools;
import com.brinevik.utils.ToastTools;

public class MoreFragment extends YTBaseFragment implements
        View.OnClickListener {

    private TextView aboutUsTv, checkversionTv, clearCacheTv;
    private ImageView title_normal_iv_back;
    private TextView title_normal_tv_title;
    private Button loginout_btn;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_more;
    }

    public void initView() {
        title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
        aboutUsTv = (TextView) findViewById(R.id.aboutUsTv);
        checkversionTv = (TextView) findViewById(R.id.checkversionTv);
        clearCacheTv = (TextView) findViewById(R.id.clearCacheTv);
        title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
        loginout_btn = (Button) findViewById(R.id.loginout_btn);

    }

    public void initData() {

        // The back icon is hidden but keeps its space, since INVISIBLE is used rather than GONE.
        title_normal_iv_back.setVisibility(View.INVISIBLE);
        title_normal_tv_title.setText("更多");
        // Login state is read only here, so the button does not reappear if the user logs in while
        // this view stays shown; logout hides it directly.
        if (UserManager.getInstance().isLogin()) {
            loginout_btn.setVisibility(View.VISIBLE);
        } else {
            loginout_btn.setVisibility(View.GONE);
        }
    }

    public void initAction() {
        aboutUsTv.setOnClickListener(this);
        checkversionTv.setOnClickListener(this);
        clearCacheTv.setOnClickListener(this);
        loginout_btn.setOnClickListener(this);
    }

    @SuppressWarnings("unused")

    private void checkVersion() {
        YTRequestParams params = new YTRequestParams(0);
        APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("core/menuListQuery.do"), params,
                new APPResponseHandler<DynamicMenuList>(DynamicMenuList.class) {

                    @Override
                    public void onSuccess(DynamicMenuList result) {

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * The checks are separate ifs rather than else-ifs; since v matches at most one view, only one
     * branch runs.
     */
    public void onClick(View v) {
        if (v == aboutUsTv) {
            activity.startActivity(new Intent(activity,
                    ContactUsActivity.class));
        }
        if (v == checkversionTv) {
            // UPDATE_VERSION and UPDATE_VERSION_CONTENT are read from AppConstants at click time,
            // so they must be set before the user taps this entry.
            if (AppConstants.UPDATE_VERSION) {

                MessageTools.showOnClickDialog(
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The confirm button only posts an empty message; the browser
                                // launch and app exit happen in downLoadHandle.
                                downLoadHandle.sendMessage(new Message());

                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }, AppConstants.UPDATE_VERSION_CONTENT, activity);

            } else {

                // With no pending update, only a short toast from the morefragment_toast string is
                // shown.
                ToastTools.showShort(
                        activity,getResources().getString(R.string.morefragment_toast));

            }

        }
        if (v == clearCacheTv) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getResources().getString(R.string.dialog_title))
                    .setMessage(getResources().getString(R.string.dialog_Message4))
                    .setPositiveButton(getResources().getString(R.string.dialog_determine),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.dismiss();
                                    // The dialog is dismissed first, then the data held by
                                    // SharedPreferenceUtil is cleared; no toast or view refresh
                                    // follows.
                                    SharedPreferenceUtil.removeAllData();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }

        if (v == loginout_btn) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getResources().getString(R.string.dialog_title))
                    .setMessage(getResources().getString(R.string.dialog_Message5))
                    .setPositiveButton(getResources().getString(R.string.dialog_determine),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.dismiss();
                                    // Logout runs in this order: UserManager logs out, the button
                                    // is hidden, a password field is cleared, then MainActivity's
                                    // changeSliding is called.
                                    UserManager.getInstance().loginOut(activity, true);
                                    loginout_btn.setVisibility(View.GONE);
                                    // A fresh LoginView is constructed here, and its etPasswd
                                    // field is set to an empty string.
                                    new LoginView(activity).etPasswd.setText("");
                                    // This cast throws ClassCastException if the host is not a
                                    // MainActivity.
                                    MainActivity act = (MainActivity) activity;
                                    act.changeSliding();

                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }


    }

    /**
     * Created with the no-argument constructor when the fragment is instantiated, so it runs
     * messages on the Looper of the thread that builds the fragment; that thread must have a
     * Looper.
     */
    protected Handler downLoadHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // Only a non-null, non-empty update URL is opened; otherwise the message is
                // ignored and the app keeps running.
                if (AppConstants.UPDATE_VERSION_URL != null
                        && !"".equals(AppConstants.UPDATE_VERSION_URL)) {
                    Uri uri = Uri.parse(AppConstants.UPDATE_VERSION_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // After the URL is handed to an ACTION_VIEW intent, ActivityTack's exit is
                    // called so the app closes while the update page opens.
                    ActivityTack.getInstanse().exit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }
    };
}
