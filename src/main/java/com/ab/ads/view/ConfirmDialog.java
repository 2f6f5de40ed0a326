/*
 * Shows a modal confirmation dialog with a message and yes and no buttons, styled by AB_Dialog.
 * Callers set texts, listeners and the no-button mode before showing it. onCreate then inflates
 * the layout, looks up the views, copies the stored values onto them and wires the click
 * listeners, in that order. Values set after the dialog is first created are not applied, since
 * only onCreate copies them, and neither button dismisses the dialog by itself.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.ads.bellalor.R;

/**
 * 类描述：弹窗
 */
public class ConfirmDialog extends Dialog {

    private String title;
    private String message;
    private TextView titleView, messageView;
    private ConfirmDialog.NoClickListener noListener;
    private ConfirmDialog.YesClickListener yesListener;
    private Button yesButton, noButton;
    private String yesText;
    private String noText;
    /**
     * -1 leaves the layout's own visibility for the no button; setNoButtonMode maps 0 to visible
     * and any other value to gone.
     */
    private int noButtonMode = -1;//-1 default ,0 visible,1 gone;

    public ConfirmDialog(Context context) {
        super(context, R.style.AB_Dialog);
    }

    public void setYesButton(String yesText, YesClickListener yesListener) {
        // A null text keeps the earlier text, or the layout's, while the listener is always
        // replaced, so passing null clears it.
        if (yesText != null)
            this.yesText = yesText;
        this.yesListener = yesListener;
    }

    public void setNoButton(String noText, NoClickListener noListener) {
        if (noText != null)
            this.noText = noText;
        this.noListener = noListener;
    }

    public void setNoButtonMode(int mode) {
        if (mode == 0) this.noButtonMode = 0;
        else this.noButtonMode = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_dialog_no_title_layout);
        // Touches outside do not close the dialog; the back key still can, since cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        // findViews must come first because bindData and bindListeners use the views it sets.
        findViews();
        bindData();
        bindListeners();
    }

    private void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click with no listener does nothing, and the dialog stays open unless the
                // listener dismisses it.
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });
    }

    private void bindData() {
        // Null fields leave the layout's default text in place.
        if (title != null) titleView.setText(title);
        if (message != null) messageView.setText(message);
        if (yesText != null) yesButton.setText(yesText);
        if (noText != null) noButton.setText(noText);
        if (noButtonMode == 0) {
            noButton.setVisibility(View.VISIBLE);
        } else if (noButtonMode == 1) {
            noButton.setVisibility(View.GONE);
        }

    }

    private void findViews() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }

    public interface YesClickListener {
        void onYesClick();
    }


    public interface NoClickListener {
        void onNoClick();
    }

    public void setMessage(String message) {
        // Stored only; it reaches the message view when onCreate runs bindData.
        this.message = message;

    }

}
