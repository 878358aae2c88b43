package credentials.option

import androidx.credentials.GetCustomCredentialOption

/**
 * The parent is always built with null arguments and false, whatever the subclass.
 */
abstract class BaseCredentialOption protected constructor(

) : GetCustomCredentialOption(null, null, null, false) {
    companion object {
    }
}
