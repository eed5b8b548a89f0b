/*
 * Callbacks that Jxa makes from its reader thread: connection or login failure, roster contacts
 * and the end of the roster, chat messages, subscription requests, presence, and finished login.
 */
package net.mellatix.jxa;

/**
 * Callbacks of the XMPP client Jxa.
 */
public interface XmppListener {

  public void onConnFailed(String msg);

  public void onAuthFailed(String message);

  public void onContactOverEvent();

  public void onContactEvent(String jid, String name, String group, String subscription);

  public void onMessageEvent(String from, String body);

  public void onSubscribeEvent(String jid);

  public void onUnsubscribeEvent(String jid);

  public void onStatusEvent(String jid, String show, String status);

  public void onAuth(String resource);
}
