/*
 * Wraps a parsed media response whose data sits under a nested result object. The read-only
 * accessors pass its fields through and yield null when result is absent; error is kept alongside.
 * mediaUrl picks a stream URL by matching each file's contentFormat against entries of the shared
 * formatConfigs table.
 */
package com.veldaza.olltvbox.ivi

import com.google.gson.annotations.SerializedName

class IviMediaEntity {
    private var result: ResultEntity? = null
    var error: IviErrorEntity? = null
        private set

    val id: Int?
        get() = result?.id

    val duration: Int?
        get() = result?.duration

    val title: String?
        get() = result?.title

    val watchId: String?
        get() = result?.watchId

    val posters: Array<File>?
        get() = result?.posters

    val files: Array<File>?
        get() = result?.files

    val mediaUrl: String?
        get() {
            // A missing result or files array returns null before any search is made.
            val files = result?.files ?: return null
            // Returns the URL of the first file, in array order, whose format equals either the HD
            // 720 or the SHQ entry of formatConfigs. Neither format is preferred, so files ordered
            // [SHQ, HD 720] give the SHQ URL, and no match gives null.
            return files.firstOrNull { it.contentFormat == formatConfigs[1].contentFormat || it.contentFormat == formatConfigs[2].contentFormat }
                ?.url
        }

    private inner class ResultEntity {
        internal var id: Int = 0
            private set

        internal var duration: Int = 0
            private set

        internal var title: String? = null
            private set

        @SerializedName("watchid")
        internal var watchId: String? = null
            private set

        @SerializedName("poster")
        internal var posters: Array<File>? = null
            private set

        internal var files: Array<File>? = null
            private set
    }

    class File {
        var id: Int = 0
            private set

        var url: String? = null
            private set

        @SerializedName("content_format")
        var contentFormat: String? = null
            private set
    }

    companion object {
        /**
         * mediaUrl reads indexes 1 and 2 of this array, so reordering it or assigning a new array
         * changes which files match.
         */
        var formatConfigs = arrayOf(
            IviMediaFormat("Full HD", "VODHLS-ABRFULLHD", "1920x1080", 4400, "160p"),
            IviMediaFormat("HD 720", "VODHLS-ABRHD720", "1280x720", 2300, "160p"),
            IviMediaFormat("SHQ", "VODHLS-ABRSHQ", "720x576", 1500, "160p"),
            IviMediaFormat("HQ", "VODHLS-ABRHQ", "720x405", 950, "160p"),
            IviMediaFormat("SQ", "VODHLS-ABRSQ", "720x405", 480, "64p"),
            IviMediaFormat("LQ", "VODHLS-ABRLQ", "480x270", 280, "48p")
        )
    }
}
