// Host platform stand-in.
package com.intellij.openapi.ui

import javax.swing.*
import javax.swing.JOptionPane.*

object Messages {
  // Cancel gives 1 here; the platform's version returns Messages.CANCEL, 2.
  fun showOkCancelDialog(message: String, title: String, okText: String, cancelText: String, icon: Icon?) =
    showOptionDialog(null, message, title, OK_CANCEL_OPTION, QUESTION_MESSAGE, icon, arrayOf(okText, cancelText), okText)

  fun getQuestionIcon(): Icon? = UIManager.getIcon("OptionPane.questionIcon")
}
