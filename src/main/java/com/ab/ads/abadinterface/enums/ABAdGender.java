package com.ab.ads.abadinterface.enums;

/** The user's gender a host may give with {@code ABAdSDKManager.setGender}. */
public enum ABAdGender {
    ABAdGenderMale(1),
    ABAdGenderFemale(2);

    private final int gender;

    ABAdGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
