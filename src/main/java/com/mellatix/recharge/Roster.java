package com.mellatix.recharge;

import java.util.Vector;

/**
 * Keeps the chat messages received in GTalk mode.
 */
public class Roster {

  private Vector messages = new Vector();

  public void addMessage(String from, String body) {
    messages.addElement(from + ": " + body);
  }

  public Vector get_allMessages() {
    return messages;
  }
}
