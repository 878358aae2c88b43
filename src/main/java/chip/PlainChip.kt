package chip

/**
 * A chip that shows text only, with no icon or selection state. The restaurant and shop search
 * keeps one for its filter options.
 */
class PlainChip
