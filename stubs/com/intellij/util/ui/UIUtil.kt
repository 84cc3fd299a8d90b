// Host platform stand-in.
package com.intellij.util.ui

object UIUtil {
  fun decorateWindowHeader(rootPane: javax.swing.JRootPane) {}
}
