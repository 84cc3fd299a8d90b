// Host platform stand-in, reading the product's ApplicationInfo.properties.
package com.intellij.openapi.application.impl

import java.time.ZonedDateTime
import java.util.*

class ApplicationInfoImpl(descriptor: Properties) {
  val fullVersion = descriptor.getProperty("version")!!
  val isEAP = descriptor.getProperty("eap").toBoolean()
  val buildDate: Calendar = GregorianCalendar.from(ZonedDateTime.parse(descriptor.getProperty("buildDate")))

  companion object {
    // Loaded from a properties resource, while the platform reads an XML descriptor.
    private val shadow by lazy { ApplicationInfoImpl(Properties().apply { load(ApplicationInfoImpl::class.java.getResourceAsStream("/ApplicationInfo.properties")) }) }
    fun getShadowInstance() = shadow
    fun getInstance() = shadow
  }
}
