// Host platform stand-in.
package com.intellij.util

import com.intellij.openapi.application.ApplicationManager

val application get() = ApplicationManager.getApplication()

object PlatformUtils {
  // Unset gives null; platform gives default.
  fun getPlatformPrefix(): String? = System.getProperty("idea.platform.prefix")
  fun isGateway() = getPlatformPrefix() == "Gateway"
}
