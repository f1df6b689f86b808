package common

/** Object kept in FlagConverter.sharedObject for callers elsewhere in the app. */
class SharedObject
