/*
 * Gson model of an ivi auth reply: each field is filled from the JSON key in its SerializedName
 * and read through a getter, with no setters. Keys missing from the reply leave the strings null
 * and iviUid 0.
 */
package com.veldaza.olltvbox.ivi;

import com.google.gson.annotations.SerializedName;

public class IviAuthStatus {

    @SerializedName("status")
    private String status;

    @SerializedName("session")
    private String session;

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("subsite")
    private String subsite;

    @SerializedName("key")
    private String key;

    @SerializedName("k1")
    private String k1;

    @SerializedName("k2")
    private String k2;

    /**
     * Stored as long, while IviLogger sends iviuid as a String, so it has to be converted before
     * posting.
     */
    @SerializedName("iviuid")
    private long iviUid;

    public String getStatus() {
        return status;
    }

    public String getSession() {
        return session;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSubsite() {
        return subsite;
    }

    public String getKey() {
        return key;
    }

    public String getK1() {
        return k1;
    }

    public String getK2() {
        return k2;
    }

    public long getIviUid() {
        return iviUid;
    }
}
