/*
 * Tests GPRS mode against a RechargeGateway started on a free local port for each test; its
 * address reaches the MIDlet as the Recharge-Request-URL application property. Each test starts
 * the MIDlet on an empty store, picks mode index 1 and logs in, then drives the menu by item index
 * and checks the alert texts.
 */
package com.mellatix.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RechargeGateway;

public class GprsModeTest {
  /**
   * Each account is uid:pin:balance; 2012345678 starts with Rs.1000 and 2011111111 with Rs.0.
   */
  private final RechargeGateway gateway = new RechargeGateway("2012345678:1234:1000", "2011111111:5555:0");
  private String url;
  private Phone phone;

  @Before
  public void startGateway() throws Exception {
    // Port 0 lets the system choose a free port; start returns the one actually bound.
    url = "Recharge-Request-URL: http://127.0.0.1:" + gateway.start(0) + "/gprs/request.php?";
  }

  @After
  public void stopGateway() {
    gateway.stop();
  }

  private void login(String number, String pin) throws Exception {
    // The login form is shown directly; its fields are filled in order, mobile number and then
    // pin.
    phone.show(phone.midlet.authForm).fill(number, pin).press(phone.midlet.loginCommand);
  }

  private void startGprs() throws Exception {
    phone = Phone.start(true, url);
    phone.fill(1).press(phone.midlet.nextCommand);
  }

  private void loggedIn() throws Exception {
    startGprs();
    login("2012345678", "1234");
  }

  @Test
  public void loginIsCheckedByTheServiceAndRepeatedOnTheNextStart() throws Exception {
    startGprs();
    assertEquals("Login", phone.screen().getTitle());
    login("", "1234");
    assertEquals("MobileNo field is blank.", phone.alert());
    login("20123", "1234");
    assertEquals("Invalid MobileNo.", phone.alert());
    // The gateway answers a wrong pin with an empty body, and the MIDlet shows that as "Invalid ".
    login("2012345678", "9999");
    assertEquals("Invalid ", phone.alert());
    login("2012345678", "1234");
    assertEquals("Welcome to Recharge App ", phone.alert());

    // A start that is not fresh keeps the stored data, so the saved login leads straight to the
    // welcome alert.
    phone = Phone.start(false, url);
    assertEquals("Welcome to E Recharge Asia", phone.alert());
  }

  @Test
  public void aLostConnectionShowsAnErrorAndKeepsTheSettings() throws Exception {
    loggedIn();
    // Once the gateway is down, the next request fails, as do the check at the next start and a
    // new login.
    gateway.stop();
    phone.menu(9);
    assertEquals("Connection Error.", phone.alert());
    phone = Phone.start(false, url);
    assertEquals("Connection error-2.", phone.alert());
    login("2012345678", "1234");
    assertEquals("Connection error-2.", phone.alert());
  }

  @Test(timeout = 10000)
  public void aLessThanSignThatOpensNoTagIsShownAsItIs() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // This server gives the same reply to every request, the login included; the timeout ends the
    // test if the MIDlet hangs on the lone '<'.
    server.createContext("/", exchange -> {
      byte[] reply = "Balance: Rs.5 < Rs.10".getBytes();
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    try {
      url = "Recharge-Request-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/gprs/request.php?";
      loggedIn();
      assertEquals("Welcome to Recharge App ", phone.alert());
      phone.menu(9);
      assertEquals("Balance: Rs.5 < Rs.10", phone.alert());
      assertEquals("Welcome to E Recharge Asia", Phone.start(false, url).alert());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void rechargeAndBillAreTakenOffTheBalance() throws Exception {
    loggedIn();
    // Operator index 2 is sent as code RA. Balance after both payments is 1000 − 100 − 250 = 650.
    phone.menu(0).fill(2, "2022222222", "100").press(phone.midlet.sendCommand);
    assertTrue(phone.alert(), phone.alert().startsWith("Recharge of Rs.100 to 2022222222 (RA) successful."));
    phone.menu(3).fill(5, "123456789", "250").press(phone.midlet.sendCommand);
    assertTrue(phone.alert(), phone.alert().startsWith("Bill of Rs.250 to 123456789 (DT) successful."));
    phone.menu(9);
    assertEquals("Balance of 2012345678: Rs.650", phone.alert());
  }

  @Test
  public void lastTransactionAndPaymentTransferOpenTheirScreens() throws Exception {
    loggedIn();
    // The recharge of 30 leaves 970, enough for the transfer of 50 below.
    phone.menu(1).fill(1, "2022222222", "30").press(phone.midlet.sendCommand);
    phone.menu(11);
    assertEquals("Transaction Info", phone.screen().getTitle());
    assertSame(phone.midlet.transactionInfoForm, phone.screen());
    assertEquals("\nMobile:2022222222 ", ((StringItem) phone.midlet.transactionInfoForm.get(2)).getText());

    phone.menu(12).fill("2011111111", "50").press(phone.midlet.sendCommand);
    assertEquals("Credit/Debit Info", phone.screen().getTitle());
    assertEquals("\nAmmpont:50,", ((StringItem) phone.midlet.creditDebitInfoForm.get(1)).getText());
    phone.press(phone.midlet.backCommand);
    assertSame(phone.midlet.menuList, phone.screen());
  }

  @Test
  public void createUserRegistersANewAccount() throws Exception {
    loggedIn();
    // Blank e-mail and city reach the gateway as "NA", because its reg command takes the last
    // three words as mobile, e-mail and city.
    phone.menu(16).fill("Ravi", "2033333333", "", "").press(phone.midlet.createCmd);
    assertTrue(phone.alert(), phone.alert().startsWith("User Ravi created: mobile 2033333333, e-mail NA, city NA, pin "));
  }

  @Test
  public void formsRefuseWhatIsMissing() throws Exception {
    loggedIn();
    // Each form checks its own fields before anything is sent, and the alert names the first
    // problem found.
    phone.menu(0).fill(0, "2022222222", "100").press(phone.midlet.sendCommand);
    assertEquals("Please select operator.", phone.alert());
    phone.menu(0).fill(2, "202222", "100").press(phone.midlet.sendCommand);
    assertEquals("Invalid mobile number.", phone.alert());
    phone.menu(0).fill(2, "2022222222", "").press(phone.midlet.sendCommand);
    assertEquals("Invalid amount.", phone.alert());
    phone.menu(3).fill(1, "", "100").press(phone.midlet.sendCommand);
    assertEquals("Invalid subscriber number.", phone.alert());
    phone.menu(15).fill("123").press(phone.midlet.sendCommand);
    assertEquals("New Pin should contain at least 4 digits.", phone.alert());
    phone.menu(14).press(phone.midlet.sendCommand);
    assertEquals("Error: ", ((Form) phone.screen()).get(1).getLabel());
    phone.menu(16).fill("", "2033333333").press(phone.midlet.createCmd);
    assertEquals("UserName must not be blank.", phone.alert());
  }
}
