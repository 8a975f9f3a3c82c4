/*
 * Maps a file extension to the MIME type a viewer needs, from a fixed table of document and image
 * formats.
 */
package jaldarel.virtus.navigation

import java.util.Locale

/**
 * MIME type of a downloaded file from its extension, for the viewer intent; null when unknown.
 */
object FileMimeResolver {

    fun getMimeType(extension: String?): String? {
        // Lowercasing with Locale.ROOT makes the match case-blind on any device locale: PDF gives
        // application/pdf. A null extension skips lowercase and falls through to else.
        return when (extension?.lowercase(Locale.ROOT)) {
            "pdf" -> "application/pdf"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "bmp" -> "image/bmp"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "txt" -> "text/plain"
            "htm", "html" -> "text/html"
            "rtf" -> "application/rtf"
            else -> null
        }
    }
}
