package com.dorvonor.data.datasource.remote.model

/**
 * A subtitle entry of a list item; nothing reads its fields.
 */
class SubtitleResponse
