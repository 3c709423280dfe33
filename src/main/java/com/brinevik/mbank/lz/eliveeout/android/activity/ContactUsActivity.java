/*
 * Shows a contact screen whose phone and web rows each open a confirmation dialog before handing
 * off to the dialer or a URL viewer. initGui binds the views and click listeners, initAction
 * creates the single AlertDialog.Builder, and onClick reconfigures that builder for whichever row
 * was tapped. The phone number and web address are read from the on-screen TextViews at click
 * time. startActivitySafe launches the resulting intent and falls back to a toast when nothing can
 * handle it.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.utils.ToastTools;

public class ContactUsActivity extends  YTBaseActivity implements View.OnClickListener{

    private ImageView title_normal_iv_back;
    private TextView title_normal_tv_title;
    private LinearLayout weixinTv;
    private LinearLayout webTv;
    private LinearLayout phoneTv;

    private TextView webUrlTv, phoneNumberTv;
    private AlertDialog.Builder builder;
    private IWXAPI api;
    /**
     * Passed to WXAPIFactory.createWXAPI in initGui. Because it is public static and not final,
     * other code can reassign it, and only the value present when initGui runs is used.
     */
    public static String APP_ID = "WECHAT_APP_ID_PLACEHOLDER"; // "此处切换为自己的"

    @Override
    protected int getContentLayout() {
        return  R.layout.contactus_xml;
    }

    @Override
    protected void initGui() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
        title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
        title_normal_tv_title.setText(R.string.contactusactivity_title);

        weixinTv = (LinearLayout) findViewById(R.id.weixinTv);
        webTv = (LinearLayout) findViewById(R.id.webTv);
        phoneTv = (LinearLayout) findViewById(R.id.phonetv);
        webUrlTv = (TextView) findViewById(R.id.tv1);
        phoneNumberTv = (TextView) findViewById(R.id.tv2);

        weixinTv.setOnClickListener(this);
        webTv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);

        title_normal_iv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // One builder serves both dialogs, and onClick relies on it having been created here. Each
        // tap resets the title, message, both buttons and cancelability, so nothing carries over
        // from the other dialog.
        builder = new AlertDialog.Builder(activity);
    }

    @Override
    public void onClick(View v) {
        // These are independent ifs rather than else-ifs. After finish() the method still falls
        // through the remaining checks, which are all false for the back button.
        if (v == title_normal_iv_back) {
            finish();
        }

        if (v == phoneTv) {
            builder.setTitle(R.string.contactusactivity_dialog_title);
            // The number shown is read from phoneNumberTv at click time, so the layout text is the
            // single source for the phone number.
            builder.setMessage(getResources().getString(R.string.dialog_Message1) + phoneNumberTv.getText().toString());
            builder.setPositiveButton(R.string.dialog_determine, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hyphens are dropped, so a displayed "12-34" dials as "tel:1234". ACTION_DIAL
                    // opens the dialer with the number filled in and does not place the call
                    // itself.
                    Uri uri = Uri.parse("tel:" + phoneNumberTv.getText().toString().replace("-", ""));
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivitySafe(it,getResources().getString(R.string.contactusactivity_Message1));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    dialog1.dismiss();
                }
            });
            // Making the dialog non-cancelable means back presses and outside taps do not dismiss
            // it; only the two buttons close it.
            builder.setCancelable(false);
            builder.show();
        }
        if (v == webTv) {
            builder.setTitle(R.string.contactusactivity_dialog_title);
            builder.setMessage(getResources().getString(R.string.dialog_Message2) + webUrlTv.getText().toString());
            builder.setPositiveButton(R.string.dialog_determine, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // webUrlTv text is used as the URI as is; without a scheme such as "https:" no
                    // browser may match and startActivitySafe returns false.
                    Uri uri = Uri.parse(webUrlTv.getText().toString());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivitySafe(it,getResources().getString(R.string.contactusactivity_Message2));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.dialog_cancel, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    dialog1.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

      /**
       * Returns false instead of throwing when no activity can handle the intent, and shows msg in a
       * toast.
       */
      public boolean  startActivitySafe(Intent intent ,String msg){
         boolean success =false;
          try {
              // The flag is added to the caller's own Intent object, so it stays set on that
              // object after this call.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // If this throws, whether ActivityNotFoundException or any other Exception, the
              // success assignment is skipped and the method returns false.
              startActivityForResult(intent, 0);
              success = true;
          } catch (Exception e) {
              e.printStackTrace();
              ToastTools.showShort(activity, msg);
          }

          return success;
      }
}
