/*
 * A dialog for a reward video that shows an app's title, description, icon, background image and
 * action button, and sends each tap to a listener with the matching ClickType and the dialog root.
 * Values are stored by chained setters before showing. show() calls super.show() first, which runs
 * onCreate on the first show to inflate and bind the views, and only then fillContent copies the
 * stored values into them. Setters called while the dialog is showing take effect on the next show
 * call.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.ads.abadinterface.enums.ClickType;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bellalor.modulebase.R;

public class RewardVideoDialog extends Dialog {

    private Context context;
    private ImageView closeButton;
    private ImageView iconView;
    private ImageView backgroundView;
    private TextView titleView;
    private TextView descriptionView;
    private RatingBar ratingBar;
    private Button downloadButton;
    private FrameLayout dialogRoot;
    /**
     * Each click handler checks this for null, so with no listener set, taps are ignored.
     */
    public RewardVideoDialogListener listener;
    /**
     * Held until fillContent runs; an empty title hides the title view, while other empty values
     * leave the layout's defaults.
     */
    private String title, description, buttonText, iconUrl;

    private Bitmap backgroundBitmap;

    public interface RewardVideoDialogListener {
        /**
         * v is the tapped view and vg is always the dialog's root frame.
         */
        void onItemClick(View v, ViewGroup vg, ClickType clickType);

        void onClose();
    }

    public RewardVideoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_reward_video_dialog);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        closeButton = findViewById(R.id.ab_reward_video_close);
        iconView = findViewById(R.id.ab_reward_video_icon);
        titleView = findViewById(R.id.ab_reward_video_title);
        descriptionView = findViewById(R.id.ab_reward_video_description);
        ratingBar = findViewById(R.id.ab_reward_video_rating_bar);
        downloadButton = findViewById(R.id.ab_reward_video_download);
        dialogRoot = findViewById(R.id.ab_reward_video_dialog);
        backgroundView = findViewById(R.id.ab_reward_video_bg);
        dialogRoot.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        // The background image counts as an ITEM click, the same type as a tap on the whole ad.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(backgroundView, dialogRoot, ClickType.ITEM);
                }
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(titleView, dialogRoot, ClickType.TITLE);
                }
            }
        });

        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(descriptionView, dialogRoot, ClickType.DESCRIPTION);
                }
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(iconView, dialogRoot, ClickType.ICON);
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(downloadButton, dialogRoot, ClickType.DOWNLOAD);
                }
            }
        });


        // Close only notifies the listener; the dialog does not dismiss itself here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    private void fillContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Empty description, icon or button text and a null bitmap are skipped rather than
        // cleared, so values from an earlier show stay on screen.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtils.getInstance().load(context, iconUrl, iconView);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            downloadButton.setText(buttonText);
        }

        if (backgroundBitmap != null) {
            backgroundView.setImageBitmap(backgroundBitmap);
        }

    }

    public RewardVideoDialog setListener(RewardVideoDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardVideoDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public RewardVideoDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public RewardVideoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardVideoDialog setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public RewardVideoDialog setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        return this;
    }

    @Override
    public void show() {
        super.show();
        fillContent();
    }


}
