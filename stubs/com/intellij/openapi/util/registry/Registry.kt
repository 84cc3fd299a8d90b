// Host platform stand-in.
package com.intellij.openapi.util.registry

import com.intellij.ide.plugins.PluginXml

object Registry {
  fun `is`(key: String) = (System.getProperty(key) ?: PluginXml.find("registryKey", "key", key, "defaultValue")).toBoolean()
}
