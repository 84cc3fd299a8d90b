// Host platform stand-in.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}

object MnemonicHelper {
  /**
   * Empty here, while the platform's version sets up mnemonics for the component.
   */
  fun init(component: java.awt.Component) {}
}
