package engine

/** The Flutter engine that plugins are registered with. */
class AppEngine
