package apicommon

/** Gives Play services access to the signed-in account. */
interface AccountAccessor
