package fendelia

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An address resolved automatically for the device location, kept as JSON in [addressJson] with
 * the time it was saved.
 */
@Entity(tableName = "auto_address_table")
data class FendeLiaEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "address_json")
    val addressJson: String,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long = System.currentTimeMillis()
)
