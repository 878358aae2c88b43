/*
 * Matches deep link URLs against the registered routes and turns them into Android Bundles.
 * parseUrl splits a trimmed URL into scheme, host, path and query with a lazily built regex over
 * the configured hosts and schemes. findRoute compares path segments with each route's pattern,
 * checks placeholder values against paramRules, and keeps the highest-scoring match. buildBundle
 * then puts positional placeholder values, then query pairs, then the route's fixed args, so a
 * later put replaces an earlier one with the same key. classifyUrl separates custom-scheme links
 * from web links.
 */
package com.galvevo.food.core.router.deeplink

import android.net.Uri
import android.os.Bundle
import deeplink.DeeplinkConfig
import app.deeplink.link.LinkType
import app.model2.TaskRunner

class DeeplinkUrlMatcher(
    private val config: DeeplinkConfig
) {

    /**
     * Covers http, https and both custom schemes for each configured host. hostAdjust appears only
     * with the web schemes, and each custom scheme also has a bare form with no host.
     */
    val schemePrefixes = listOf(
        "http://${config.hostWWW}/",
        "http://${config.hostWWWV2}/",
        "http://${config.hostMRD}/",
        "http://${config.hostMRDBase}/",
        "http://${config.host}/",
        "http://${config.hostAdjust}/",
        "https://${config.hostWWW}/",
        "https://${config.hostWWWV2}/",
        "https://${config.hostMRD}/",
        "https://${config.hostMRDBase}/",
        "https://${config.host}/",
        "https://${config.hostAdjust}/",
        "${config.schemeMrdFood}://${config.hostWWW}/",
        "${config.schemeMrdFood}://${config.hostWWWV2}/",
        "${config.schemeMrdFood}://${config.hostMRD}/",
        "${config.schemeMrdFood}://${config.hostMRDBase}/",
        "${config.schemeMrdFood}://${config.host}/",
        "${config.schemeMrdFood}://",
        "${config.schemeMrd}://${config.hostWWW}/",
        "${config.schemeMrd}://${config.hostWWWV2}/",
        "${config.schemeMrd}://${config.hostMRD}/",
        "${config.schemeMrd}://${config.hostMRDBase}/",
        "${config.schemeMrd}://${config.host}/",
        "${config.schemeMrd}://",
    )

    /**
     * matches() needs the whole string to match, so no anchors are needed here: "12a" fails.
     */
    private val numericRegex = Regex("\\d+")
    private val alphanumericRegex = Regex("^[A-Za-z0-9]+$")
    private val alphanumericSpaceRegex = Regex("^[A-Za-z0-9 _\\-]+$")
    /**
     * Separators are allowed only between alphanumeric runs, e.g. "spicy-wings" matches but
     * "-wings" and "a--b" do not.
     */
    private val slugRegex = Regex("^[A-Za-z0-9]+(?:[ _-][A-Za-z0-9]+)*$")
    /**
     * Also accepts a literal "%20" as a separator, e.g. "red%20bull".
     */
    private val encodedNameRegex = Regex("^[A-Za-z0-9]+(?:(?:[ _-]|%20)[A-Za-z0-9]+)*$")
    /**
     * Apostrophes are allowed inside runs, e.g. "joe's-diner".
     */
    private val quotedNameRegex = Regex("^[A-Za-z0-9']+(?:[ _-][A-Za-z0-9']+)*$")

    /**
     * Keys are placeholder names exactly as written between braces in routes, so "brand-id" and
     * "brand_id" are separate entries. A placeholder with no entry accepts any segment.
     */
    private val paramRules = mapOf(
        "PRODUCT_NAME" to encodedNameRegex,
        "brand_name" to encodedNameRegex,
        "department_name" to encodedNameRegex,
        "partner_name" to encodedNameRegex,
        "exposure_brand_name" to encodedNameRegex,
        "restaurant_display_name" to encodedNameRegex,
        "category_name" to encodedNameRegex,
        "PRODUCT_ID" to numericRegex,
        "DEPARTMENT_ID" to numericRegex,
        "brand-id" to alphanumericRegex,
        "brand_id" to numericRegex,
        "restaurant_id" to numericRegex,
        "category_id" to numericRegex,
        "partner_id" to numericRegex,
        "restaurant-id" to numericRegex,
        "restaurant-name" to quotedNameRegex,
        "filter-name" to slugRegex,
        "department" to encodedNameRegex,
        "store-name" to encodedNameRegex,
        "id_type" to encodedNameRegex,
        "identifier" to alphanumericSpaceRegex,
        "product_name" to alphanumericSpaceRegex,
        "snack_me_section" to encodedNameRegex,
        "GROC_PRODUCT_ID" to slugRegex,
        "aisle_id" to numericRegex,
        "aisle_name" to encodedNameRegex
    )

    /**
     * Built once, on the first parseUrl call.
     */
    private val routePattern: Regex by lazy { buildRoutePattern(this) }
    /**
     * A pair without '=' is skipped and an empty value is kept: "a=1&b=&c" gives a→"1" and b→"".
     */
    private val queryPairRegex = Regex("([^&=]+)=([^&]*)")
    /**
     * The whole segment must be braced: "{restaurant_id}" yields restaurant_id, but "id-{x}" is a
     * literal.
     */
    private val placeholderRegex = Regex("^\\{([^}]+)\\}$")

    /**
     * Unparseable input gives UNKNOWN. The scheme comparison ignores case, and http or https gives
     * UNIVERSAL.
     */
    fun classifyUrl(path: String): LinkType {
        val url = parseUrl(path) ?: return LinkType.UNKNOWN
        return if (url.scheme.equals(config.schemeMrdFood, ignoreCase = true) || url.scheme.equals(config.schemeMrd, ignoreCase = true)) {
            LinkType.SCHEMA
        } else {
            LinkType.UNIVERSAL
        }
    }

    fun buildBundle(
        uri: String,
        deeplinkRoute: DeeplinkRoute
    ): Bundle {
        val bundle = Bundle()
        val parsedUrl = parseUrl(uri)
        if (parsedUrl != null) {
            val pathSegments = splitPath(parsedUrl.path)

            // Values come by position: route "restaurant/{restaurant_id}" with path
            // "restaurant/42" puts restaurant_id as Int 42. Route positions beyond the path's
            // length are skipped.
            splitPath(deeplinkRoute.route).forEachIndexed { index, segment ->
                val placeholder = placeholderName(segment)
                if (placeholder != null && index < pathSegments.size) {
                    putArg(bundle, placeholder, pathSegments[index])
                }
            }

            parseQuery(parsedUrl.query).forEach { (key, value) ->
                putArg(bundle, key, value)
            }
        }

        // These run even when the URL fails to parse. Types other than Int, String and Boolean are
        // stored via toString.
        deeplinkRoute.args?.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putInt(key, value)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }

        return bundle
    }

    /**
     * The host is ignored here. Example: path "restaurant/menu" fits "restaurant/menu" (score 10)
     * and "restaurant/{restaurant_id}" when its rule allows "menu" (score 7), and the first wins.
     * On equal scores maxByOrNull keeps the earliest route in DeeplinkRoute.all.
     */
    fun findRoute(uri: String): DeeplinkRoute? {
        val parsedUrl = parseUrl(uri) ?: return null
        val pathSegments = splitPath(parsedUrl.path)

        return DeeplinkRoute.all
            .mapNotNull { route ->
                val routeSegments = splitPath(route.route)
                if (!segmentsMatch(routeSegments, pathSegments)) {
                    null
                } else {
                    route to matchScore(routeSegments)
                }
            }
            .maxByOrNull { (_, score) -> score }
            ?.first
    }

    /**
     * Throws ClassCastException for a non-String and NumberFormatException for non-digits or
     * values beyond Int range.
     */
    private fun parseIntValue(value: Any?): Int {
        return (value as String).toInt()
    }

    private fun putArg(bundle: Bundle, key: String, value: Any?) {
        // Names, slugs and identifiers stay text; brand-id is read as an Int, like the numeric ids.
        val rule = paramRules[key]
        // Keys whose rule is neither numeric nor alphanumeric keep the raw value. Keys with those
        // rules, or with no rule, go through parseIntValue inside runOrDefault, with the raw value
        // passed in. Results other than Int or String are not put.
        val intValue = if (rule != null && rule !== numericRegex && rule !== alphanumericRegex) value else TaskRunner.runOrDefault(value) { parseIntValue(value) }
        when (intValue) {
            is Int -> bundle.putInt(key, intValue)
            is String -> bundle.putString(key, intValue)
        }
    }

    private fun placeholderName(segment: String): String? {
        return placeholderRegex.find(segment)?.groupValues?.get(1)
    }

    /**
     * "*" matches any single segment, and literal comparison ignores case.
     */
    private fun matchesSegment(routeSegment: String, pathSegment: String): Boolean {
        placeholderName(routeSegment)?.let { key ->
            return paramRules[key]?.matches(pathSegment) ?: true
        }

        return routeSegment == "*" || routeSegment.equals(pathSegment, ignoreCase = true)
    }

    private fun segmentsMatch(routeSegments: List<String>, pathSegments: List<String>): Boolean {
        // Equal counts are required, so "*" never spans several segments.
        if (routeSegments.size != pathSegments.size) {
            return false
        }

        return routeSegments.indices.all { index ->
            matchesSegment(routeSegments[index], pathSegments[index])
        }
    }

    // Literal segments weigh more than placeholders, so the most specific route wins
    private fun matchScore(routeSegments: List<String>): Int {
        // "restaurant/{restaurant_id}" scores 5+2=7; "*" is not a placeholder, so it counts as 5.
        return routeSegments.sumOf { segment ->
            if (placeholderName(segment) == null) 5 else 2
        }
    }

    private fun parseQuery(query: String?): Map<String, String> {
        if (query.isNullOrBlank()) {
            return emptyMap()
        }

        // A repeated key keeps its last value, and keys and values are percent-decoded.
        return queryPairRegex.findAll(query).associate { match ->
            match.groupValues[1].decodeForMatching() to match.groupValues[2].decodeForMatching()
        }
    }

    /**
     * "/a//b/" gives [a, b]. Decoding runs after the split, so "%2F" stays inside one segment.
     */
    private fun splitPath(path: String): List<String> {
        return path.trim('/')
            .split('/')
            .filter { it.isNotBlank() }
            .map { it.decodeForMatching() }
    }

    private fun parseUrl(uri: String): ParsedUrl? {
        val match = routePattern.find(uri.trim().trim('"', '\'')) ?: return null
        val scheme = match.groupValues[1]
        val host = match.groupValues[2]
        val path = match.groupValues[3]
        // Kotlin yields "" for an unmatched group, so a missing path becomes "" and a missing or
        // blank query becomes null.
        val query = match.groupValues.getOrNull(4)?.ifBlank { null }
        return ParsedUrl(
            scheme = scheme,
            host = host,
            path = path,
            query = query
        )
    }

    private fun String.decodeForMatching(): String {
        return Uri.decode(this)
    }

    private data class ParsedUrl(
        val scheme: String,
        val host: String,
        val path: String,
        val query: String?
    )

    companion object {
        private fun escapeSegment(segment: String): String {
            // Escapes the name so characters such as dots in host names match literally.
            return Regex.escape(segment)
        }

        private fun buildRoutePattern(matcher: DeeplinkUrlMatcher): Regex {
            val hosts = listOf(
                matcher.config.hostWWW,
                matcher.config.hostWWWV2,
                matcher.config.hostMRD,
                matcher.config.hostMRDBase,
                matcher.config.host,
                matcher.config.hostAdjust
            ).joinToString("|") { escapeSegment(it) }
            // "https?" covers both http and https.
            val schemes = listOf("https?", Regex.escape(matcher.config.schemeMrdFood), Regex.escape(matcher.config.schemeMrd))
                .joinToString("|")
            return Regex(
                pattern = "^($schemes)://($hosts)(?:/([^?]*))?(?:\\?(.*))?$",
                option = RegexOption.IGNORE_CASE
            )
        }
    }
}
