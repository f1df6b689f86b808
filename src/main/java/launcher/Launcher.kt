package launcher

/** Custom-tab options. */
class BrowserOptions(@JvmField val showTitle: Boolean)

/** Web-view options of a launch. */
class WebViewOptions(
    @JvmField val headers: Map<String, String>,
    @JvmField val enableJavaScript: Boolean,
    @JvmField val enableDomStorage: Boolean
)

/** A launch was asked for while no activity is attached. */
class NoActivityException : RuntimeException()
