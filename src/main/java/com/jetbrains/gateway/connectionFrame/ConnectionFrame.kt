/*
 * Shows a connection handle's custom component in a dialog that can be hidden to the system tray,
 * restored from it, and torn down when the handle's lifetime ends. Construction builds the
 * content, wires the window listener and tray callbacks, registers the frame for disposal under
 * the application, and then shows or hides it. On termination it removes the tray icon on the UI
 * thread. It then either exits the application when nothing else is open or disposes only this
 * frame. Tray add and remove assert the dispatch thread.
 */
package com.jetbrains.gateway.connectionFrame

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.ToolbarUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.gateway.api.CustomConnectionFrameContext
import com.jetbrains.gateway.api.GatewayConnectionHandle
import com.jetbrains.gateway.connection.GatewayConnectionFrameManager
import java.awt.SystemTray
import java.awt.TrayIcon
import javax.swing.JDialog

internal class ConnectionFrame(private val handle: GatewayConnectionHandle) : JDialog(window), Disposable {
  companion object {
    private val logger = Logger.getInstance(ConnectionFrame::class.java)
  }

  private val handleTitle = handle.title

  /**
   * May be null, which setupTrayIcon and removeTrayIcon treat as no tray support; its callbacks
   * restore the window or terminate the handle.
   */
  private val myTrayIcon = TrayIconHelper.create(handleTitle, ::restoreFromTray, ::disconnect)

  init {
    // The dialog is neither hidden nor disposed by the window system on close, so closing is
    // handled only through the listener added below.
    defaultCloseOperation = DO_NOTHING_ON_CLOSE
    title = handleTitle

    val component = handle.customComponentProvider()
    contentPane = component.createComponent(createComponentContext(myTrayIcon))

    addWindowListener(ConnectionWindowListener(component, this))

    // The cleanup is posted with invokeLater because removeTrayIcon asserts the dispatch thread.
    handle.lifetime.onTermination {
      application.invokeLater {
        removeTrayIcon()
        if (ProjectUtil.getOpenProjects().isEmpty() && WelcomeFrame.getInstance() == null) {
          // Exit only if the manager tracks no other frame.
          if ((GatewayConnectionFrameManager.getInstance() as ConnectionFrameManagerImpl).get().none { it != this@ConnectionFrame }) {
            // no project, no welcome frame and no other connection frame are left open
            ApplicationManager.getApplication().exit()
            // Returning here skips Disposer.dispose, but the frame stays registered under the
            // application disposable below.
            return@invokeLater
          }
        }

        Disposer.dispose(this)
      }
    }

    UIUtil.decorateWindowHeader(rootPane)

    // Each cleanup runnable from the title bar setup becomes a child disposable, so it runs when
    // this frame is disposed.
    ToolbarUtil.setTransparentTitleBar(this, rootPane) { runnable ->
      Disposer.register(
        this,
        Disposable { runnable.run() }
      )
    }

    MnemonicHelper.init(this)

    // Disposal of this frame is tied to the application, so it happens at the latest when the
    // application is disposed.
    Disposer.register(application, this)
    pack()
    setLocationRelativeTo(null)
    showDialogIfNeeded()
  }

  private fun createComponentContext(trayIcon: TrayIcon?): CustomConnectionFrameContext {
    return object : CustomConnectionFrameContext {
      /**
       * Hiding is offered whenever a tray icon object exists; whether the system tray accepts it
       * is decided later in hideToTray.
       */
      override val hideToTrayPossibility = if (trayIcon == null)
        CustomConnectionFrameContext.HideToTrayPossibility.Impossible
      else
        CustomConnectionFrameContext.HideToTrayPossibility.Possible { hideToTray() }

      override fun openGateway() {
        WelcomeFrame.showIfNoProjectOpened()
      }
    }
  }

  private fun showDialogIfNeeded() {
    // If hiding on start is requested but the icon cannot be added, the window is shown instead,
    // so it is not left hidden without a tray entry.
    if (handle.hideToTrayOnStart() && setupTrayIcon()) {
      logger.info("Hide window '$title' into tray on startup")
      isVisible = false
    }
    else {
      logger.info("Window '$title': show on startup")
      isVisible = true
      requestFocus()
    }
  }

  internal fun hideToTray() {
    // Hiding an already hidden window only logs an error, and if adding the icon fails the window
    // stays visible.
    if (!isVisible) {
      logger.error("Window '$title' is already hidden")
    }
    else if (setupTrayIcon()) {
      logger.info("Hide window '$title' into tray")
      isVisible = false
    }
  }

  private fun restoreFromTray() {
    if (isVisible) {
      logger.error("Window '$title' is already shown")
    }
    else {
      logger.info("Restore window '$title' from tray")
      // The icon is removed before showing so it does not stay in the tray while the window is
      // visible.
      removeTrayIcon()
      isVisible = true
    }
  }

  internal fun disconnect() {
    logger.info("Disconnect '$title'")
    handle.terminate()
  }

  private fun setupTrayIcon(): Boolean {
    application.assertIsDispatchThread()

    val icon = myTrayIcon ?: return false

    // Any failure from the system tray, such as an unsupported tray or an icon that was already
    // added, is logged as a warning and reported as false.
    return try {
      SystemTray.getSystemTray().add(icon)
      true
    }
    catch (ex: Throwable) {
      logger.warn(ex)
      false
    }
  }

  private fun removeTrayIcon() {
    application.assertIsDispatchThread()

    val icon = myTrayIcon ?: return
    SystemTray.getSystemTray().remove(icon)
  }
}
