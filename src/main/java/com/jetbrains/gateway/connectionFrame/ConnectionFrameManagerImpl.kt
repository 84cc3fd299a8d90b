/*
 * Creates one ConnectionFrame per connection handle and keeps the frames in a list, adding each
 * with addUnique bound to that handle's lifetime. A registry flag decides whether a connection
 * closes the welcome frame or only resets GatewayUI. Both entry points assert the dispatch thread.
 */
package com.jetbrains.gateway.connectionFrame

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.util.application
import com.jetbrains.gateway.api.GatewayConnectionHandle
import com.jetbrains.gateway.api.GatewayUI
import com.jetbrains.gateway.connection.GatewayConnectionFrameManager
import com.jetbrains.gateway.welcomeScreen.GatewayWelcomeFrame
import com.jetbrains.rd.util.addUnique

internal class ConnectionFrameManagerImpl : GatewayConnectionFrameManager {
  internal companion object {
    val logger = Logger.getInstance(ConnectionFrameManagerImpl::class.java)
  }

  private val frames = arrayListOf<ConnectionFrame>()

  override fun create(handle: GatewayConnectionHandle) {
    application.assertIsDispatchThread()

    logger.debug("Create connection frame for ${handle.title}")
    handle.lifetime.onTermination {
      logger.debug("Connection frame for ${handle.title} terminated")
    }

    val frame = ConnectionFrame(handle)
    // The list entry is bound to the handle's lifetime. ConnectionFrame's termination handler
    // reads this list through get() to see whether any other frame remains.
    frames.addUnique(handle.lifetime, frame)
  }

  override fun closeWelcomeFrame() {
    application.assertIsDispatchThread()
    if (Registry.`is`("gateway.close.welcome.frame.after.connection")) {
      (WelcomeFrame.getInstance() as GatewayWelcomeFrame).close()
    } else {
      GatewayUI.getInstance().reset()
    }
  }

  /**
   * Returns a new list copy, so callers iterating it are not affected by later additions or
   * removals.
   */
  fun get() = frames.toList()
}
