/*
 * Stand-in for the phone's SMS radio: MicroEmulator opens "sms://<number>" through this class.
 * Nothing goes on air; each message sent is recorded, its number and text, as a line
 * "SMS to <number>: <text>" printed on standard output and added to the file that the
 * system property "sms.log" names, when it is set.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

  private String address;

  public javax.microedition.io.Connection open(String name) throws IOException {
    Connection connection = new Connection();
    connection.address = name.substring(name.indexOf("://") + 3);
    return connection;
  }

  public Message newMessage(String type) {
    if (!TEXT_MESSAGE.equals(type)) {
      throw new IllegalArgumentException("Only text messages are sent: " + type);
    }
    return new Text(address);
  }

  public void send(Message msg) throws IOException {
    String line = "SMS to " + msg.getAddress() + ": " + ((TextMessage) msg).getPayloadText();
    System.out.println(line);
    String log = System.getProperty("sms.log");
    if (log != null) {
      Writer out = new FileWriter(log, true);
      try {
        out.write(line + "\n");
      } finally {
        out.close();
      }
    }
  }

  public void close() {
  }

  static class Text implements TextMessage {
    private final String address;
    private String text;

    Text(String address) {
      this.address = address;
    }

    public String getAddress() {
      return address;
    }

    public String getPayloadText() {
      return text;
    }

    public void setPayloadText(String data) {
      text = data;
    }
  }
}
