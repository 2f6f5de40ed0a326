/*
 * Builds and shows a custom-layout dialog with an optional title, an optional message and up to
 * two buttons, sized to 85% of the screen width. create() inflates the layout, caches its child
 * views and makes the Dialog, so it must run before any setter or show(), because they all use
 * those cached references. Each setter fills a view and raises a flag. show() then reads the flags
 * to decide which views appear and which button backgrounds they get. A button click runs the
 * caller's listener and then closes the dialog.
 */
package com.ab.ads.abnativead;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.ads.bellalor.R;

public class AlertDialogBuilder {
    private Context context;
    private Display display;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private ImageView dividerView;
    private Button negativeButton, positiveButton;

    /**
     * These flags are raised by the matching setters and cleared by reset().
     * updateButtonVisibility reads them at show() time instead of reading the views' own state.
     */
    private boolean titleSet = false;
    private boolean messageSet = false;
    private boolean positiveSet = false;
    private boolean negativeSet = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // The service result is cast to WindowManager, and only its default Display is kept, for
        // the width calculation in create().
        WindowManager windowManager = (WindowManager) context.getSystemService(com.TextDecoder.decode(new byte[]{},""));
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.ab_view_alert_dialog, null);
        // 获取自定义Dialog布局中的控件
        contentLayout = view.findViewById(R.id.lLayout_bg);
        titleView = view.findViewById(R.id.txt_title);
        messageView = view.findViewById(R.id.txt_msg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        dividerView = view.findViewById(R.id.img_line);

        // reset() runs after the views are found, so it hides every optional view and clears all
        // flags. The Dialog does not exist yet at this point, which is fine because reset() never
        // touches it.
        reset();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AB_AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Hides the optional views, but only once create() has filled them, and clears all four flags
     * so a reused builder starts empty. show() only ever makes views visible, so hiding happens
     * only here.
     */
    public AlertDialogBuilder reset() {
        if (null != contentLayout) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        titleSet = false;
        messageSet = false;
        positiveSet = false;
        negativeSet = false;
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        titleSet = true;
        // A null or empty title still counts as set, so the title row is shown with the decoded
        // text instead of staying hidden.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(com.TextDecoder.decode(new byte[]{},""));
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        messageSet = true;
        // Same rule as the title: a null or empty message is shown as empty text rather than
        // hidden.
        if (TextUtils.isEmpty(msg)) {
            messageView.setText("");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * Needs create() to have run first, because the Dialog is only made there.
     */
    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        return setPositiveButton(text, -1, listener);
    }

    /**
     * A color of -1 keeps the layout's text color, and any other int is applied as the text color.
     * Each call replaces the click listener, so only the last one stays.
     */
    public AlertDialogBuilder setPositiveButton(String text, int color, final View.OnClickListener listener) {
        positiveSet = true;

        if ("".equals(text)) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(text);
        }
        if (color != -1) {
            positiveButton.setTextColor(color);
        }
        // The caller's listener runs first, then the dialog closes. With a null listener, the
        // button simply closes the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    /**
     * Mirrors setPositiveButton for the left button, with the same color and listener rules.
     */
    public AlertDialogBuilder setNegativeButton(String text, int color, final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(text);
        }
        if (color != -1) {
            negativeButton.setTextColor(color);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        return this;
    }

    /**
     * Chooses the layout from the four flags. If neither title nor message is set, an empty title
     * is shown. If no button is set, a single positive button with empty text is shown that only
     * dismisses. If both buttons are set, they get left and right backgrounds plus the divider. If
     * only one is set, that button gets the full-width background.
     */
    private void updateButtonVisibility() {
        if (!titleSet && !messageSet) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);

        }

        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (messageSet) {
            messageView.setVisibility(View.VISIBLE);
        }

        if (!positiveSet && !negativeSet) {
            positiveButton.setText("");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (positiveSet && negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.ab_alert_dialog_left_selector);
            dividerView.setVisibility(View.VISIBLE);
        }

        if (positiveSet && !negativeSet) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }

        if (!positiveSet && negativeSet) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }
    }

    /**
     * Visibility is decided only here, so a setter called after show() changes text but not which
     * views appear until the next show().
     */
    public void show() {
        updateButtonVisibility();
    	dialog.show();
    }
    
    /**
     * The null check makes dismiss() harmless before create().
     */
    public void dismiss(){
    	if (null != dialog) {
			dialog.dismiss();
		}
    }

}
