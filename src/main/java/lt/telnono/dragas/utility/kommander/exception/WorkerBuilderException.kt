package lt.telnono.dragas.utility.kommander.exception

/**
 * Worker builder exception
 */
class WorkerBuilderException(message: String) : Exception(message)
