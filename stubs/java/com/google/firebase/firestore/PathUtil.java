/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): checks and joins
 * slash-separated paths. A collection path has an odd number of segments, a document path an
 * even number.
 */
package com.google.firebase.firestore;

/**
 * Leading and trailing slashes are trimmed, an empty or doubled-slash segment throws, and segment
 * parity tells collections from documents; "/users/u1/" trims to two segments, a valid document
 * path.
 */
final class PathUtil {
    private PathUtil() {
    }

    static String checkCollectionPath(String path) {
        int segments = countSegments(path);
        if (segments % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + segments);
        }
        return trim(path);
    }

    static String checkDocumentPath(String path) {
        int segments = countSegments(path);
        if (segments % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + segments);
        }
        return trim(path);
    }

    static String join(String parent, String child) {
        if (child == null || child.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty");
        }
        return parent + "/" + trim(child);
    }

    private static int countSegments(String path) {
        if (path == null || trim(path).isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty");
        }
        String[] parts = trim(path).split("/");
        for (String part : parts) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
            }
        }
        return parts.length;
    }

    private static String trim(String path) {
        String result = path;
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
