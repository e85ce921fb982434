/*
 * Gson model of the timestamp reply, where the result key is read as the timestamp string and
 * server_name as the server name.
 */
package com.veldaza.olltvbox.ivi;

import com.google.gson.annotations.SerializedName;

public class IviTimestampEntity {

    @SerializedName("result")
    private String timestamp;

    @SerializedName("server_name")
    private String serverName;

    public String getTimestamp() {
        return timestamp;
    }

    public String getServerName() {
        return serverName;
    }
}
