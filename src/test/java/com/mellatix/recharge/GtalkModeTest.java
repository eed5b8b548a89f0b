/*
 * Tests GTalk mode against a local XMPP server on port 5223 with SSL. A second Jxa, logged in as
 * service@localhost with this class as its listener, plays the service: it records each chat it
 * gets and answers "Balance: Rs.500 for " plus the text, so each alert shows what the phone sent.
 */
package com.mellatix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import net.mellatix.jxa.Jxa;
import net.mellatix.jxa.XmppListener;

import org.junit.Test;

/** Needs prosody from stubs/prosody/start.sh. The service's chat account is played by a second Jxa. */
public class GtalkModeTest implements XmppListener {
  /**
   * Filled on the service Jxa's reader thread.
   */
  private final Vector<String> received = new Vector<>();
  private Jxa service;
  private Phone phone;

  private void login(String password) throws Exception {
    phone = Phone.start(true, "GTalk-Server: localhost");
    // Mode index 2 is GTalk; the login fields are pin, user JID, password and service JID, in that
    // order.
    phone.fill(2).press(phone.midlet.nextCommand);
    phone.fill("4321", "user@localhost", password, "service@localhost").press(phone.midlet.loginCommand);
  }

  /**
   * Replies arrive asynchronously, so this polls for up to 100 × 100 ms = 10 s for an Alert.
   */
  private String waitForAlert() throws Exception {
    for (int i = 0; i < 100 && !(phone.screen() instanceof Alert); i++) {
      Thread.sleep(100);
    }
    return phone.screen().getTitle() + " | " + phone.alert();
  }

  @Test
  public void requestGoesAsChatAndTheReplyShowsAsAlert() throws Exception {
    service = new Jxa("service@localhost", "service-pass", "desk", 5, "localhost", "5223", true);
    service.addListener(this);
    service.start();
    login("user-pass");
    phone.menu(9);
    assertEquals("from service@localhost/desk | Balance: Rs.500 for CB", waitForAlert());
    // The phone's session uses the resource "mobile", and its request text starts with CB.
    assertTrue(received.firstElement(), received.firstElement().startsWith("user@localhost/mobile: CB"));

    phone = Phone.start(false, "GTalk-Server: localhost");
    assertEquals("Welcome", phone.alert());
    phone.menu(17);
    assertEquals("Set Server E-mail ID", phone.screen().getTitle());
    phone.menu(14).fill("5551234").press(phone.midlet.sendCommand);
    phone.midlet.remarkTxtBox.setString("late");
    phone.press(phone.midlet.sendCommand);
    assertEquals("from service@localhost/desk | Balance: Rs.500 for TR 5551234 late", waitForAlert());
    // Reflection reads the MIDlet's private jxa field so that the test can check that the client
    // thread ends within 5 s after exit.
    java.lang.reflect.Field field = RechargeMidlet.class.getDeclaredField("jxa");
    field.setAccessible(true);
    Jxa jxa = (Jxa) field.get(phone.midlet);
    phone.midlet.commandAction(phone.midlet.menuExitCommand, phone.midlet.menuList);
    jxa.join(5000);
    assertFalse(jxa.isAlive());
    service.logoff();
  }

  @Test
  public void aWrongPasswordIsRefused() throws Exception {
    // No service account is started here; the XMPP server itself refuses the password.
    login("wrong");
    assertEquals("Error | Email ID or Password Incorrect...!!!", waitForAlert());
  }

  public void onMessageEvent(String from, String body) {
    received.addElement(from + ": " + body);
    service.sendMessage(from, "Balance: Rs.500 for " + body);
  }

  public void onConnFailed(String msg) {
  }

  public void onAuthFailed(String message) {
  }

  public void onContactOverEvent() {
  }

  public void onContactEvent(String jid, String name, String group, String subscription) {
  }

  public void onSubscribeEvent(String jid) {
  }

  public void onUnsubscribeEvent(String jid) {
  }

  public void onStatusEvent(String jid, String show, String status) {
  }

  public void onAuth(String resource) {
  }
}
