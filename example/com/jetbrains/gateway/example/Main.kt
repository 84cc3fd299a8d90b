// The start, doing the host platform's part.
package com.jetbrains.gateway.example

import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.jetbrains.gateway.api.*
import com.jetbrains.gateway.api.CustomConnectionFrameContext.HideToTrayPossibility.Possible
import com.jetbrains.gateway.connection.GatewayConnectionFrameManager
import javax.swing.*
import kotlinx.coroutines.runBlocking

/**
 * Sets the platform prefix, runs plugin.xml's applicationInitializedListeners, then opens one
 * connection frame per non-flag argument on the Swing thread.
 */
fun main(args: Array<String>) {
  System.setProperty("idea.platform.prefix", "Gateway")
  // runBlocking returns only once each listener, and whatever it launched in this scope, is done,
  // so that happens before any frame opens.
  runBlocking {
    for (listener in PluginXml.tags("applicationInitializedListener")) {
      (PluginXml.create(listener.getAttribute("implementation")) as ApplicationInitializedListener).execute(this)
    }
  }
  // Kotlin's minus drops only the first match, so arguments a and --hide-to-tray give the single
  // title a, opened hidden.
  val titles = args.toList() - "--hide-to-tray"
  SwingUtilities.invokeAndWait {
    WelcomeFrame.showIfNoProjectOpened()
    val manager = GatewayConnectionFrameManager.getInstance()
    titles.forEach { manager.create(ExampleHandle(it, "--hide-to-tray" in args)) }
    // With no titles the welcome frame stays open.
    if (titles.isNotEmpty()) manager.closeWelcomeFrame()
  }
}

class ExampleHandle(override val title: String, private val hide: Boolean) : GatewayConnectionHandle() {
  override fun hideToTrayOnStart() = hide

  override fun customComponentProvider() = CustomConnectionFrameComponentProvider { context ->
    val possibility = context.hideToTrayPossibility
    fun button(text: String, action: () -> Unit) = JButton(text).apply { addActionListener { action() } }
    // Tests click these by index, so the order is fixed: 0 hides, 1 opens the welcome frame, 2
    // disconnects.
    JPanel().apply {
      add(button("Hide to Tray") { (possibility as Possible).hide() }).isEnabled = possibility is Possible
      add(button("Open Welcome Frame", context::openGateway))
      add(button("Disconnect", ::terminate))
    }
  }
}
