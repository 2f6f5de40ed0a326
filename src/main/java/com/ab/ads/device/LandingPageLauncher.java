/*
 * Opens an ad's landing page in one of two web activities, passing the AdEntity as an intent extra
 * under EXTRA_AD_ENTITY. Both open methods do nothing when the entity's landing URL is empty. They
 * add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an activity
 * from such a context needs a new task.
 */
package com.ab.ads.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.entity.AdEntity;
import com.bellalor.commonlib.utils.StringUtils;

public class LandingPageLauncher {

    /**
     * Public and static, so one listener is shared across the process, and a later setListener
     * call replaces the earlier one.
     */
    public static ABAdLandingPageListener listener;

    public static void setListener(ABAdLandingPageListener listener) {
        LandingPageLauncher.listener = listener;
    }

    private static final String EXTRA_AD_ENTITY = com.absdke.a(new byte[]{}, "");

    public static void openWebActivity(Context context, AdEntity entity) {

        if (StringUtils.isEmpty(entity.GetLandingUrl())) {
            return;
        }

        Intent intent = new Intent(context, ABAdWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_AD_ENTITY, entity);
        context.startActivity(intent);
    }

    public static void openX5WebActivity(Context context, AdEntity entity) {

        if (StringUtils.isEmpty(entity.GetLandingUrl())) {
            return;
        }

        Intent intent = new Intent(context, ABAdX5WebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_AD_ENTITY, entity);
        context.startActivity(intent);
    }
}
