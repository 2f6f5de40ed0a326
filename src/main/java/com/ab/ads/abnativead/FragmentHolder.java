/*
 * Forwards onStart, onResume, onPause and onDestroy to every registered video view in registration
 * order, each call coming after the fragment's own handling of that event.
 */
package com.ab.ads.abnativead;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** A headless fragment that hands its activity's lifecycle on to the video views registered with it. */
public class FragmentHolder extends Fragment {

    private final List<VideoAdHost> hosts = new ArrayList<>();

    public void register(VideoAdHost host) {
        // contains compares with equals, so a view registered twice is still told of each event
        // only once.
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (VideoAdHost host : hosts) host.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (VideoAdHost host : hosts) host.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (VideoAdHost host : hosts) host.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (VideoAdHost host : hosts) host.onDestroy();
        // Clearing after the destroy calls drops every host, so the fragment no longer holds on to
        // them.
        hosts.clear();
    }
}
