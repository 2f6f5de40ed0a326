package com.ab.ads.testing;

import android.app.Application;

import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.bellalor.modulebase.AdModule;
import com.ab.ads.loader.ModuleHandlerImpl;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The SDK as init leaves it once the config is fed (init itself stops at its unnamed database), on a fresh
 * install: empty preferences (all the SDK's keys are "" with the hidden strings, so a value of one type left by an
 * earlier load breaks the next read of another type), a fresh config manager, the context, the server URL and the
 * house module started with the module handler.
 */
public final class Sdk {

    private Sdk() {
    }

    public static Application start() {
        clearPreferences();
        return restart();
    }

    /** The SDK's preferences emptied, as on a fresh install. */
    public static void clearPreferences() {
        RuntimeEnvironment.getApplication().getSharedPreferences(ABConstants.SharedPreferencesFileName, 0).edit().clear().commit();
    }

    /** The SDK started again on the same install: what it keeps in its preferences stays. */
    public static Application restart() {
        try {
            Field instance = AbAdConfigManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ABConstants.setBaseUrl("http://localhost:1/");
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        config.setContext(app);
        config.setAbAppid("app");
        config.buildPlatform();
        new AdModule().init(app, new ModuleHandlerImpl(), "app");
        return app;
    }
}
