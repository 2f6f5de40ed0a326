/*
 * Tracks loading for a group of ad ids by keeping an integer status per id in a map that the
 * constructor seeds to 0, and reports outcomes through the nested Listener interface. The
 * constructor builds the status map before anything else can call getStatus or setStatus. start
 * hands off to doLoad. handleResult moves ids from status 1 to 3 when a switch is requested, then
 * notifies the listener held by weak reference.
 */
package com.ads.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.net.callback.AdCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdLoadTask implements AdCallback{
    public static final String TAG = AdLoadTask.class.getSimpleName();

    /**
     * Held weakly, so this task alone does not keep the Context reachable.
     */
    private WeakReference<Context> contextRef;
    private List<String> adIds;
    private boolean enabled;
    /**
     * The listener is stored twice: here weakly, which handleResult reads, and strongly in
     * listener, which getListener returns.
     */
    private WeakReference<Listener> listenerRef;
    public AdRequestInfo adResponse;
    private Listener listener;
    private JSONObject extraJson;

    // status per ad id
    private Map<String, Integer> statusMap;

    public AdLoadTask(Context context, List<String> adIds, boolean enabled, Listener listener) {
        this.contextRef = new WeakReference<>(context);
        this.adIds = adIds;
        this.enabled = enabled;
        this.listenerRef = new WeakReference<>(listener);
        setup();
        // setStatus writes into statusMap with no null check, so the map must be built before the
        // constructor returns.
        initStatusMap(adIds);
        this.listener = listener;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every id starts at 0, and a repeated id ends up as a single entry. A null list throws
     * NullPointerException in the for-each loop.
     */
    private void initStatusMap(List<String> ids) {
        statusMap = new HashMap<>();
        for (String id : ids) {
            statusMap.put(id, 0);
        }
    }

    /**
     * A missing map or an unknown id reads as 3, the same value handleResult writes on a switch;
     * for example, an id never passed to the constructor returns 3.
     */
    public int getStatus(String adId){
        if(statusMap==null||statusMap.get(adId)==null){
            return 3;
        }
        return statusMap.get(adId);
    }

    /**
     * A null or empty adId applies the status to every id in adIds. A non-empty id that is not in
     * adIds is added as a new entry.
     */
    public void setStatus(String adId, int status){
        if (TextUtils.isEmpty(adId)) {
            for (String id : adIds) {
                statusMap.put(id, status);
            }
        } else {
            statusMap.put(adId, status);
        }
    }

    public WeakReference<Listener> getListenerRef() {
        return listenerRef;
    }

    public Listener getListener() {
        return listener;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public AdRequestInfo getAdResponse() {
        return adResponse;
    }

    public void setAdResponse(AdRequestInfo adResponse) {
        this.adResponse = adResponse;
    }

    private void setup() {

    }

    public void start() {
        doLoad();
    }

    public void doLoad() {
    }

    /**
     * Only ids currently at status 1 are changed, and only when isSwitch is true. An empty adId
     * reads as status 3 unless the map holds that key, so the broadcast branch normally stays
     * untouched.
     */
    public void handleResult(AdSourceType sourceType, String adId, boolean isSwitch) {
        if (getStatus(adId) == 1) {
            if (isSwitch) {
                if(TextUtils.isEmpty(adId)) {
                    for (String id : adIds) {
                        setStatus(id, 3);
                    }
                } else {
                    setStatus(adId, 3);
                }
            }
        }

        // A listener that has already been collected is skipped. onError is sent on every call,
        // whatever the status was.
        Listener listener = getListenerRef().get();
        if(listener!=null){
            listener.onError(AdConstants.errorCode14, AdConstants.message14);
        }


        if (sourceType.getType() != 2 && sourceType.getType() != 7 && sourceType.getType() != 1
                && sourceType.getType() != 8 && sourceType.getType() != 4 && sourceType.getType() != 3
                && sourceType.getType() != 5) {
            sourceType.getType();
        }
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception exception) {

    }

    public interface Listener {
        void onStart();
        void onLoaded(AdLoadTask task);
        void onError(int errorCode, String message);
        void onFailed(AdLoadTask task, int errorCode, String msg);
    }
}
