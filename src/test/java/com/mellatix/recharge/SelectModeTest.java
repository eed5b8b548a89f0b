/*
 * Checks that a first start on an empty store opens the mode form, with SMS, GPRS and GTalk at
 * indices 0 to 2 and the Ok command.
 */
package com.mellatix.recharge;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SelectModeTest {
  @Test
  public void firstStartShowsTheSelectModeForm() throws Exception {
    Phone phone = Phone.start(true);
    Form form = (Form) phone.screen();
    ChoiceGroup modes = (ChoiceGroup) form.get(0);
    assertEquals("Select Mode:", modes.getLabel());
    assertEquals(3, modes.size());
    assertEquals("SMS GPRS GTalk", modes.getString(0) + " " + modes.getString(1) + " " + modes.getString(2));
    assertEquals("Ok", phone.midlet.nextCommand.getLabel());
  }
}
