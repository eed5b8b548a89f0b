/*
 * Runs one XMPP client session on its own thread. run opens a plain or SSL socket, sends the
 * stream header, logs in with SASL PLAIN, reopens the stream and asks to bind the resource. It
 * then reads top-level stanzas one by one until the stream ends. readStanza carries the rest of
 * the login: the bind result triggers the session, presence and roster requests, and the roster
 * reply sets loggedIn, sends queued messages and reports onAuth. Other threads may call
 * sendMessage and logoff, so loggedIn and pending are guarded by this object's lock, which also
 * serialises every write.
 */
package net.mellatix.jxa;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * XMPP client: connects to the server (over SSL when asked), logs in with SASL PLAIN,
 * binds the resource, sends presence, reads the roster, then hands chat messages and
 * presence to its listeners until logoff.
 */
public class Jxa extends Thread {

  private final String username;
  private final String domain;
  private final String password;
  private final String resource;
  private final int priority;
  private final String server;
  private final String port;
  private final boolean ssl;
  /**
   * Listeners are notified in the order they were added; a listener added twice gets every event
   * twice.
   */
  private final Vector listeners = new Vector();
  /**
   * Stanzas from sendMessage waiting for login; they are flushed in order and cleared when the
   * roster reply arrives.
   */
  private final Vector pending = new Vector();
  private StreamConnection connection;
  private Reader reader;
  private Writer writer;
  private XmlPullParser parser;
  /**
   * Becomes true only when the reply with id roster arrives; it is read and set under this
   * object's lock together with pending.
   */
  private boolean loggedIn = false;
  /**
   * Set by logoff, so that run's catch block stays silent when the read fails because the
   * connection was closed on purpose.
   */
  private boolean closing = false;

  public Jxa(String jid, String password, String resource, int priority, String server, String port, boolean ssl) {
    // The JID is split at its first '@': "user@localhost" gives username "user" and domain
    // "localhost"; a bare "bob" gives username "bob" and the server name as domain.
    int at = jid.indexOf('@');
    this.username = at < 0 ? jid : jid.substring(0, at);
    this.domain = at < 0 ? server : jid.substring(at + 1);
    this.password = password;
    this.resource = resource;
    this.priority = priority;
    this.server = server;
    this.port = port;
    this.ssl = ssl;
  }

  public void addListener(XmppListener listener) {
    listeners.addElement(listener);
  }

  public void removeListener(XmppListener listener) {
    listeners.removeElement(listener);
  }

  public void run() {
    try {
      connection = (StreamConnection) Connector.open((ssl ? "ssl://" : "socket://") + server + ":" + port);
      reader = new InputStreamReader(connection.openInputStream(), "UTF-8");
      writer = new OutputStreamWriter(connection.openOutputStream(), "UTF-8");
      // The stream must be open and its features consumed before auth; the auth reply is then the
      // next element.
      openStream();
      write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
          + base64(("\0" + username + "\0" + password).getBytes("UTF-8")) + "</auth>");
      // Any element other than success, such as failure, counts as refusal; listeners receive the
      // name of the element the parser stands on.
      if (!"success".equals(nextStanza())) {
        System.out.println("Jxa :: authentication refused");
        close();
        for (int i = 0; i < listeners.size(); i++) {
          ((XmppListener) listeners.elementAt(i)).onAuthFailed(parser.getName());
        }
        return;
      }
      // After SASL success the XMPP stream restarts, so a new header is sent and a new parser
      // reads the server's new stream.
      openStream();
      // The reply carries id bind and is handled in readStanza, which continues the login from
      // there.
      write("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
          + escape(resource) + "</resource></bind></iq>");
      // nextStanza returns null at the first end tag at this level, that is, when the server
      // closes stream:stream or the input ends.
      while (nextStanza() != null) {
        readStanza();
      }
      // A stream ended by the server, without logoff, is reported to the listeners as a connection
      // failure through the catch block below.
      if (!closing) {
        throw new IOException("Stream closed by the server.");
      }
    } catch (Exception e) {
      if (!closing) {
        System.out.println("Jxa :: connection failed :: " + e.getMessage());
        close();
        for (int i = 0; i < listeners.size(); i++) {
          ((XmppListener) listeners.elementAt(i)).onConnFailed(e.getMessage());
        }
      }
    }
  }

  /** Sends a chat message; before the login is over it waits in a queue. */
  public void sendMessage(String to, String body) {
    // The address and the body are escaped so that quotes, '<' or '&' in them keep the stanza well
    // formed.
    String stanza = "<message type='chat' to='" + escape(to) + "'><body>" + escape(body) + "</body></message>";
    // Checking loggedIn and queueing happen under the same lock that readStanza holds while it
    // sets loggedIn and flushes, so no message is left in pending after the flush.
    synchronized (this) {
      if (!loggedIn) {
        pending.addElement(stanza);
        return;
      }
    }
    // A failed write is only printed; the caller is not told.
    try {
      write(stanza);
    } catch (IOException e) {
      System.out.println("Jxa :: message not sent :: " + e.getMessage());
    }
  }

  public void logoff() {
    // Set before the connection closes so that the reader thread, whose read then fails, does not
    // report a failure.
    closing = true;
    try {
      write("<presence type='unavailable'/></stream:stream>");
    } catch (IOException e) {
      System.out.println("Jxa :: logoff :: " + e.getMessage());
    }
    close();
  }

  /**
   * A new KXmlParser is made on each call because each stream is a new XML document. nextTag moves
   * onto the stream:stream start tag. Its first child must be stream:features, whose content is
   * skipped unread.
   */
  private void openStream() throws Exception {
    write("<?xml version='1.0'?><stream:stream to='" + escape(domain)
        + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
    parser = new KXmlParser();
    parser.setInput(reader);
    parser.nextTag();
    if (!"stream:features".equals(nextStanza())) {
      throw new IOException("No stream features.");
    }
    skip();
  }

  /** Moves to the next element of the stream; null when the stream ends. */
  private String nextStanza() throws Exception {
    // Text and other events are passed over. Because callers leave the parser on the previous
    // element's end tag, the first next() moves past it.
    int event = parser.next();
    while (event != XmlPullParser.START_TAG) {
      if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
        return null;
      }
      event = parser.next();
    }
    return parser.getName();
  }

  /**
   * Precondition: the parser is on a start tag; it reads on to the matching end tag, since nested
   * elements report a greater depth.
   */
  private void skip() throws Exception {
    int depth = parser.getDepth();
    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
    }
  }

  /**
   * The parser must be on the stanza's start tag, so its attributes are read first; afterwards it
   * stands on the stanza's end tag, as nextStanza expects. Child elements are matched by name at
   * any depth.
   */
  private void readStanza() throws Exception {
    String name = parser.getName();
    String from = parser.getAttributeValue(null, "from");
    String type = parser.getAttributeValue(null, "type");
    String id = parser.getAttributeValue(null, "id");
    // group is reset at each item so that a contact without a group element does not inherit the
    // previous contact's group.
    String body = null, show = null, status = null, jid = null, contactName = null, subscription = null, group = "";
    int depth = parser.getDepth();
    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        String tag = parser.getName();
        if (tag.equals("body")) {
          // nextText leaves the parser on the child's end tag, which the loop's next() then
          // passes.
          body = parser.nextText();
        } else if (tag.equals("show")) {
          show = parser.nextText();
        } else if (tag.equals("status")) {
          status = parser.nextText();
        } else if (tag.equals("group")) {
          group = parser.nextText();
        } else if (tag.equals("item")) {
          jid = parser.getAttributeValue(null, "jid");
          contactName = parser.getAttributeValue(null, "name");
          subscription = parser.getAttributeValue(null, "subscription");
          group = "";
        }
      } else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals("item") && "roster".equals(id)) {
        for (int i = 0; i < listeners.size(); i++) {
          ((XmppListener) listeners.elementAt(i)).onContactEvent(jid, contactName, group, subscription);
        }
      }
    }
    for (int i = 0; i < listeners.size(); i++) {
      XmppListener listener = (XmppListener) listeners.elementAt(i);
      if (name.equals("message") && body != null && !"error".equals(type)) {
        listener.onMessageEvent(from, body);
      } else if (name.equals("presence") && "subscribe".equals(type)) {
        listener.onSubscribeEvent(from);
      } else if (name.equals("presence") && "unsubscribe".equals(type)) {
        listener.onUnsubscribeEvent(from);
      } else if (name.equals("presence")) {
        // show falls back to "unavailable" for an unavailable presence and to "" otherwise: a bare
        // <presence/> gives "", and <presence type='unavailable'/> gives "unavailable".
        listener.onStatusEvent(from, show == null ? ("unavailable".equals(type) ? "unavailable" : "") : show, status);
      } else if (name.equals("iq") && "roster".equals(id)) {
        // Any iq with id roster ends the contact list; this comes after all of that stanza's
        // onContactEvent calls.
        listener.onContactOverEvent();
      }
    }
    if (name.equals("iq") && "bind".equals(id)) {
      // A bind reply that is not a result throws, which ends run through onConnFailed.
      if (!"result".equals(type)) {
        throw new IOException("Resource not bound.");
      }
      // Session, initial presence with the configured priority, and the roster request go out in
      // one write; the roster reply, id roster, completes the login.
      write("<iq type='set' id='session'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>"
          + "<presence><priority>" + priority + "</priority></presence>"
          + "<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq>");
    } else if (name.equals("iq") && "roster".equals(id)) {
      // write is synchronised on this object too, and the lock is reentrant. If a queued write
      // fails, pending stays unchanged and the exception ends run.
      synchronized (this) {
        loggedIn = true;
        for (int i = 0; i < pending.size(); i++) {
          write((String) pending.elementAt(i));
        }
        pending.removeAllElements();
      }
      // Listeners get the resource that was requested, not one read from the bind reply.
      for (int i = 0; i < listeners.size(); i++) {
        ((XmppListener) listeners.elementAt(i)).onAuth(resource);
      }
    } else if (name.equals("iq") && "get".equals(type)) {
      // Every other iq get is answered with a service-unavailable error that echoes its id and is
      // addressed back to the sender when one is given.
      write("<iq type='error' id='" + escape(id) + (from == null ? "" : "' to='" + escape(from))
          + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
    }
  }

  /**
   * The lock keeps stanzas from different threads from interleaving. Each flush sends the stanza
   * at once. Before run opens the connection, writer is null and this throws.
   */
  private synchronized void write(String xml) throws IOException {
    if (writer == null) {
      throw new IOException("Not connected.");
    }
    writer.write(xml);
    writer.flush();
  }

  private void close() {
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (IOException e) {
      System.out.println("Jxa :: close :: " + e.getMessage());
    }
  }

  /**
   * Replaces the five XML special characters, so the result fits in element text and in quoted
   * attributes; "a<b" becomes "a&lt;b". text must not be null.
   */
  static String escape(String text) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&') {
        sb.append("&amp;");
      } else if (c == '<') {
        sb.append("&lt;");
      } else if (c == '>') {
        sb.append("&gt;");
      } else if (c == '\'') {
        sb.append("&apos;");
      } else if (c == '"') {
        sb.append("&quot;");
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Each 3 input bytes form a 24-bit number split into four 6-bit indices, and a missing byte
   * gives '='. For bytes 0x00 and 0x61, n is 0x006100, which gives indices 0, 6 and 4, so the
   * result is "AGE=". An empty array gives "".
   */
  static String base64(byte[] data) {
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < data.length; i += 3) {
      // & 0xff keeps bytes above 127 from sign-extending into the upper bits.
      int n = (data[i] & 0xff) << 16;
      if (i + 1 < data.length) {
        n |= (data[i + 1] & 0xff) << 8;
      }
      if (i + 2 < data.length) {
        n |= data[i + 2] & 0xff;
      }
      sb.append(alphabet.charAt((n >> 18) & 63)).append(alphabet.charAt((n >> 12) & 63));
      sb.append(i + 1 < data.length ? alphabet.charAt((n >> 6) & 63) : '=');
      sb.append(i + 2 < data.length ? alphabet.charAt(n & 63) : '=');
    }
    return sb.toString();
  }
}
