/*
 * Holds serializable display options for a list of libraries from AboutLibraries: text fields,
 * visibility flags and an optional sort comparator. Several flags pair a plain Boolean with a
 * nullable override that stays null until that flag's setter runs. A reader can use this to tell
 * an untouched default from an explicit choice. Most flags can be changed only from inside the
 * class, because their setters are private.
 */
package lanvono

import com.mikepenz.aboutlibraries.Libs
import java.io.Serializable
import java.util.Comparator

class LibsConfig : Serializable {
    /**
     * Skipped by Java serialization, so a deserialized config has libs null.
     */
    @Transient
    var libs: Libs? = null
        private set
    var disclaimer: String = ""
        private set
    var offline: Boolean = false
        private set
    var version: String? = null
    var license: String? = null
    var website: String? = null
    var description: String? = null
    var author: String? = null
    var subtitle: String? = null
    var subtitleText: String? = null
    var footer: String? = null
    var autoSort: Boolean = true
        private set
    var showVersionOverride: Boolean? = null
        private set
    /**
     * Setting the flag also stores the value in showVersionOverride, which stays null while the
     * default true is untouched; showLicenses, showAuthors, showDescriptionFlag and showCopyright
     * follow the same pattern.
     */
    var showVersion = true
        set(value) {
            field = value
            showVersionOverride = value
        }
    var showLicensesOverride: Boolean? = null
        private set
    var showLicenses = true
        set(value) {
            field = value
            showLicensesOverride = value
        }
    var showLicenseText = true
        private set
    var showAuthorsOverride: Boolean? = null
        private set
    var showAuthors = true
        set(value) {
            field = value
            showAuthorsOverride = value
        }
    var showDescriptionOverride: Boolean? = null
        private set
    var showDescriptionFlag = true
        set(value) {
            field = value
            showDescriptionOverride = value
        }
    var showCopyrightOverride: Boolean? = null
        private set
    var showCopyright = true
        set(value) {
            field = value
            showCopyrightOverride = value
        }
    var showDescription: Boolean? = null
        private set
    var showIcons = true
        set(value) {
            field = value
            showDescription = value
        }
    private var showSubtitle = true
    var comparator: Comparator<*>? = null
        private set

    companion object
}
