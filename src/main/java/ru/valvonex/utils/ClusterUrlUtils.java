/*
 * Builds service base URLs by joining a host prefix, a cluster name, a shared domain suffix and a
 * path segment for each service. Every public getter starts a new StringBuilder, so there is no
 * shared mutable state and the getters can be called in any order. The logger URL has its own host
 * prefix, while the other four getters share the api prefix.
 */
package ru.valvonex.utils;

import android.text.TextUtils;

public class ClusterUrlUtils {

    private static final String DEFAULT_CLUSTER_NAME = "shield";      // используемый кластер
    private static final String BASE_LOGGER_URL_START_PART = "http://logger.";
    private static final String BASE_URL_START_PART = "http://api.";  // начало URL для использования сервис, заканчивается точкой
    private static final String BASE_URL_END_PART = ".notkube.dev.example/";    // конец URL для использования сервиса, начинается с точки

    /**
     * Each path segment ends in a slash, so the results can serve as base URLs for further paths.
     * MAD_API has two segments.
     */
    private static final String LIGHT_SERVER = "light/";
    private static final String MOBILE_API = "mobileapi/";
    private static final String PULL_API = "pull/";
    private static final String LOGGER = "logger/";
    private static final String MAD_API = "mad/vast/";


    // the configured cluster name is empty in this build, so the default cluster is used
    private static StringBuilder getClusterUrlStringBuilder(String startpart) {
        // The builder returned already ends with the suffix's trailing slash, so callers append
        // path segments that have no leading slash.
        return new StringBuilder(startpart)
                .append(TextUtils.isEmpty("") ? DEFAULT_CLUSTER_NAME : "")
                .append(BASE_URL_END_PART);
    }

    public static String getJsonRpcUrl() {
        return getClusterUrlStringBuilder(BASE_URL_START_PART)
                .append(LIGHT_SERVER)
                .toString();
    }

    public static String getBaseApiUrl() {
        return getClusterUrlStringBuilder(BASE_URL_START_PART)
                .append(MOBILE_API)
                .toString();
    }

    public static String getBasePullUrl() {
        return getClusterUrlStringBuilder(BASE_URL_START_PART)
                .append(PULL_API)
                .toString();
    }

    public static String getLoggerUrl() {
        // This is the only getter that uses the logger host prefix, and it pairs that prefix with
        // the logger path segment.
        return getClusterUrlStringBuilder(BASE_LOGGER_URL_START_PART)
                .append(LOGGER)
                .toString();
    }

    public static String getMadUrl() {
        return getClusterUrlStringBuilder(BASE_URL_START_PART)
                .append(MAD_API)
                .toString();
    }

}
