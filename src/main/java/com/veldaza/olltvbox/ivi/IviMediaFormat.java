/*
 * Immutable value holder for one media variant: name, content format, resolution, integer bitrate
 * and sound description.
 */
package com.veldaza.olltvbox.ivi;

public class IviMediaFormat {

    private String name;
    private String contentFormat;
    private String resolution;
    private int bitrate;
    private String sound;

    /**
     * Package-private, so only code in the ivi package builds instances; values are stored exactly
     * as passed, nulls included.
     */
    IviMediaFormat(String name,
                   String contentFormat,
                   String resolution,
                   int bitrate,
                   String sound) {
        this.name = name;
        this.contentFormat = contentFormat;
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.sound = sound;
    }

    public String getName() {
        return name;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public String getResolution() {
        return resolution;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getSound() {
        return sound;
    }
}
