package com.dorvonor.data.datasource.remote.model

/**
 * The statistics host's answer; only its HTTP code is read, the body is a JSON object.
 */
class StatisticResponse
