/*
 * A mutable record of one logged request: its date, type, HTTP method, URL, params, response code,
 * response message and response time. Each field is set through a setter that returns the same
 * instance, so a record can be built in one chained expression. toString joins the fields that are
 * set into one tab-separated line and skips any that are unset. RequestType holds the type strings
 * the code names.
 */
package ru.valvonex.models;

import android.content.ContentValues;

import ru.valvonex.utils.DateUtils;

public class AppLog {

    /**
     * These are plain String constants, not an enum, so setRequestType accepts any string; these
     * are just the values the code defines.
     */
    public static final class RequestType {
        public static final String LOG = "log";
        public static final String MAPI = "mapi";
        public static final String LIGHT_SERVER = "light_server";
        public static final String ERROR = "error";
    }

    /**
     * A value of zero counts as unset, and toString then leaves the date out.
     */
    protected long mRequestDate;
    protected String mRequestType;
    protected String mHttpMethod;
    protected String mRequestUrl;
    protected String mParams;
    /**
     * Zero counts as absent, so toString prints no code for it.
     */
    protected int mResponseCode;
    protected String mResponseMessage;
    protected long mResponseTime;

    public AppLog() {}
    
    /**
     * Returns this so setters chain, for example new
     * AppLog().setRequestType(RequestType.MAPI).setResponseCode(200).
     */
    public AppLog setRequestDate(long date) {
        mRequestDate = date;
        return this;
    }
    
    public long getRequestDate() {
        return mRequestDate;
    }
    
    public AppLog setRequestType(String type) {
        mRequestType = type;
        return this;
    }
    
    public String getRequestType() {
        return mRequestType;
    }

    public AppLog setHttpMethod(String method) {
        mHttpMethod = method;
        return this;
    }

    public String getHttpMethod() {
        return mHttpMethod;
    }

    public AppLog setRequestUrl(String url) {
        mRequestUrl = url;
        return this;
    }
    
    public String getRequestUrl() {
        return mRequestUrl;
    }
    
    public AppLog setParams(String params) {
        mParams = params;
        return this;
    }
    
    public String getParams() {
        return mParams;
    }
    
    public AppLog setResponseCode(int code) {
        mResponseCode = code;
        return this;
    }
    
    public int getResponseCode() {
        return mResponseCode;
    }
    
    public AppLog setResponseMessage(String response) {
        mResponseMessage = response;
        return this;
    }
    
    public String getResponseMessage() {
        return mResponseMessage;
    }
    
    public AppLog setResponseTime(long time) {
        mResponseTime = time;
        return this;
    }
    
    public long getResponseTime() {
        return mResponseTime;
    }
    
    @Override
    public String toString() {
        // Every present field except the response time is followed by a tab. For example, with
        // only type "log" and code 200 set, the result is "log\t200\t", ending in a tab because
        // the response time is zero.
        return ((mRequestDate == 0) ? "" : DateUtils.formatIviDate(mRequestDate) + "\t") +
                (mRequestType == null ? "" : mRequestType + "\t") +
                (mHttpMethod == null ? "" : mHttpMethod + "\t") +
                (mRequestUrl == null ? "" : mRequestUrl + "\t") +
                (mParams == null ? "" : mParams + "\t") +
                (mResponseCode == 0 ? "" : mResponseCode + "\t") +
                (mResponseMessage == null ? "" : mResponseMessage + "\t") +
                (mResponseTime == 0 ? "" : mResponseTime);
    }
    
    public ContentValues getContentValues() {
        return null;
    }
}
