// Host platform stand-in, with a reader of META-INF/plugin.xml.
package com.intellij.ide.plugins

import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object PluginManagerCore {
  fun isRunningFromSources() = false // the stand-in host is never a source checkout
}

object PluginXml {
  private val document by lazy { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(javaClass.getResourceAsStream("/META-INF/plugin.xml")) }

  fun tags(name: String) = document.getElementsByTagName(name).let { nodes -> List(nodes.length) { nodes.item(it) as Element } }

  fun find(tag: String, key: String, value: String, attribute: String) = tags(tag).first { it.getAttribute(key) == value }.getAttribute(attribute)

  fun create(className: String): Any = Class.forName(className).getDeclaredConstructor().newInstance()
}
