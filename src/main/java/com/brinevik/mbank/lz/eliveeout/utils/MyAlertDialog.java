/*
 * Builds a full-width custom dialog from the myalertdialog layout. It has a title, a scrollable
 * message and up to two text buttons, all set in fonts loaded from app assets. Callers chain the
 * Builder setters, then call create. create inflates the layout, applies height and message
 * gravity, hides any button whose text is null or empty, and wires the click and key listeners to
 * the new dialog.
 */
package com.brinevik.mbank.lz.eliveeout.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

public class MyAlertDialog extends Dialog {
    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters only store values, and no view is touched until create. Each create call builds
     * a fresh dialog and reassigns the view fields below to its views.
     */
    public static class Builder {
        private Context context;
        private Typeface type;
        private Typeface typebold;
        private String title;
        private String message;
        private String negativeButtonText;
        private String positiveButtonText;
        private DialogInterface.OnKeyListener onKeyListener;
        DialogInterface.OnClickListener negativeButtonClickListener;
        DialogInterface.OnClickListener positiveButtonClickListener;
        private TextView titleTV;
        private TextView messge;
        private ImageView imageViewShuXian;
        private TextView positiveBtn;
        private TextView negativeBtn;
        /**
         * Zero means no height was given, and create then uses MATCH_PARENT.
         */
        private int height = 0;
        /**
         * -9876 marks an unset gravity. create changes the message view's gravity only when
         * another value was supplied.
         */
        private int gravity = -9876;

        public Builder(Context context) {
            this.context = context;
            // Both typefaces are read from assets/fonts every time a Builder is constructed.
            typebold = Typeface.createFromAsset(context.getAssets(), "fonts/newfrontbold.ttf");
            type = Typeface.createFromAsset(context.getAssets(), "fonts/newfront.ttf");
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * This also sets the positive button's text, so that button shows even though no click
         * listener is attached here. The key listener is handed to the dialog in create.
         */
        public Builder setOnKeyListener(String positiveButtonText, DialogInterface.OnKeyListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.onKeyListener = listener;
            return this;
        }


        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public MyAlertDialog create() {
            final MyAlertDialog myAlertDialog = new MyAlertDialog(context, R.style.CustomDialog);
            myAlertDialog.setContentView(R.layout.myalertdialog);
            myAlertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // A non-zero height is applied to the window attributes as given. Width is always
            // MATCH_PARENT.
            if (height != 0) {
                myAlertDialog.getWindow().getAttributes().height = height;
            } else {
                myAlertDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            myAlertDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleTV = (TextView) myAlertDialog.findViewById(R.id.title);
            messge = (TextView) myAlertDialog.findViewById(R.id.messge);
            // Scrolling lets a message longer than the view be read inside it.
            messge.setMovementMethod(new ScrollingMovementMethod());
            if (gravity != -9876) {
                messge.setGravity(gravity);
            }
            positiveBtn = (TextView) myAlertDialog.findViewById(R.id.positiveBtn);
            negativeBtn = (TextView) myAlertDialog.findViewById(R.id.nagetiveBtn);
            imageViewShuXian = (ImageView) myAlertDialog.findViewById(R.id.imageshuxian);
            titleTV.setText(title);
            messge.setText(message);
            titleTV.setTypeface(typebold);
            messge.setTypeface(type);
            positiveBtn.setTypeface(typebold);
            negativeBtn.setTypeface(typebold);
            // Null or empty text hides the button and the divider image. For example, a positive
            // "OK" with no negative text shows one button and no divider.
            if (positiveButtonText != null && !"".equals(positiveButtonText)) {
                positiveBtn.setText(positiveButtonText);
            } else {
                imageViewShuXian.setVisibility(View.GONE);
                positiveBtn.setVisibility(View.GONE);
            }
            if (negativeButtonText != null && !"".equals(negativeButtonText)) {
                negativeBtn.setText(negativeButtonText);
            } else {
                imageViewShuXian.setVisibility(View.GONE);
                negativeBtn.setVisibility(View.GONE);
            }
            // The listener receives the dialog and BUTTON_POSITIVE. Nothing here dismisses the
            // dialog, and a visible button with no listener does nothing when tapped.
            if (positiveButtonClickListener != null) {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(myAlertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeButtonClickListener != null) {
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(myAlertDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // A null key listener is passed through as well.
            myAlertDialog.setOnKeyListener(onKeyListener);
            return myAlertDialog;
        }
    }

}
