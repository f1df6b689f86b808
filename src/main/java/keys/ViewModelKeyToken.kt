package keys

/** The extras key under which a view model's key is passed. */
enum class ViewModelKeyToken { INSTANCE }
