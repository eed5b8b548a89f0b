package com.mellatix.recharge;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator headless and works its screens as a user does. */
class Phone {
  final RechargeMidlet midlet;

  private Phone(RechargeMidlet midlet) {
    this.midlet = midlet;
  }

  /** Starts the MIDlet, on an empty RMS when fresh; the JAD lines given are its application properties. */
  static Phone start(boolean fresh, String... jadLines) throws Exception {
    File rms = new File(Config.getConfigPath(), "suite-null");
    for (File f : fresh && rms.exists() ? rms.listFiles() : new File[0]) {
      f.delete();
    }
    File jad = new File("target/test.jad");
    try (FileWriter out = new FileWriter(jad)) {
      out.write("MIDlet-Name: ErechargeAsia\nMIDlet-Vendor: Mellatix\nMIDlet-Version: 1.0\n");
      for (String line : jadLines) {
        out.write(line + "\n");
      }
    }
    Object before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
        RechargeMidlet.class.getName()});
    for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == before
        || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++) {
      Thread.sleep(50);
    }
    return new Phone((RechargeMidlet) MIDletBridge.getCurrentMIDlet()).settle();
  }

  Displayable screen() {
    return Display.getDisplay(midlet).getCurrent();
  }

  String alert() {
    Displayable d = screen();
    return d instanceof Alert ? ((Alert) d).getString() : "no alert but " + d.getTitle();
  }

  Phone press(Command command) throws InterruptedException {
    return pressOn(screen(), command);
  }

  /** The command on a screen, as when the user has closed the alert in front of it. */
  Phone pressOn(Displayable screen, Command command) throws InterruptedException {
    midlet.commandAction(command, screen);
    return settle();
  }

  /** Waits until the display has carried out the screen changes asked for. */
  Phone settle() throws InterruptedException {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    Display.getDisplay(midlet).callSerially(done::countDown);
    done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    return this;
  }

  Phone show(Displayable screen) throws InterruptedException {
    Display.getDisplay(midlet).setCurrent(screen);
    return settle();
  }

  /** Sets each item of the current form in turn: text for a TextField, an index for a ChoiceGroup; null skips it. */
  Phone fill(Object... values) {
    Form form = (Form) screen();
    for (int i = 0; i < values.length; i++) {
      if (values[i] instanceof Integer) {
        ((ChoiceGroup) form.get(i)).setSelectedIndex((Integer) values[i], true);
      } else if (values[i] != null) {
        ((TextField) form.get(i)).setString((String) values[i]);
      }
    }
    return this;
  }

  Phone menu(int index) throws InterruptedException {
    midlet.menuList.setSelectedIndex(index, true);
    return pressOn(midlet.menuList, List.SELECT_COMMAND);
  }
}
