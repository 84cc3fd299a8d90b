/*
 * Supplies a welcome frame whose start page is a centred label showing its title, and a GatewayUI
 * whose reset restores that page on the current welcome frame if it is of this kind.
 */
package com.jetbrains.gateway.welcomeScreen

import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.jetbrains.gateway.GatewayBundle
import com.jetbrains.gateway.api.GatewayUI
import javax.swing.JLabel

class GatewayWelcomeFrame : WelcomeFrame() {
  init {
    title = GatewayBundle.message("gateway.welcome.title")
    defaultCloseOperation = DISPOSE_ON_CLOSE
    showStartPage()
    setSize(400, 200)
  }

  fun showStartPage() {
    contentPane = JLabel(title, JLabel.CENTER)
  }

  fun close() = dispose()
}

class GatewayUIImpl : GatewayUI {
  override fun reset() {
    (WelcomeFrame.getInstance() as? GatewayWelcomeFrame)?.showStartPage()
  }
}
