package qf

/**
 * Reads the stored grocery cart metadata (cart note and per-item details) for the order review.
 */
class GetLorroNoMetadataUseCase
