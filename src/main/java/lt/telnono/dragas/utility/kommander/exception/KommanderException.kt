package lt.telnono.dragas.utility.kommander.exception

/**
 * Kommander's own exception
 */
class KommanderException @JvmOverloads constructor(message: String, cause: Throwable? = null) : Exception(message, cause)
