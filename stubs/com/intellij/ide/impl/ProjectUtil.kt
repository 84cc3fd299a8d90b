// Host platform stand-in: it opens no projects.
package com.intellij.ide.impl

object ProjectUtil {
  fun getOpenProjects() = emptyList<Any>()
}
