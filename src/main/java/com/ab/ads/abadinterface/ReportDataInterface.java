package com.ab.ads.abadinterface;

/** Registered by a network module: builds the report data of that network's ads. */
public interface ReportDataInterface {
}
