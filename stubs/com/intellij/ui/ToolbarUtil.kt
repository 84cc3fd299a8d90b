// Host platform stand-in: title bars stay as they are.
package com.intellij.ui

object ToolbarUtil {
  fun setTransparentTitleBar(window: java.awt.Window, rootPane: javax.swing.JRootPane, handler: (Runnable) -> Unit) = handler {}
}
