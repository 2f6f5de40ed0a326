package com.ab.ads.entity;

/** An event report of a TT ad, with the network's position id. */
public class ReportEntity extends AdReport {
    private String posId;

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
