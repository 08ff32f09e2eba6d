package lt.telnono.dragas.utility.kommander.main

/**
 * Executable command. Controlled from main [Kommander] controller instance.
 */
interface Command {
  /**
   * Executes this command
   */
  fun execute()

  /**
   * Validates this command
   */
  fun validate(): Boolean
}
