@file:JvmName("StringUtilsKt")

package jaldarel.virtus.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Extension that returns the file extension
 * @param this String
 * @return The string parameter's file extension
 */
fun String.getFileExtension(): String? {
    // Query strings are cut off first so a dot inside a parameter value is not read as the
    // extension.
    var fileName = this
    // Remove parameters
    if (fileName.indexOf("?") > -1) {
        fileName = fileName.substring(0, fileName.indexOf("?"))
    }
    // Text not a file
    if (fileName.lastIndexOf(".") == -1) {
        return null
    } else {
        // Get filename extension
        var ext = fileName.substring(fileName.lastIndexOf(".") + 1)
        // Exclude URL parameters
        if (ext.indexOf("%") > -1)
            // Everything from a percent-escape onward is dropped, so "pdf%20x" yields "pdf".
            ext = ext.substring(0, ext.indexOf("%"))
        if (ext.indexOf("/") > -1)
            // A slash after the last dot means the dot was in a directory or host name, so the
            // file name has no extension.
            return null

        return ext.lowercase(Locale.getDefault())
    }
}

/**
 * Extension that determines if the receiver is a valid DNI
 */
fun String.isValidDni(): Boolean {
    val regexDni = "((([X-Z])|([LM])){1}([-]?)((\\d)" +
            "{7})([-]?)([A-Z]{1}))|((\\d{8})([-]?)([A-Z]))"

    val pattern = Pattern.compile(regexDni)
    // Matching runs on an uppercased copy, so lowercase letters are accepted.
    val dniUppercase = this.uppercase(Locale.getDefault())
    val matcherDni = pattern.matcher(dniUppercase)

    return if (matcherDni.matches()) {
        val fixedDni = "TRWAGMYFPDXBNJZSQVHLCKE"
        // A leading X, Y or Z counts as 0, 1 or 2; other non-digit characters are stripped, so an L or M
        // prefix is ignored, e.g. "X1234567L" checks 1234567.
        val numberDni = "^[X-Z]".toRegex().replace(dniUppercase) { "${it.value[0] - 'X'}" }
        val digitsDni = numberDni.replace("[^0-9]".toRegex(), "").toInt()
        // The control letter is chosen by the number modulo 23 as an index into the 23-letter
        // table; an input that matches the pattern but has a lowercase letter still passes,
        // because the comparison uses the uppercased copy.
        fixedDni[digitsDni % 23] == dniUppercase.last()
    } else {
        false
    }
}

/**
 * Extension that checks whether the given string is a valid email address.
 * @return true if it is a valid email address, false otherwise
 */
fun String.isValidEmail(): Boolean {
    // The local part allows many punctuation characters, including quotes, brackets and a second
    // '@'; the domain allows only letters, digits, hyphens and dots between labels.
    val regEmail = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\\-\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]" +
            "+)*$"
    val pattern = Pattern.compile(regEmail)

    return pattern.matcher(this).matches()
}

/**
 * Extension that parses date of receiver string with given pattern format
 * @param pattern Date pattern for standard String format
 */
fun String.toDateWith(pattern: String): Date? = try {
    // Any parse failure, including an invalid pattern, returns null instead of throwing.
    SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
} catch (exception: Exception) {
    null
}
