/*
 * Demo screen that attaches three custom AllKeyBoard keyboards to three EditTexts and shows the
 * entered values on demand. initGui finds the views; initAction then builds the keyboards and
 * wires two buttons: one opens WebViewActivity, the other reads the inputs and prints them into
 * tv_show. The first two fields are read from their view tags and decrypted through CryptoKeyUtil.
 * The money field is read straight from its visible text.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.view.keyboard.AllKeyBoard;
import com.brinevik.android.view.keyboard.CryptoKeyUtil;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewActivity;

import org.apache.commons.lang.StringUtils;

public class KeyboardActivity extends YTBaseActivity {

    private Button btn_jump;
    private TextView tv_show;
    private Button btn_show;
    private EditText et_allkeyboard;
    private EditText et_numeric;
    private EditText et_money;
    AllKeyBoard allKeyBoard;
    AllKeyBoard numKeyboard;
    AllKeyBoard moneyKeyboard;
    private Activity instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_keyboard;
    }

    @Override
    protected void initGui() {
        et_allkeyboard = (EditText) findViewById(R.id.et_allkeyboard);
        et_numeric = (EditText) findViewById(R.id.et_numeric);
        et_money = (EditText) findViewById(R.id.et_money);
        btn_show = (Button) findViewById(R.id.btn_show);
        tv_show = (TextView) findViewById(R.id.tv_show);
        btn_jump = (Button) findViewById(R.id.btn_jump);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
         // The keyboards are built here rather than in initGui because they need the EditTexts
         // that initGui has already looked up. The constructor arguments are passed exactly as
         // written.
         allKeyBoard = new AllKeyBoard(this, et_allkeyboard, true, 1, "0");

        numKeyboard = new AllKeyBoard(this, et_numeric, true, 2, "9");

        moneyKeyboard = new AllKeyBoard(this, et_money, false, 2, "11");

        btn_jump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KeyboardActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });
        btn_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For this field the tag is read, not the visible text, and the cast throws
                // ClassCastException if the tag holds a non-String. A null or empty tag skips
                // decryption, so a null tag appears as "null" in the label.
                String all = (String) et_allkeyboard.getTag();
                        if(StringUtils.isNotEmpty(all)){
                            all=  CryptoKeyUtil.decrypt(all).toString();
                        }
                String number = (String) et_numeric.getTag();
                if(StringUtils.isNotEmpty(number)){
                    number = CryptoKeyUtil.decrypt(number).toString();
                }
                // Unlike the other two fields, the money field is not decrypted; its plain getText
                // value is shown.
                String money = et_money.getText().toString();
                tv_show.setText("全键盘："+all+" \n纯数字："+number+" \n金额："+money);
            }
        });
    }


}
