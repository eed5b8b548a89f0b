/*
 * Tests SMS mode. The SMS stub appends each message as "SMS to <number>: <text>" to
 * target/sms.log, which the sms.log property names. The setup picks the default mode, checks that
 * saving without a pin is refused, then saves pin 4321 and reaches the menu.
 */
package com.mellatix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class SmsModeTest {
  private final File smsLog = new File("target/sms.log");
  private Phone phone;

  @Before
  public void setUpSmsMode() throws Exception {
    // Deleted first, so that each test reads only its own messages.
    smsLog.delete();
    System.setProperty("sms.log", smsLog.getPath());
    phone = Phone.start(true);
    // Nothing is filled in, so the mode choice stays at index 0, SMS.
    phone.press(phone.midlet.nextCommand);
    assertEquals("SMS Mode", phone.screen().getTitle());
    phone.press(phone.midlet.saveCommand);
    assertEquals("Invalid pin.", phone.alert());
    phone.show(phone.midlet.smsPinForm).fill("4321").press(phone.midlet.saveCommand);
    assertSame(phone.midlet.menuList, phone.screen());
  }

  private List<String> sent() throws Exception {
    // With no file, nothing was sent; lastSms then fails on the empty list.
    return smsLog.exists() ? Files.readAllLines(smsLog.toPath()) : Collections.<String>emptyList();
  }

  private String lastSms() throws Exception {
    List<String> lines = sent();
    return lines.get(lines.size() - 1);
  }

  @Test
  public void requestsGoAsSmsToTheLongCodeThenToTheSavedServerNumber() throws Exception {
    phone.menu(9);
    assertEquals(" Request sent.", phone.alert());
    // Until a server number is saved, messages go to 9000000000, each text starting with "RR ".
    assertEquals("SMS to 9000000000: RR CB", lastSms());

    phone.menu(17);
    assertEquals("Set Server No", phone.screen().getTitle());
    phone.fill("2098765432").press(phone.midlet.saveCommand);
    assertEquals("Server Number Saved.", phone.alert());
    phone.menu(0).fill(2, "2012345678", "100").press(phone.midlet.sendCommand);
    // The recharge text is operator code, number, 'A' and amount: RA, 2012345678, A, 100.
    assertEquals("SMS to 2098765432: RR RA2012345678A100", lastSms());

    Phone again = Phone.start(false);
    assertSame(again.midlet.menuList, again.screen());
  }

  @Test
  public void complaintChangePinAndDatacardSendWhatWasEntered() throws Exception {
    phone.menu(14).fill("5551234").press(phone.midlet.sendCommand);
    phone.midlet.remarkTxtBox.setString("not credited");
    phone.press(phone.midlet.sendCommand);
    assertEquals("SMS to 9000000000: RR TR 5551234 not credited", lastSms());

    phone.menu(15).fill("9876").press(phone.midlet.sendCommand);
    assertEquals("SMS to 9000000000: RR chgpin 9876", lastSms());

    phone.menu(2);
    Form form = (Form) phone.screen();
    assertEquals("Select Operator", ((ChoiceGroup) form.get(0)).getString(0));
    phone.fill(0, "2012345678", "250").press(phone.midlet.sendCommand);
    assertEquals("Please select operator.", phone.alert());
    // The alert covers the form, so the form is shown again; only the operator is changed, and the
    // number and amount are kept.
    phone.show(form).fill(1).press(phone.midlet.sendCommand);
    assertEquals("SMS to 9000000000: RR DM2012345678A250", lastSms());
  }

  @Test
  public void clearSettingForgetsTheMode() throws Exception {
    phone.menu(18);
    assertEquals("Settings are cleared.", phone.alert());
    // After clearing, a start that is not fresh comes back to the mode form.
    assertEquals("Select Mode:", ((Form) Phone.start(false).screen()).get(0).getLabel());
  }
}
