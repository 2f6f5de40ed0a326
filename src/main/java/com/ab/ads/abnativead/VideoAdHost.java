package com.ab.ads.abnativead;

/** A video view that follows its activity's lifecycle through a {@link FragmentHolder}. */
public interface VideoAdHost {
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
