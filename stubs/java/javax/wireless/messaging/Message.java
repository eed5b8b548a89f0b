/*
 * Stand-in for the JSR-120 (Wireless Messaging API) type javax.wireless.messaging.Message:
 * only the members this MIDlet calls. No registry serves the API, so it is kept in stubs/.
 */
package javax.wireless.messaging;

public interface Message {
  String getAddress();
}
