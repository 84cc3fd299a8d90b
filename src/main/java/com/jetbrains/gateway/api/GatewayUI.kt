/*
 * Application service whose reset puts the welcome frame back on its start page.
 */
package com.jetbrains.gateway.api

import com.intellij.util.application

interface GatewayUI {
  fun reset()

  companion object {
    fun getInstance(): GatewayUI = application.getService(GatewayUI::class.java)
  }
}
