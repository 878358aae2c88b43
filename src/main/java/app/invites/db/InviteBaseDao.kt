package app.invites.db

import androidx.room.Dao

/**
 * Room DAO for invites_table; InviteDao holds its generated adapters.
 */
@Dao
interface InviteBaseDao
