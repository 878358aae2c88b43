package app.cacheconfig

import app.cacheconfig.DeletionOrder
import java.util.Comparator

/**
 * Used by sendbird to manage and configure cache related settings.
 *
 */
data class LocalCacheConfig(

        /**
         * SQLCipher 설정입니다. 더 자세한 사항은 [SqlCipherConfig] 을 참고해주세요.
         *
         * Default: null
         */
        val sqlCipherConfig: SqlCipherConfig? = null,

        /**
         * 로컬 캐시의 최대 용량을 정합니다.
         *
         * Default: 256, Minimum: 64
         */
        val maxSize: Long = 256,

        /**
         * SDK에서 오래된 캐시 데이터를 삭제할 때 사용하는 정렬 방식을 결정합니다.
         *
         * Default: MESSAGE_COLLECTION_ACCESSED_AT
         */
        val clearOrder: DeletionOrder = DeletionOrder.MESSAGE_COLLECTION_ACCESSED_AT,

        /**
         * SDK에서 오래된 캐시 데이터를 삭제할 때 사용하는 정렬 방식입니다. [clearOrder]가 [DeletionOrder.CUSTOM]이면 반드시 설정해야 하며, 설정하지 않으면 기본 정렬 방식을 사용합니다.
         *
         * Default: NULL
         */
        val customClearOrderComparator: Comparator<*>? = null,

        /**
         * 메시지를 자동으로 재전송할 것인지를 설정합니다.
         *
         * Default: true
         */
        val enableAutoResend: Boolean = true
) {

    /**
     * customClearOrderComparator is left out, so configs differing only in comparator are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalCacheConfig) return false
        if (sqlCipherConfig != other.sqlCipherConfig) return false
        if (maxSize != other.maxSize) return false
        if (clearOrder != other.clearOrder) return false
        if (enableAutoResend != other.enableAutoResend) return false
        return true
    }

    /**
     * Hashes a subset of the fields equals compares, so equal configs always share a hash.
     */
    override fun hashCode(): Int = maxSize.hashCode() * 31 + clearOrder.hashCode()
}
