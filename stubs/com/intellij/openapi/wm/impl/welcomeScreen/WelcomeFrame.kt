// Host platform stand-in.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.ide.impl.ProjectUtil
import com.intellij.ide.plugins.PluginXml

open class WelcomeFrame : javax.swing.JFrame() {
  companion object {
    /**
     * Scans frames; the platform keeps a static instance.
     */
    fun getInstance() = getFrames().firstOrNull { it is WelcomeFrame && it.isDisplayable } as WelcomeFrame?

    fun showIfNoProjectOpened() {
      if (ProjectUtil.getOpenProjects().isEmpty()) {
        (getInstance() ?: PluginXml.create(PluginXml.tags("welcomeFrame")[0].getAttribute("implementation")) as WelcomeFrame).isVisible = true
      }
    }
  }
}
