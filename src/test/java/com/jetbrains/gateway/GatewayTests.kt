/*
 * Drives connection frames through the example handle, running each step on the Swing thread via
 * edt and then checking the manager's frame list, frame visibility and tray icons. Child runs the
 * example's main in a separate JVM: reaching the end of Child.main exits with 3, an application
 * exit with 0.
 */
package com.jetbrains.gateway

import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.jetbrains.gateway.connection.GatewayConnectionFrameManager
import com.jetbrains.gateway.connectionFrame.ConnectionFrameManagerImpl
import com.jetbrains.gateway.example.ExampleHandle
import java.awt.*
import java.awt.event.WindowEvent
import java.io.File
import java.time.Instant
import java.util.concurrent.TimeUnit.SECONDS
import javax.swing.*
import kotlin.io.path.createTempDirectory
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

/**
 * A getter, so the service is fetched on each use; the cast exposes the implementation's frame
 * list.
 */
internal val manager get() = GatewayConnectionFrameManager.getInstance() as ConnectionFrameManagerImpl

object Child {
  /**
   * Puts first ahead of the class path, merges stderr into the output and fails unless the process
   * ends within 60 seconds.
   */
  fun run(vararg args: String, first: String = ""): Pair<Int, String> {
    val process = ProcessBuilder("java", "-cp", first + System.getProperty("java.class.path"), javaClass.name, *args)
      .redirectErrorStream(true).start()
    assertTrue(process.waitFor(60, SECONDS))
    return process.exitValue() to process.inputStream.reader().readText()
  }

  @JvmStatic
  fun main(args: Array<String>) {
    // Closes the expiry dialog once it shows.
    if (args.isEmpty()) Toolkit.getDefaultToolkit().addAWTEventListener({ (it.source as? JDialog)?.dispose() }, AWTEvent.WINDOW_EVENT_MASK)
    com.jetbrains.gateway.example.main(args)
    for (arg in args) {
      edt { manager.get()[0].disconnect() }
      // A separate call, so anything the disconnect queued with invokeLater runs before the count.
      edt { println("frames left: ${manager.get().size}") }
    }
    System.exit(3)
  }
}

class ConnectionFrameTest {
  // An open welcome frame keeps a connection's end from exiting the test JVM.
  private fun open(title: String, hide: Boolean = false) = manager.run {
    edt { WelcomeFrame.showIfNoProjectOpened(); create(ExampleHandle(title, hide)) }
    get().last()
  }

  private fun click(frame: JDialog, button: Int) = edt { (frame.contentPane.getComponent(button) as JButton).doClick() }

  /**
   * singleOrNull gives null for no match or several, so icons are told apart by tooltip, which is
   * the frame title.
   */
  private fun icon(title: String) = SystemTray.getSystemTray().trayIcons.singleOrNull { it.toolTip == title }

  @Test
  fun open() {
    val frame = open("open")
    assertTrue(frame.title == "open" && frame.contentPane.componentCount == 3 && frame.isVisible && frame in manager.get())
  }

  @Test
  fun `hide to tray from the content`() {
    val frame = open("hide")
    click(frame, 0)
    assertTrue(!frame.isVisible && icon("hide") != null)
  }

  @Test
  fun `hidden at open, restore from the tray icon`() {
    val frame = open("restore", true)
    assertFalse(frame.isVisible)
    // Calls the icon's one listener, which restores the frame, as a click would.
    edt { icon("restore")!!.actionListeners[0].actionPerformed(null) }
    assertTrue(frame.isVisible && icon("restore") == null)
  }

  @Test
  fun `disconnect with the close button and from the tray menu`() {
    val closed = open("close")
    val fromTray = open("tray menu", true)
    edt { closed.dispatchEvent(WindowEvent(closed, WindowEvent.WINDOW_CLOSING)) }
    // Tray menu item 1 is Disconnect.
    edt { icon("tray menu")!!.popupMenu.getItem(1).actionListeners[0].actionPerformed(null) }
    assertFalse(closed in manager.get() || fromTray in manager.get())
  }

  @Test
  fun `connection end removes the icon and disposes the frame`() {
    val frame = open("end", true)
    click(frame, 2)
    edt {} // after the frame's own invokeLater
    assertFalse(icon("end") != null || frame.isDisplayable || frame in manager.get())
  }

  // Through the start: a fresh build goes on, and the key closes the welcome frame.
  @Test
  fun `the application exits when the last connection ends`() {
    // The first disconnect prints frames left: 1; the second ends the last connection, so the
    // process exits with 0.
    val (code, output) = Child.run("one", "two")
    assertTrue(code == 0 && "frames left: 1" in output, output)
  }

  @Test
  fun `openGateway shows the welcome frame`() {
    val frame = open("open gateway")
    // Only button 1 can bring a welcome frame back before the check.
    edt { WelcomeFrame.getInstance()!!.dispose() }
    click(frame, 1)
    assertTrue(WelcomeFrame.getInstance()!!.isVisible)
  }

  @Test
  fun `closeWelcomeFrame resets the welcome frame when the key is off`() {
    open("reset")
    val frame = WelcomeFrame.getInstance()!!
    // Overrides the plugin.xml default; the JPanel lets the check see that reset restored the
    // JLabel.
    System.setProperty("gateway.close.welcome.frame.after.connection", "false")
    edt { frame.contentPane = JPanel(); manager.closeWelcomeFrame() }
    System.clearProperty("gateway.close.welcome.frame.after.connection")
    assertTrue(frame.isDisplayable && frame.contentPane is JLabel)
  }

  @Test
  fun `an expired build is refused at start`() {
    // By hours since the build: a refused build ends once its dialog closes, the others go on.
    for ((hours, refused) in listOf(-12L to false, -48L to true, 744L to true)) {
      val descriptor = createTempDirectory().toFile()
      // Now minus the hours: -48 puts the build 48 hours ahead, 744 puts it 744 hours back.
      descriptor.resolve("ApplicationInfo.properties").writeText("eap=true\nversion=1\nbuildDate=${Instant.now().minusSeconds(hours * 3600)}")
      // The temporary folder leads the class path, so its ApplicationInfo.properties is the one
      // loaded.
      assertEquals(if (refused) 0 else 3, Child.run(first = "$descriptor${File.pathSeparator}").first)
    }
  }
}
