package com.ab.ads.abadinterface;

/** Registered by a network module: makes that network's factory for a load. */
public interface AdapterMakerInterface {
}
