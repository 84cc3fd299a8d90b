// Host platform stand-in.
package com.intellij.openapi.diagnostic

class Logger(private val logger: java.util.logging.Logger) {
  fun info(message: String) = logger.info(message)
  fun debug(message: String) = logger.fine(message)
  fun warn(t: Throwable) = logger.log(java.util.logging.Level.WARNING, "", t)
  fun error(message: String) = logger.severe(message)

  companion object {
    // Bare class name here; the platform prefixes #.
    fun getInstance(c: Class<*>) = Logger(java.util.logging.Logger.getLogger(c.name))
  }
}
