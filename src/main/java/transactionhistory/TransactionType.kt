package transactionhistory

enum class TransactionType(val label: String) {
    DEBIT("debit"),
    CREDIT("credit"); // Fallback for labels that match no entry

    companion object {
        /**
         * Matching ignores case, so "DEBIT" gives DEBIT. A null label matches nothing.
         */
        fun fromLabel(label: String?): TransactionType {
            return TransactionType.entries.find { it.label.equals(label, ignoreCase = true) } ?: CREDIT
        }
    }
}
