/*
 * Turns the layout template held by an ABAdData (its ExpressAdBean) into a native ad view tree and
 * connects that tree's clicks to reporting and navigation. Callers set the placement, reporter and
 * ad data, then call buildAdView. That method builds a vertical root layout, walks the template's
 * nested rows of elements into image, video, text and container views, and records an impression.
 * getView then returns that root and fires onAdShow. Each clickable view goes into clickViews and
 * gets listeners that store gesture coordinates, report the click, may open a page or start a
 * download, and notify the listener.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.bellalor.AdSdkManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.entity.AdEntity;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.service.DownloadService;
import com.ab.ads.device.AdRequestBuilder;
import com.ab.ads.device.LandingPageLauncher;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeAdRenderer {
    /**
     * These three constants name the SharedPreferences file, the key and the fallback value that
     * buildAdView reads. The string read there is the URL loaded into every overlay image placed
     * on top of an ad image.
     */
    private static final String defaultValue = com.absdke.a(new byte[]{}, "");
    private static final String prefKey = com.absdke.a(new byte[]{}, "");
    private static final String prefsName = com.absdke.a(new byte[]{}, "");
    private static final String TAG = NativeAdRenderer.class.getSimpleName();
    /**
     * Used to create every view and to read preferences and display metrics. The dialog download
     * path later casts a view's context to Activity, so views built here must sit in an Activity
     * context for that path to work.
     */
    private Context context;

    /**
     * Layout template taken from adData in setAdData. Its getChildren() is a list of rows, each a
     * list of elements, and elements can hold their own rows of children. buildAdView does nothing
     * while this is null.
     */
    private ExpressAdBean expressAd;
    /**
     * One clickable view per ClickType. Putting a second view of the same type replaces the map
     * value, so only the latest title, description, image or video view of each type is rebound by
     * later bindClickListeners calls.
     */
    private Map<ClickType, View> clickViews = new HashMap<>();
    /**
     * Width of the shared horizontal row, set to contentWidth in buildAdView. The keep-row branch
     * uses a local variable of the same name, which leaves this field untouched.
     */
    private LinearLayout.LayoutParams rowParams;
    /**
     * Root of the built ad. It is created fresh on each buildAdView that gets past the template
     * null check, and getView hands it out.
     */
    private LinearLayout rootLayout;

    /**
     * Receives onAdClicked for every click that passes the double-click filter, and onAdShow from
     * getView. It is stored even when buildAdView returns early.
     */
    private ABAdInteractionListener adListener;

    /**
     * Passed to impression and click reporting and used to fetch the click link. Impressions are
     * tracked only when this is non-null.
     */
    private String placementId;
    /**
     * Impression tracking and click reporting both go through this object. The click handler calls
     * it without a null check, so it must be set before any ad view can be tapped.
     */
    private NativeAdLoader reporter;//上报
    /**
     * Held weakly so the renderer does not keep the video view alive on its own. A click reads the
     * current playback position from it only if the view still exists.
     */
    private WeakReference<ADVideoView> videoViewRef;
    /**
     * Policy given to the video view when it is built; the same object is attached to the AdEntity
     * passed to the landing page.
     */
    private ABAdNativeVideoPolicy videoPolicy;

    /**
     * Example: ad width 300dp, padding 10dp on each side, density 2 gives 600 - 20 - 20 = 560px.
     * The value is only recomputed when the template has values, so otherwise it keeps its
     * previous value, which is 0 on a first build.
     */
    private int contentWidth;    //内容区的宽度(除去padding)

    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP on any clickable view. All
     * views share these fields, so the click handler reports whatever gesture touched last.
     */
    private float downX;//点击坐标
    private float downY;
    private float upX;
    private float upY;

    /**
     * Measured size of the view that was clicked, taken at click time and sent with the click
     * report.
     */
    private int clickWidth;     //点击区域长宽
    private int clickHeight;

    /**
     * Supplies the title, description, images, creative type, interaction type, URLs and app
     * fields used when building views and handling clicks.
     */
    private ABAdData adData;
    /**
     * Request information given to buildAdView and forwarded unchanged to impression and click
     * reporting.
     */
    private AdRequestInfo adInfo;


    /**
     * Nothing is built here. setAdData and buildAdView must run before getView returns a view.
     */
    public NativeAdRenderer(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Must be called before buildAdView for the impression to be tracked.
     */
    public void setReporter(NativeAdLoader reporter) {
        this.reporter = reporter;
    }

    public ABAdData getAdData() {
        return adData;
    }

    /**
     * Derives expressAd from the ad data, so it must be called before buildAdView. Passing null
     * throws here, because getAdBean is called on it.
     */
    public void setAdData(ABAdData adData) {
        this.adData = adData;
        expressAd = adData.getAdBean();
    }

    /**
     * Builds the whole view tree in this order: root padding, size and margins, then background
     * colour, content width, the shared row, the template elements, and finally impression
     * tracking. contentWidth must be known before addAdElements runs, because image and row widths
     * derive from it.
     */
    public void buildAdView(ABAdInteractionListener adListener, ABAdSize adSize, final ABAdSlot adSlot, AdRequestInfo adInfo) {
        // The listener and request info are stored before the template check. This means getView
        // can still call onAdShow after an early return, even though no layout was built.
        this.adInfo = adInfo;
        this.adListener = adListener;
        // Without a template nothing is built or tracked. rootLayout keeps whatever an earlier
        // build left, which is null on first use.
        if (expressAd == null) return;

        // Read once per build and handed down to addAdElements as the overlay image URL.
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String url = preferences.getString(prefKey, defaultValue);

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        Resources resources = context.getApplicationContext().getResources();


        // Template padding is given in dp and converted to pixels. A template without values
        // leaves the root with no padding.
        if (expressAd.getValues() != null) {
            rootLayout.setPadding(DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getValues().getPaddingTop()),
                    DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getValues().getPaddingBottom()));
        }
        LinearLayout.LayoutParams rootParams;
        // A positive requested width is converted from dp and fixed. A null or non-positive size
        // falls back to matching the parent. Height always wraps the content.
        if (adSize != null && adSize.getWidth() > 0) {
            rootParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins, layout params and background colour are applied only when the template has
        // values. Without them, rootParams is built but never attached to the root.
        if (expressAd.getValues() != null) {
            rootParams.setMargins(DensityUtils.dip2px(context, expressAd.getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getValues().getMarginTop()),
                    DensityUtils.dip2px(context, expressAd.getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getValues().getMarginBottom()));
            rootLayout.setLayoutParams(rootParams);

            // The split colour must yield at least four numeric parts: parts 0 to 2 are integer
            // red, green and blue, and part 3 is a float alpha scaled by 255. For example, alpha
            // 0.5 becomes (int) 127.5 = 127. A null result skips the background, and a non-numeric
            // part throws.
            String[] argbStrs = StringUtils.replaceAndSplit(expressAd.getValues().getColor());
            if (argbStrs != null) {
                int colors = Color.argb((int) (Float.parseFloat(argbStrs[3].trim()) * 255), Integer.parseInt(argbStrs[0].trim()), Integer.parseInt(argbStrs[1].trim()),
                        Integer.parseInt(argbStrs[2].trim()));
                rootLayout.setBackgroundColor(colors);
            }
            // Content width is the outer width minus the root's left and right padding. The outer
            // width is the requested ad width if positive, otherwise the full screen width in
            // pixels.
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (adSize != null && adSize.getWidth() > 0) {
                contentWidth = DensityUtils.dip2px(context, adSize.getWidth()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight());
            } else {
                contentWidth = dm.widthPixels - DensityUtils.dip2px(context, expressAd.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getValues().getPaddingRight());
            }
        }
        // This single horizontal row is shared by every top-level image cell and weighted text
        // container. It is attached to the root only when the first of those is added, so it
        // appears at that element's position among the vertically stacked titles and descriptions.
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowParams);

        addAdElements(url, rowLayout, adSlot);

        LogUtils.e(TAG, com.absdke.a(new byte[]{}, "") + placementId, true);
        // The impression is tracked only after the whole tree is built, and only when both
        // reporter and placementId are set.
        if (reporter != null && placementId != null) {
            reporter.trackImpression(rootLayout, placementId, adInfo);
        }
    }

    /**
     * Walks the template's rows and columns and picks a branch by each element's type string. Each
     * branch creates views, converts its dp margins and paddings to pixels, registers clickable
     * views, and attaches them to the root, to the shared row or to a container. Elements whose
     * type matches no branch are skipped.
     */
    private void addAdElements(String url, LinearLayout rowLayout, ABAdSlot adSlot) {
        for (int row = 0; row < expressAd.getChildren().size(); row++) {
            for (int col = 0; col < expressAd.getChildren().get(row).size(); col++) {
                // Image or video cell: a RelativeLayout wrapper that goes into the shared row and
                // can carry overlay images anchored to its main view.
                if (expressAd.getChildren().get(row).get(col).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                    final RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    final ImageView imageView = new ImageView(context);
                    // The fixed id lets overlay images align to this view's right and bottom
                    // edges. The video view gets the same id, so overlays anchor to whichever of
                    // the two is added.
                    imageView.setId(ABConstants.AB_ID.IMAGE_ID);
                    clickViews.put(ClickType.IMAGE, imageView);
                    // Listeners are bound right after registration so that the new view gets its
                    // touch and click handlers. Each call rebinds every view currently in the map.
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    Resources resources = context.getApplicationContext().getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    LinearLayout.LayoutParams layoutParams;
                    int imageWidth;
                    // A width of 0 means fill the available space. The element's own dp padding
                    // and margins are converted and subtracted from contentWidth: for example,
                    // 560px minus padding of 0 and margins of 8px each gives 544px.
                    if (expressAd.getChildren().get(row).get(col).getValues().getWidth() == 0) {
                        imageWidth = contentWidth - DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()) - DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()) - DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight());
                    } else {
                        imageWidth = DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getWidth());
                    }
                    // Height follows the element's width-to-height ratio. For example, 544px with
                    // a ratio of 2 gives 272px, and the cast to int drops any fraction.
                    layoutParams = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth / expressAd.getChildren().get(row).get(col).getValues().getRatio()));
                    imageView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingBottom()));

                    layoutParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginBottom()));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (adData.getImages() != null) {
                        for (int i = 0; i < adData.getImages().size(); i++) {
                            GlideUtils.getInstance().load(context, adData.getImages().get(i).getUrl(), imageView);
                        }
                    }
                    // For creative type 3, a video view replaces the image view in the wrapper and
                    // is registered under ClickType.VIDEO. handleAdClick later reads the policy
                    // and playback position set up here for that type.
                    if (adData.getCreativeType() == 3) {
                        videoPolicy = new ABAdNativeVideoPolicy();
                        ADVideoView adVideoView = new ADVideoView(context, adData, videoPolicy);
                        adVideoView.hideProgress();
                        adVideoView.setId(ABConstants.AB_ID.IMAGE_ID);
                        // Only the most recent video view is referenced. handleAdClick uses this
                        // reference to read the playback position.
                        videoViewRef = new WeakReference<>(adVideoView);
                        clickViews.put(ClickType.VIDEO, adVideoView);
                        bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                        relativeLayout.addView(adVideoView);
                    } else {
                        relativeLayout.addView(imageView);
                    }
                    // Attaches the shared row the first time a cell needs it. getParent stays
                    // non-null afterwards, so later cells do not add the row twice.
                    if (rowLayout.getParent() == null) {
                        rootLayout.addView(rowLayout);
                    }
                    // The computed size and margins apply to the wrapper inside the row. The image
                    // or video inside it is added with default RelativeLayout parameters.
                    rowLayout.addView(relativeLayout, layoutParams);

                    // Children of the cell whose type matches become overlay images, sized in dp
                    // from their own values and anchored to the cell's bottom-right through
                    // IMAGE_ID.
                    for (int i3 = 0; i3 < expressAd.getChildren().get(row).get(col).getChildren().size(); i3++) {
                        for (int j3 = 0; j3 < expressAd.getChildren().get(row).get(col).getChildren().get(i3).size(); j3++) {
                            if (expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getWidth()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getHeight()));
                                final ImageView childView = new ImageView(context);
                                // Every overlay shows the same image from the preference URL,
                                // whatever the ad data contains.
                                GlideUtils.getInstance().load(context, url, childView);
                                //叠加图对齐图片右下角
                                layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, ABConstants.AB_ID.IMAGE_ID);
                                layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, ABConstants.AB_ID.IMAGE_ID);

                                layoutParams1.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getMarginBottom()));
                                childView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i3).get(j3).getValues().getPaddingBottom()));
                                childView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                relativeLayout.addView(childView, layoutParams1);
                            }
                        }
                    }
                } else if (expressAd.getChildren().get(row).get(col).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                    // Top-level title: one line, shortened in the middle when too long, full
                    // width, and added straight to the root rather than to the shared row.
                    titleView = new TextView(context);
                    titleView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    clickViews.put(ClickType.TITLE, titleView);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginBottom()));
                    titleView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingBottom()));
                    titleView.setText(adData.getTitle());
                    // The template's font size is passed to setTextSize, which Android reads as
                    // scaled pixels.
                    titleView.setTextSize(expressAd.getChildren().get(row).get(col).getValues().getFontSize());
                    // Font colour uses the same four-part red, green, blue, alpha format as the
                    // background. A null split leaves the default text colour.
                    String[] argbStrs = StringUtils.replaceAndSplit(expressAd.getChildren().get(row).get(col).getValues().getFontColor());
                    if (argbStrs != null) {
                        int colors = Color.argb((int) (Float.parseFloat(argbStrs[3].trim()) * 255), Integer.parseInt(argbStrs[0].trim()), Integer.parseInt(argbStrs[1].trim()),
                                Integer.parseInt(argbStrs[2].trim()));
                        titleView.setTextColor(colors);
                    }
                    // Because the title goes to the root, titles appear in template order above or
                    // below the shared row, depending on when the row was first attached.
                    rootLayout.addView(titleView, layoutParams);

                } else if (expressAd.getChildren().get(row).get(col).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                    // Top-level description: at most two lines, ending with an ellipsis, and added
                    // straight to the root.
                    descriptionView = new TextView(context);
                    descriptionView.setMaxLines(2);
                    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                    clickViews.put(ClickType.DESCRIPTION, descriptionView);
                    bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginBottom()));
                    descriptionView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingBottom()));
                    descriptionView.setText(adData.getDescription());
                    descriptionView.setTextSize(expressAd.getChildren().get(row).get(col).getValues().getFontSize());
                    String[] argbStrs = StringUtils.replaceAndSplit(expressAd.getChildren().get(row).get(col).getValues().getFontColor());
                    if (argbStrs != null) {
                        int colors = Color.argb((int) (Float.parseFloat(argbStrs[3].trim()) * 255), Integer.parseInt(argbStrs[0].trim()), Integer.parseInt(argbStrs[1].trim()),
                                Integer.parseInt(argbStrs[2].trim()));
                        descriptionView.setTextColor(colors);
                    }
                    rootLayout.addView(descriptionView, layoutParams);
                } else if (expressAd.getChildren().get(row).get(col).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                    // Weighted vertical container placed in the shared row beside the image cells,
                    // holding a title and/or description described by its children.
                    LinearLayout wrapContainer = new LinearLayout(context);
                    wrapContainer.setOrientation(LinearLayout.VERTICAL);
                    wrapContainer.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingBottom()));
                    // Width 0 with weight 1 makes the container take the row width left after
                    // fixed-size cells. For example, in a 560px row with a 200px image cell, it
                    // gets the remaining 360px, less its margins.
                    LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    weightParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginBottom()));
                    wrapContainer.setLayoutParams(weightParams);
                    // Same lazy attachment as the image branch, so whichever comes first puts the
                    // row into the root.
                    if (rowLayout.getParent() == null) {
                        rootLayout.addView(rowLayout);
                    }
                    rowLayout.addView(wrapContainer);

                    // Only title and description children are turned into views here. They are
                    // stacked vertically in template order inside the container.
                    for (int i2 = 0; i2 < expressAd.getChildren().get(row).get(col).getChildren().size(); i2++) {
                        for (int j2 = 0; j2 < expressAd.getChildren().get(row).get(col).getChildren().get(i2).size(); j2++) {
                            if (expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                                // This replaces the titleView field, so the field refers to the
                                // last title built.
                                titleView = new TextView(context);
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                clickViews.put(ClickType.TITLE, titleView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginBottom()));
                                titleView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingBottom()));
                                titleView.setText(adData.getTitle());
                                titleView.setTextSize(expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getFontSize());
                                String[] argbStrs = StringUtils.replaceAndSplit(expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getFontColor());
                                if (argbStrs != null) {
                                    int colors = Color.argb((int) (Float.parseFloat(argbStrs[3].trim()) * 255), Integer.parseInt(argbStrs[0].trim()), Integer.parseInt(argbStrs[1].trim()),
                                            Integer.parseInt(argbStrs[2].trim()));
                                    titleView.setTextColor(colors);
                                }
                                // The title fills the container's width, which is set by the
                                // weight, rather than the whole row.
                                wrapContainer.addView(titleView, layoutParams2);
                            } else if (expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                                // Like the nested title, this replaces the descriptionView field
                                // with the latest description.
                                descriptionView = new TextView(context);
                                descriptionView.setMaxLines(2);
                                descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                                clickViews.put(ClickType.DESCRIPTION, descriptionView);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginBottom()));
                                descriptionView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingBottom()));
                                descriptionView.setText(adData.getDescription());
                                descriptionView.setTextSize(expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getFontSize());
                                String[] argbStrs = StringUtils.replaceAndSplit(expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getFontColor());
                                if (argbStrs != null) {
                                    int colors = Color.argb((int) (Float.parseFloat(argbStrs[3].trim()) * 255), Integer.parseInt(argbStrs[0].trim()), Integer.parseInt(argbStrs[1].trim()),
                                            Integer.parseInt(argbStrs[2].trim()));
                                    descriptionView.setTextColor(colors);
                                }
                                wrapContainer.addView(descriptionView, layoutParams2);
                            }
                        }
                    }
                } else if (expressAd.getChildren().get(row).get(col).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                    // Separate horizontal row, contentWidth wide and centred, that the root
                    // receives immediately. Its image children share its width.
                    LinearLayout keepRowLayout = new LinearLayout(context);
                    keepRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    keepRowLayout.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getPaddingBottom()));
                    // This local rowParams is separate from the field of the same name and sizes
                    // only this row.
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getValues().getMarginBottom()));
                    keepRowLayout.setLayoutParams(rowParams);
                    keepRowLayout.setGravity(Gravity.CENTER);
                    rootLayout.addView(keepRowLayout);

                    for (int i2 = 0; i2 < expressAd.getChildren().get(row).get(col).getChildren().size(); i2++) {
                        for (int j2 = 0; j2 < expressAd.getChildren().get(row).get(col).getChildren().get(i2).size(); j2++) {
                            if (expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                                // Each image gets its own weight-1 wrapper, so images in the row
                                // split the width equally. For example, three images in a 560px
                                // row get about 186px each before margins.
                                LinearLayout wrapContainer = new LinearLayout(context);
                                LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                wrapParams.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getMarginBottom()));
                                wrapContainer.setLayoutParams(wrapParams);
                                keepRowLayout.addView(wrapContainer);
                                final ImageView imageView1 = new ImageView(context);
                                // CENTER_INSIDE keeps the whole image visible without enlarging it
                                // beyond its own size.
                                imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // Every image in this row is put under ClickType.IMAGE. Each new
                                // one replaces the previous map value, while views bound earlier
                                // keep their listeners.
                                clickViews.put(ClickType.IMAGE, imageView1);
                                bindClickListeners(clickViews, adSlot.isHandleUrl(), adSlot.isDownLoadDialog());
                                // Width comes from the element's dp width, and height is that
                                // width divided by its ratio. For example, 100dp at density 2 with
                                // ratio 1.5 gives 200px by 133px.
                                int imageWidth = DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getWidth());
                                int imageHeight = (int) (imageWidth / expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getRatio());
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(imageWidth, imageHeight, 1);
                                imageView1.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getValues().getPaddingBottom()));
                                // The column index j2 picks the ad image, so in a row of three
                                // columns the images at positions 0, 1 and 2 are used. A column
                                // without a matching image stays empty.
                                if (adData.getImages() != null && adData.getImages().size() > j2) {
                                    GlideUtils.getInstance().load(context, adData.getImages().get(j2).getUrl(), imageView1);
                                }
                                imageView1.setLayoutParams(layoutParams3);

                                // When the image element has children, it is wrapped in a
                                // RelativeLayout so that overlay images can be stacked on top of
                                // it.
                                if (expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren() != null) {
                                    RelativeLayout relativeLayout = new RelativeLayout(context);
                                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // IMAGE_GROUP_ID is the anchor the overlays in this wrapper
                                    // align to. Every image in a keep-row with overlays gets this
                                    // same id, and each wrapper resolves it among its own
                                    // children.
                                    imageView1.setId(ABConstants.AB_ID.IMAGE_GROUP_ID);
                                    relativeLayout.addView(imageView1);
                                    wrapContainer.addView(relativeLayout);
                                    for (int k = 0; k < expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().size(); k++) {
                                        for (int g = 0; g < expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).size(); g++) {
                                            if (expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getType().equals(com.absdke.a(new byte[]{}, ""))) {
                                                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getWidth()),
                                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getHeight()));
                                                final ImageView childView = new ImageView(context);
                                                GlideUtils.getInstance().load(context, url, childView);
                                                // As with single image cells, overlays align to the
                                                // right and bottom edges of the image and use the
                                                // preference URL.
                                                layoutParams4.addRule(RelativeLayout.ALIGN_RIGHT, ABConstants.AB_ID.IMAGE_GROUP_ID);
                                                layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, ABConstants.AB_ID.IMAGE_GROUP_ID);
                                                layoutParams4.setMargins(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getMarginLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getMarginTop()),
                                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getMarginRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getMarginBottom()));
                                                childView.setPadding(DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getPaddingTop()),
                                                        DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getPaddingRight()), DensityUtils.dip2px(context, expressAd.getChildren().get(row).get(col).getChildren().get(i2).get(j2).getChildren().get(k).get(g).getValues().getPaddingBottom()));
                                                childView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                relativeLayout.addView(childView, layoutParams4);
                                            }
                                        }
                                    }
                                } else {
                                    // With no children, the image goes straight into its weighted
                                    // wrapper.
                                    wrapContainer.addView(imageView1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives every view currently in the map a touch listener, which records gesture coordinates,
     * and a click listener, which filters repeats, reports, navigates and notifies. isAppHandle
     * set to true leaves navigation to the host and skips handleAdClick. isDialog chooses whether
     * a direct download asks for confirmation first.
     */
    private void bindClickListeners(Map<ClickType, View> clickViews, boolean isAppHandle, boolean isDialog) {

        // Setting a listener replaces the view's earlier one, so repeated calls leave each view
        // with exactly one touch and one click listener.
        for (final Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
            final View clickView = entry.getValue();
            // Only ACTION_DOWN and ACTION_UP are recorded, as raw screen coordinates. Move and
            // cancel events leave the stored values unchanged.
            clickView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        downX = event.getRawX();
                        downY = event.getRawY();
                        LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                        LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getRawX();
                        upY = event.getRawY();
                        LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                        LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
                    }
                    // Returning false lets the view go on with its normal touch handling, so the
                    // click listener still fires after ACTION_UP has been recorded.
                    return false;
                }
            });
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks for which ClickUtils.isDoubleClick(1000) reports true are dropped
                    // before any reporting, navigation or listener call.
                    if (ClickUtils.isDoubleClick(1000)) {
                        return;
                    }

                    // The view's measured size is read at click time, when it has been laid out,
                    // and is sent along with the stored coordinates.
                    clickWidth = clickView.getMeasuredWidth();
                    clickHeight = clickView.getMeasuredHeight();
                    LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                    LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                    // The report carries the placement, request info, the ClickType flag of the
                    // tapped view, the view size, and the down and up coordinates truncated to
                    // int.
                    reporter.handleClick(placementId, adInfo, entry.getKey().getFlag(), clickWidth, clickHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                    LogUtils.e(TAG, com.absdke.a(new byte[]{}, "") + entry.getKey().getFlag(), true);
                    // When the host handles URLs itself, the click is still reported and passed to
                    // the listener, but no page or download is started.
                    if (!isAppHandle) {
                        handleAdClick(clickView, isDialog);
                    }

                    // The listener receives the tapped view and a new ABAdNativeData holding only
                    // the landing URL, whichever branch ran before.
                    ABAdNativeData abAdNativeData = new ABAdNativeData();
                    abAdNativeData.setLandingUrl(adData.getLandingUrl());
                    adListener.onAdClicked(v, abAdNativeData);

                }
            });
        }
    }

    /**
     * Set by the title and description branches of addAdElements. Each holds the last such view
     * built.
     */
    private TextView titleView;
    private TextView descriptionView;

    /**
     * Chooses navigation by comparing the ad's interaction type with AdInteractType ordinals. The
     * web type opens the landing page. The download type either opens the landing page with the
     * app details or starts the download service. Any other type does nothing.
     */
    private void handleAdClick(View view, boolean isDownloadDialog) {
        if (adData.getInteractType() == AdInteractType.kWeb.ordinal()) {
            AdEntity entity = new AdEntity();
            entity.SetLandingUrl(adData.getLandingUrl());
            // The click link comes from the reporter for this placement and travels with the
            // entity to the landing page.
            entity.SetClickUrl(reporter.getClickLink(placementId));
            // For creative type 3, the video URL, policy, current playback position and first
            // image as cover are passed on. The page receiving the entity can use these to show
            // the video.
            if (adData.getCreativeType() == 3) {
                entity.SetVideoPolicy(videoPolicy);
                entity.SetVideoUrl(adData.getVideoUrl());
                ADVideoView videoView = videoViewRef.get();
                if (videoView != null) {
                    entity.SetVideoPos(videoView.getCurrentPosition());
                }

                if (adData.getImages() != null && adData.getImages().size() > 0) {
                    entity.SetCoverImage(adData.getImages().get(0));
                }
            }
            // A landing URL starting with either of two prefixes opens in an in-app web activity.
            // Any other URL is handed to AdRequestBuilder.openUrl.
            if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))
                    || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                // The X5 web activity is used only when the SDK config reports that the QB SDK is
                // present; otherwise the standard web activity opens.
                if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                    LandingPageLauncher.openX5WebActivity(view.getContext(), entity);
                } else {
                    LandingPageLauncher.openWebActivity(view.getContext(), entity);
                }
            } else {
                AdRequestBuilder.openUrl(view.getContext(), adData.getLandingUrl());
            }

        } else if (adData.getInteractType() == AdInteractType.kDownloadApp.ordinal()) {
            // A landing URL that is not null and lacks a certain ending is treated as a page. The
            // entity then also carries the download URL, icon, title, description, app name and
            // package, for the page to offer.
            if (adData.getLandingUrl() != null && !adData.getLandingUrl().endsWith(com.absdke.a(new byte[]{}, ""))) {
                AdEntity entity = new AdEntity();
                entity.SetLandingUrl(adData.getLandingUrl());
                entity.SetClickUrl(reporter.getClickLink(placementId));
                entity.SetDownloadUrl(adData.getAppDownloadUrl());
                entity.SetIconUrl(adData.getIconUrl());
                entity.SetTitle(adData.getTitle());
                entity.SetDesc(adData.getDescription());
                entity.SetAppName(adData.getAppName());
                entity.SetPkgName(adData.getAppPkg());
                if (adData.getCreativeType() == 3) {
                    entity.SetVideoPolicy(videoPolicy);
                    entity.SetVideoUrl(adData.getVideoUrl());
                    ADVideoView videoView = videoViewRef.get();
                    if (videoView != null) {
                        entity.SetVideoPos(videoView.getCurrentPosition());
                    }
                    if (adData.getImages() != null && adData.getImages().size() > 0) {
                        entity.SetCoverImage(adData.getImages().get(0));
                    }
                }
                // Uses the same prefix rule as the web branch to choose between an in-app page and
                // opening the URL externally.
                if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))
                        || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                    if (AdSdkManager.getInstance().getConfig().isHasQbSdk()) {
                        LandingPageLauncher.openX5WebActivity(view.getContext(), entity);
                    } else {
                        LandingPageLauncher.openWebActivity(view.getContext(), entity);
                    }
                } else {
                    AdRequestBuilder.openUrl(view.getContext(), adData.getLandingUrl());
                }
            } else {
                // Otherwise, the download starts directly: after a confirm dialog when
                // isDownloadDialog is true, or at once when it is false.
                if (isDownloadDialog) {
                    // The negative button has a null listener, so it only closes the dialog.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(view.getContext()).create();
                    alertDialogBuilder
                            .reset()
                            .setTitle(com.absdke.a(new byte[]{}, ""))
                            .setMessage(com.absdke.a(new byte[]{}, ""))
                            .setNegativeButton(com.absdke.a(new byte[]{}, ""), null)
                            .setPositiveButton(com.absdke.a(new byte[]{}, ""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The view's context is cast to Activity for the permission
                                    // check, so a non-Activity context throws here. When
                                    // permission is missing, the download is not started.
                                    if (!CheckPermissionUtils.verifyStoragePermissions((Activity) view.getContext())) {
                                        LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), false);
                                        return;
                                    }
                                    // DownloadService receives the download URL, package name and
                                    // app name as three extras. The direct path below sends the
                                    // same three.
                                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                                    view.getContext().startService(intent);
                                }
                            });
                    alertDialogBuilder.show();
                } else {
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(intent);
                }
            }
        }
    }

    /**
     * Each call fires onAdShow(null) on the listener, if one is set, before returning the root.
     * Calling it more than once reports the show more than once. It returns null if no build has
     * created a root yet.
     */
    public View getView() {
        if (adListener != null) {
            LogUtils.e(TAG, com.absdke.a(new byte[]{}, "") + adListener, true);
            adListener.onAdShow(null);
        }
        return rootLayout;
    }
}
