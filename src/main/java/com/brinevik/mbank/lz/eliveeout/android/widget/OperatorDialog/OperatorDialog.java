/*
 * Shows a list of OperatorVo items in a dialog pinned to the bottom of the screen and reports the
 * user's pick or cancel to an OperatorListener. showDialog inflates the layout, binds the list
 * through an ArrayAdapter, routes item clicks to this object and sets up the cancel button, then
 * builds and shows the dialog. The dialog field is assigned only in showDialog, so onItemClick and
 * the cancel handler depend on showDialog having run first. Closing the dialog by touching outside
 * it calls neither listener method.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;

import java.util.List;

@SuppressWarnings("ALL")
public class OperatorDialog<T extends OperatorVo> implements AdapterView.OnItemClickListener {

    private static final String TAG = "OperatorDialog";
    private Activity activity;

    private List<T> operatorList;

    private Dialog dialog;

    private OperatorListener<T> listener;

    public OperatorDialog(Activity activity, List<T> operatorList, OperatorListener<T> listener) {
        super();
        this.activity = activity;
        this.operatorList = operatorList;
        this.listener = listener;
    }

    public void showDialog() {
        View contentView = activity.getLayoutInflater().inflate(
                R.layout.operator_dialog, null);
        ListView lv = (ListView) contentView.findViewById(R.id.listView);
        // ArrayAdapter fills the tvOperatorName view of each row with the item's toString(), which
        // is why OperatorVo makes toString abstract.
        ArrayAdapter arryAdr = new ArrayAdapter(
                activity, R.layout.operator_dialog_item,
                R.id.tvOperatorName, operatorList);
        lv.setAdapter(arryAdr);
        lv.setOnItemClickListener(this);
        Button button_cancle = (Button) contentView.findViewById(R.id.button_cancle_three);
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created further down, after this handler is attached; that works
                // because the field is read only when the button is clicked, by which time
                // showDialog has assigned it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog = new Dialog(activity, R.style.TranslucentNoFrameDialogStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
        WindowManager.LayoutParams lp = win.getAttributes();
        // These override the window's default size so the sheet spans the full screen width and is
        // only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        lp.gravity = Gravity.BOTTOM;
        // 将属性设置给窗体
        dialog.onWindowAttributesChanged(lp);
        // An outside touch only dismisses the dialog; onCancel fires only from the cancel button.
        dialog.setCanceledOnTouchOutside(true);// 设置dialog点击空白处消失
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dialog.dismiss();
        // Position i indexes the same list the adapter displays, so the tapped row maps directly
        // to its item.
        T vo = operatorList.get(i);
        // The page function is logged for a WebOperatorVo, the label for any other item.
        Logs.d(TAG, "OperatorDialog---->" + (vo instanceof WebOperatorVo ? ((WebOperatorVo) vo).getFunc() : vo));
        if (listener != null) {
            listener.onSelectOperator(vo);
        }
    }

    public interface OperatorListener<T extends OperatorVo> {
        void onSelectOperator(T vo);

        void onCancel();
    }
}
