package app.libraries

import com.mikepenz.aboutlibraries.entity.Library

/**
 * The names of the library's developers, comma separated; the organisation's name when no
 * developer is named.
 */
fun formatAuthors(library: Library): String {
    val developers = library.developers.mapNotNull { it.name }.filter { it.isNotBlank() }
    return if (developers.isNotEmpty()) developers.joinToString(", ") else library.organization?.name.orEmpty()
}
