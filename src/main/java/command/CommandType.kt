package command

/**
 * The four-letter names that open every socket command. A command's wire form is its name
 * followed by its JSON body, so [name] is exactly what goes on the wire.
 */
enum class CommandType(private val ackRequired: Boolean = false, private val batchedAck: Boolean = false) {
    // Messages and their updates
    MESG(ackRequired = true),
    FILE(ackRequired = true),
    ADMM,
    BRDM,
    MEDI(ackRequired = true),
    AEDI,
    FEDI(ackRequired = true),
    MRCT,
    DELM,
    MTHD,
    PEDI,
    VOTE(ackRequired = true),

    // Receipts and system events
    READ(ackRequired = true, batchedAck = true),
    DLVR,
    SYEV,

    // Session and user
    LOGI,
    EXPR,
    USEV,
    EROR,
    UNRD,

    // Channel membership and counts
    ENTR(ackRequired = true),
    EXIT(ackRequired = true),
    MCNT,

    // Client side signals
    MACK,
    TPST,
    TPEN,
    PING,
    PONG;

    /**
     * True when the server answers this command with the same req_id, so a sender waits for
     * that answer.
     */
    fun isAckRequired(): Boolean = ackRequired

    /**
     * True when one ack of this type also completes every earlier pending request.
     */
    fun isBatchedAck(): Boolean = batchedAck
}
