package app.invites.db

/**
 * Data access for the cached invites in invites_table; InviteDao_Impl is its generated
 * implementation.
 */
interface InviteDao
