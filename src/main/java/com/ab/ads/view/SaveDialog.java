/*
 * A modal dialog that shows a save-image layout and passes taps to a SaveListener. A tap on the
 * background view reports a cancel, and a tap on the save text reports a save; either tap then
 * closes the dialog. Each click reads the listener afresh through getListener, so it can be set or
 * replaced at any time before a tap.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bellalor.modulebase.R;

public class SaveDialog extends Dialog{
    private Context context;
    public SaveDialog.SaveListener listener;

    public SaveDialog(Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme.
        this(context,0);
    }

    public SaveDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_dialog_save_img);

        TextView tvSave = findViewById(R.id.tv_save);
        findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and the dialog still closes without a callback.
                if (getListener() != null){
                    getListener().onCancel();
                }
                dismiss();

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null){
                    getListener().onSave();
                }
                dismiss();

            }
        });
        // The null check means a missing window only skips the centering.
        if (getWindow() != null){
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    public SaveDialog.SaveListener getListener() {
        return listener;
    }

    public void setListener(SaveDialog.SaveListener listener) {
        this.listener = listener;
    }

    public interface SaveListener {
        void onSave();
        void onCancel();
    }
}
