package lt.telnono.dragas.utility.kommander.main

/**
 * Describable means it has string value. Used by various other mechanics.
 */
interface Describable {
  /**
   * Marks this instance description.
   */
  val description: String
}
