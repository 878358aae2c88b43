package spatial

/**
 * The frame a spatial offset is measured in. Offsets taken in different spaces must not be mixed.
 */
enum class CoordinateSpace {
    ROOT;

    companion object {
        // Positions are taken relative to the root of the composition unless stated otherwise.
        fun default(): CoordinateSpace = ROOT
    }
}
