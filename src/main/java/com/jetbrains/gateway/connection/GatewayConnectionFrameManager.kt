/*
 * Application service that opens a connection frame for a handle and closes the welcome frame;
 * getInstance looks up the registered implementation.
 */
package com.jetbrains.gateway.connection

import com.intellij.util.application
import com.jetbrains.gateway.api.GatewayConnectionHandle

interface GatewayConnectionFrameManager {
  fun create(handle: GatewayConnectionHandle)

  fun closeWelcomeFrame()

  companion object {
    fun getInstance(): GatewayConnectionFrameManager = application.getService(GatewayConnectionFrameManager::class.java)
  }
}
