// Host platform stand-in.
package com.intellij.openapi.application

import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.swing.SwingUtilities

class Application : Disposable {
  private val services = HashMap<Class<*>, Any>()
  val isEAP get() = ApplicationInfo.getInstance().isEAP
  /**
   * Always false here, while the platform sets it true in unit-test runs.
   */
  val isUnitTestMode = false

  fun assertIsDispatchThread() = check(SwingUtilities.isEventDispatchThread())

  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

  fun exit() {
    Disposer.dispose(this)
    System.exit(0)
  }

  fun <T> getService(c: Class<T>): T =
    c.cast(services.getOrPut(c) { PluginXml.create(PluginXml.find("applicationService", "serviceInterface", c.name, "serviceImplementation")) })

  override fun dispose() {}
}

object ApplicationManager {
  private val application = Application()
  fun getApplication() = application
}

typealias ApplicationInfo = com.intellij.openapi.application.impl.ApplicationInfoImpl
