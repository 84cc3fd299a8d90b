/*
 * Helpers for connection frames: a listener that calls the frame's disconnect when its window is
 * closing, and a builder for a tray icon whose click and menu run the given restore and
 * disconnect. The icon is only built, not added to the system tray.
 */
package com.jetbrains.gateway.connectionFrame

import com.jetbrains.gateway.GatewayBundle
import com.jetbrains.gateway.api.CustomConnectionFrameComponentProvider
import java.awt.*
import java.awt.event.*
import java.awt.image.BufferedImage

/** The owner of connection frames: none, each is a top-level window. */
internal val window: Window? = null

internal class ConnectionWindowListener(component: CustomConnectionFrameComponentProvider, private val frame: ConnectionFrame) : WindowAdapter() {
  override fun windowClosing(e: WindowEvent) = frame.disconnect()
}

internal object TrayIconHelper {
  fun create(title: String, restore: () -> Unit, disconnect: () -> Unit): TrayIcon? {
    // Callers get null where no system tray exists.
    if (!SystemTray.isSupported()) return null
    val menu = PopupMenu()
    menu.add(MenuItem(GatewayBundle.message("gateway.tray.restore"))).addActionListener { restore() }
    menu.add(MenuItem(GatewayBundle.message("gateway.tray.disconnect"))).addActionListener { disconnect() }
    return TrayIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), title, menu).apply { addActionListener { restore() } }
  }
}
