/*
 * Runs a phone client that turns menu choices into short recharge, bill-payment and account
 * request strings and delivers them by HTTP, by SMS or through a chat connection run by the Jxa
 * client, depending on a saved mode. startApp reads the saved mode and credentials from
 * single-record RMS stores. It then shows the operation menu, checks stored credentials with a
 * "bal" request, starts Jxa, or asks for a mode. Picking a menu row sets rechargeType,
 * rchTypeDescription and menuItemIndex and shows an input form; commandAction validates that
 * form's Send, fills shared fields and calls send(). send() has getMessage() build the text from
 * those fields, dispatches it by mode and shows the reply as an alert or a parsed list.
 */
package com.mellatix.recharge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import net.mellatix.jxa.Jxa;
import net.mellatix.jxa.XmppListener;

/**
 * One object serves as both the screen command listener and the chat listener, so form commands
 * and Jxa callbacks all update the same fields and the same Display.
 */
public class RechargeMidlet extends MIDlet implements CommandListener,XmppListener {

  //gtalk start

  private Alert msg_alert;
    /**
     * Created anew by each chat login in startApp or the Login command; send() uses it only in
     * chat mode, where a login must already have created it.
     */
    private Jxa jxa;
    /**
     * Every incoming chat message is added here in onMessageEvent before it is shown in an alert.
     */
    private Roster roster = new Roster();

  //gtalk end

   Display myDisplay;
   TextField serverNo;
  TextField mobileNo;
  TextField mobileNoTxtFld;
  TextField amountTxtFld;
  TextField passwordTxtFld;
  TextField transactionIdTxtFld;
  TextField complaintNumberTxtFld;
  TextField rechargeIdTxtFld;
  TextBox remarkTxtBox;
  TextField pinTxtFld;
  TextField birthdate;
  TextField mobileNoFromDbTxtFld;
  TextField pinFromDbTxtFld;
  TextField newPinTxtFld;
  /**
   * tfUserName also serves as the e-mail field of the login form in chat mode, so whichever
   * builder ran last owns it.
   */
  TextField tfUserName, tfMobileNO, tfEmailId, tfCity;
  ChoiceGroup mobProvidersComboBox;
  ChoiceGroup dthProvidersComboBox,dcProviderComboBox;
  ChoiceGroup stvProvidersComboBox;
  ChoiceGroup ppProvidersComboBox;
  ChoiceGroup ElectricityBillsComboBox;
  ChoiceGroup gasComboBox;
  ChoiceGroup insuranceComboBox;
  ChoiceGroup licComboBox;
  ChoiceGroup appTypeComboBox;
  Form paymentForm;
  Form serverNoForm;
  Form smsPinForm;
  Form transactionIdForm;
  Form complaintStatusForm;
  Form complaintForm;
  Form authForm;
  Form settingsForm;
  Form rechargeForm;
  Form insuranceForm;
  Form searchMobForm;
  Form welcomeForm;
  Form transactionInfoForm;
  Form changePinForm;
  Form createUserForm;
  Form creditDebitInfoForm;
  StringItem errorMessage;
  List menuList;
  /**
   * Command prefix for the pending request, set on menu selection, cleared by reset() and read by
   * getMessage(); several entries leave it empty so the message starts with the operator code.
   */
  String rechargeType = "";
  String serviceProviderName = "";
  /**
   * getMessage() appends to messageContent rather than assigning it, so it has to be cleared by
   * reset() before each new request.
   */
  String messageContent, rchTypeDescription = "", pin = "";
  String remark = "";
  String transactionId = "";
  String complaintId = "";
  String rechargeId = "";
  /**
   * mobileNoToSendRechage holds the target number or ID of a payment, while myMobileNoStr holds
   * the number typed on the login, settings or recharge-status form.
   */
  String mobileNoToSendRechage = "", myMobileNoStr = "";
  String newPin = "", Trnpwdstr = "";
  /**
   * These mirror record 1 of the matching RMS stores; readRMSValues overwrites one only when its
   * store holds records, otherwise the previous value stays.
   */
  String RMS_PIN = "";
  String RMS_MOBILENO = "";
  String RMS_SERVER_NO = "";
  
   // gtalk start
  
  String RMS_EMAIL = "";
  String RMS_PWD = "";
  String RMS_EMAIL_CLIENT = "";
  /**
   * SMS destination used when no server number is stored, and the value shown in the settings
   * form's number field outside GPRS and chat modes.
   */
  String LONG_CODE = "9000000000";
  /**
   * Holds one of the appModeArr labels once chosen; every mode test lowercases it and compares it
   * with "sms", "gprs" or "gtalk", and an empty value means no mode is saved.
   */
  String appMode = "";
  String crUserName = "";
  String crMobileNo = "";
  String crEmail = "";
  String crCity = "";
  String birthday = "";
  /**
   * Host handed to Jxa; startApp replaces it with the GTalk-Server application property when that
   * property is set.
   */
  String server = "talk.google.com";
  //gtalk end
  int amount = 0;
  /**
   * Position of the chosen row in commandArray, or -1 after reset(); the recharge and insurance
   * handlers and send() branch on its number, so these numbers must follow the order of
   * commandArray.
   */
  int menuItemIndex = -1;
  String APP_NAME = "ErechargeAsia";
  /**
   * Sent as the uid parameter of every HTTP request, so it must be set before sendHTTPRequest
   * runs.
   */
  String RECHARGE_SERVER_NUMBER = "";
    /**
     * Order matters: the settings Ok handler treats index 0 as SMS, and getSettingsForm preselects
     * only index 0 or 1.
     */
    String[] appModeArr = {"SMS", "GPRS", "GTalk"};

  /**
   * Each operator array is parallel to the code array that follows it: selecting combo index i
   * sends code[i]. Index 0 is the "Select Operator" placeholder whose empty code the send handlers
   * reject.
   */
  String[] dthOperators = {"Select Operator", "Airtel Digitel", "Big TV", "Dish TV", "Sun TV", "Tata Sky", "Videocon D2H"};
  final String[] dthCode = {"", "RH", "DB", "DD", "DS", "DT", "DV"};
  String[] ElectricityOperators = {"Select Operator", "BSES Rajdhani", "BSES Yamuna", "North Delhi Power", "Reliance Energy", "Tata Power"};
  final String[] electricityCode = {"", "EB", "EY", "ED", "ER", "ET"};
  String[] mobileOperators = {"Select Operator", "Aircel", "Airtel", "BSNL 3G", "BSNL Topup", "BSNL Validity", "Idea Topup", "Loop Mobile",
    "MTNL Recharge", "MTNL TOPUP", "MTS Topup", "Reliance CDMA", "Reliance GSM", "S-tel",
    "Tata Docomo Topup", "Tata Docomo Spl", "Tata CDMA", "Uninor", "Uninor Spl",
    "Videocon Mob Topup", "Videocon Mob Spl", "Virgin CDMA", "Virgin GSM", "Vodafone Prepaid"};


  final String[] mobileCode = {"", "RC", "RA", "B3", "RB", "TB", "RI", "LM", "MR", "RM",
    "RZ", "RR", "RG", "RS", "RD", "TD", "RT", "RU", "RK", "RO", "TO", "RN", "RJ", "RV"};
  /**
   * Same parallel layout for data cards: dcProviderArray[i] is shown and
   * dcProviderArrayShortCode[i] is sent.
   */
  final String[] dcProviderArray = {"Select Operator", "MTS DataCard", "Reliance DataCard", "Tata DataCard"};
        final String[] dcProviderArrayShortCode = {"", "DM","DR","DC"};
  String[] postPaidOperators = {"Select Operator", "Airtel Postpaid", "BSNL CellOne Postpaid", "Idea Postpaid", "Loop Mobile Postpaid",
    "Reliance CDMA Postpaid", "Reliance GSM Postpaid", "Tata Docomo Postpaid", "Tata Indicaom Postpaid", "Vodafone Postpaid"};
  final String[] ppCode = {"", "PA", "PC", "BI", "PL", "PT", "PG", "BT", "PT", "BV"};
  String[] stvOperators = {"Select Operator", "Airtel", "BSNL Landline", "MTNL Landline", "MTNL Delhi"};
  final String[] stvCode = {"", "AL", "BL", "ML", "MD"};
  String[] insuranceOperators = {"Select Operator", "ICICI Prudential", "Tata AIA"};
  final String[] insuranceCode = {"", "II", "IT"};
  String[] licOperators = {"Select Operator", "LIC"};

  final String[] licCode = {"", "LIC"};
  String[] gasOperators = {"Select Operator", "Mahanagar GAS", "Reliance Energy GAS"};
  final String[] gasCode = {"", "GM", "GR"};
  /**
   * The rows of the main menu. commandAction compares the selected text with these exact strings,
   * including the non-breaking space in Account Status, and menuItemIndex counts from Recharge at
   * 0 to Clear Setting at 18.
   */
  String[] commandArray = {"Recharge", "Special Recharge", "Datacard", "DTH", "Post Paid", "Electricity Bills", "Gas", "Insurance Bills", "LIC",
    "Main Balance", "Account\u00a0Status", "Last Transaction", "Payment Transfer", "Recharge Status", "Complaint", "Change Pin", "Create User", "Setting", "Clear Setting"};
  /**
   * Names of RMS stores, each holding one setting in record 1; the chat stores use the literal
   * names "email", "pwd" and "email_client".
   */
  public final static String MOBILE_NUMBER = "mobile_number";
  public final static String PIN = "recharge_pin";
  public final static String APP_MODE = "app_mode";
  public final static String SERVER_NO = "server_no";
  /**
   * Base URL ending in '?', so the parameter template can be appended directly; startApp replaces
   * it with the Recharge-Request-URL application property when that property is set.
   */
  String RECHARGE_REQUEST_URL = "http://service-host.example/gprs/request.php?";
  /**
   * sendHTTPRequest replaces the three placeholders with the server number, the PIN and the
   * encoded message before appending this to the base URL.
   */
  String RECHARGE_REQUEST_URL_PARAMETERS = "uid=<mobile_number>&pin=<PIN>&msg=<message>";
  Command loginCommand;
  Command settingsCommand;
  Command backCommand;
  Command okCommand;
  Command exitCommand;
  Command menuExitCommand;
  Command sendCommand;
  Command saveCommand;
  Command  nextCommand;
  Command  createCmd;
  DateField dateOnly;
  Displayable next;
  /**
   * Opened together by openRecStore and closed together by closeRecordSets; outside that bracket
   * they refer to closed stores.
   */
  RecordStore rsPin;
  RecordStore rsMobileNumber;
  RecordStore rsAppMode;
  RecordStore rsServerNo;
  // gTalk- start
  RecordStore rsEmail;
  RecordStore rsEmailClient;
  RecordStore rsPwd;
  //gTalk-end

  protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
      notifyDestroyed();
        System.out.println("Application in Destory Mode.");
  }

  protected void pauseApp() {
        System.out.println("Application in Pause Mode");
  }

  /**
   * Chooses the first screen from the saved mode: SMS goes straight to the menu, GPRS tries an
   * automatic login with the stored number and PIN, chat mode starts Jxa with stored credentials,
   * and with no saved mode a mode-choice form is shown.
   */
  protected void startApp() throws MIDletStateChangeException {
    try {
      myDisplay = Display.getDisplay(this);
      // A property missing from the application descriptor leaves the built-in value in place.
      if (getAppProperty("Recharge-Request-URL") != null) {
        RECHARGE_REQUEST_URL = getAppProperty("Recharge-Request-URL");
      }
      if (getAppProperty("GTalk-Server") != null) {
        server = getAppProperty("GTalk-Server");
      }
      // Loads appMode and the stored credentials, then closes the stores at once so that every
      // later open is matched by one close.
      openRecStore();
      readRMSValues();
      closeRecordSets();
        System.out.println("startUp :: APP MODE :: READ FROM RMS :: " + appMode);
      // An IMPLICIT list sends List.SELECT_COMMAND to commandAction as soon as a row is picked.
      menuList = new List("Select", List.IMPLICIT, commandArray, null);
      menuExitCommand = new Command("Exit", Command.EXIT, 2);
      menuList.addCommand(menuExitCommand);
      menuList.setCommandListener(this);
      // An empty appMode means no mode was ever saved, which leads to the mode-choice form in the
      // final branch.
      if (null != appMode && !appMode.equals("")) {
            System.out.println("startUp :: APP MODE Saved Found");
          if (appMode.toLowerCase().equals("sms")) {
                System.out.println("startUp :: SMS MODE");
                  myDisplay.setCurrent(menuList);
              } 
          else if(appMode.toLowerCase().equals("gprs")) {
                System.out.println("startUp :: GPRS MODE");
               // The login form is built before the credential check so that every failure path
               // below has authForm to return to.
               getAuthenticationForm();
                 openRecStore();
                 readRMSValues();
                 closeRecordSets();
                 // Both a stored PIN and a stored mobile number are needed for the automatic
                 // login; otherwise the user logs in by hand on authForm.
                 if (RMS_PIN != null && !RMS_PIN.equals("") && RMS_MOBILENO != null && !RMS_MOBILENO.equals("")) {
              // sendHTTPRequest reads RECHARGE_SERVER_NUMBER as uid and pin as the PIN, so both
              // are set before the request.
              RECHARGE_SERVER_NUMBER = RMS_MOBILENO;
              pin = RMS_PIN;

              System.out.println("PIN NUMBER:: ****");
              // The balance command doubles as a credential check: any non-empty reply counts as a
              // successful login.
              String message = "bal";
              System.out.println("message:: " + message);
              String response = null;
              try {
                response = sendHTTPRequest(message);
              } catch (Exception e) {
                System.out.println("message:: " + e.getMessage());
                myDisplay.setCurrent(getAlert(e.getMessage()), authForm);
                return;
              }
              if ((response != null) && (!response.equalsIgnoreCase(""))) {
                // strip markup tags from the response
                while (response.indexOf("<") != -1 && response.indexOf(">", response.indexOf("<")) != -1) {
                  // Removes one tag per pass. For "<b>OK</b> 50" the first pass drops "<b>" at
                  // position 0 and the second cuts "</b>" and joins the rest, giving "OK 50"; a
                  // '<' with no later '>' ends the loop and stays in the text.
                  int beginTag = response.indexOf("<");
                  int endTag = response.indexOf(">", beginTag);
                  if (beginTag == 0) {
                    response = response.substring(endTag + 1, response.length());
                  } else {
                    response = response.substring(0, beginTag) +response.substring(endTag + 1, response.length());
                  }
                }

                Alert alert = new Alert("Info", "Welcome to E Recharge Asia", null, AlertType.INFO);
                alert.setTimeout(3000);
                openRecStore();
                // setRecord overwrites record 1, which exists in all three stores because their
                // values were just read from it.
                updateRecord(rsAppMode, appMode);
                updateRecord(rsMobileNumber, RECHARGE_SERVER_NUMBER);
                updateRecord(rsPin, pin);
                closeRecordSets();
                  System.out.println("Settings are saved successfully.");
                  // The alert shows first and menuList replaces it when the 3000 ms timeout ends.
                  myDisplay.setCurrent(alert, menuList);
                return;
              } else {
                // An empty body means the credential check failed, so the user lands on the login
                // form.
                myDisplay.setCurrent(getAlert("Invalid "), authForm);
                return;
              }
            } else {
               myDisplay.setCurrent(authForm);
              }
          }
          else if (appMode.toLowerCase().equals("gtalk")) {
              System.out.println("startUp :: GTALK MODE");
              getAuthenticationForm();
              
              // Removes item 0, the mobile number field added by getAuthenticationForm, so the PIN
              // field comes first and the chat fields follow it.
              this.authForm.delete(0);
              this.tfUserName = new TextField("E-mail Id: ", "@gmail.com", 40, TextField.ANY);
              this.authForm.append(this.tfUserName);
                // newPinTxtFld and transactionIdTxtFld are reused as the password and server
                // e-mail fields; the Login handler reads them under those names.
                this.newPinTxtFld = new TextField("Password: ", "", 30, TextField.PASSWORD);
              this.authForm.append(this.newPinTxtFld);
                this.transactionIdTxtFld = new TextField("E-mail ID of Server: ", "server.account@mail.example", 40, TextField.ANY);
              this.authForm.append(this.transactionIdTxtFld);
    
              openRecStore();
              readRMSValues();
              closeRecordSets();
      
              // All four chat settings must be stored for the automatic connect; if any is empty,
              // the user fills in the login form.
              if (RMS_PIN != null && !RMS_PIN.equals("") && RMS_EMAIL_CLIENT != null && !RMS_EMAIL_CLIENT.equals("")
                  && RMS_EMAIL != null && !RMS_EMAIL.equals("") && RMS_PWD != null && !RMS_PWD.equals("")) {
                pin = RMS_PIN;
                    System.out.println("PIN NUMBER:: ****");
                    System.out.println("message:: Auth ****");
                    // Jxa is given the stored account and password, the resource "mobile", 10, the
                    // host from server and port "5223"; the outcome comes back through this
                    // object's listener methods.
                    this.jxa = new Jxa(RMS_EMAIL, RMS_PWD, "mobile", 10, this.server, "5223", true);
                    this.jxa.addListener(this);
                    this.jxa.start();
        
                    Alert alert = new Alert("Info", "Welcome", null, AlertType.INFO);
                    alert.setTimeout(3000);
                    // The menu appears without waiting for the connection; onAuthFailed or
                    // onConnFailed replaces the screen later if it fails.
                    myDisplay.setCurrent(alert, menuList);
                  } else {
                myDisplay.setCurrent(authForm);
              }
          }
        } else {
            System.out.println("Mode Not Saved found.");
            // First run: the user picks SMS, GPRS or GTalk, and the Ok command is handled in
            // commandAction.
            welcomeForm = new Form(APP_NAME);
          appTypeComboBox = new ChoiceGroup("Select Mode:", Choice.EXCLUSIVE, appModeArr, null);
          welcomeForm.append(appTypeComboBox);
            nextCommand = new Command("Ok", Command.SCREEN, 1);
          welcomeForm.addCommand(nextCommand);
          welcomeForm.setCommandListener(this);
          myDisplay.setCurrent(welcomeForm);
            System.out.println("getAuthenticationForm(); from startApp()");
          // authForm is built now, while the welcome form shows, because the Ok handler shows or
          // edits authForm without building it.
          getAuthenticationForm();
          
        }

    } catch (Exception e) {
        // Any failure during start-up is only logged, which can leave the display without a new
        // screen.
        System.err.println("error in:startApp():" + e.getMessage());
        e.printStackTrace();
    }
  }

  /**
   * Picks a screen from appMode: the settings form when none is saved, the menu for SMS and the
   * login form for any other mode; it returns null only when building a form throws.
   */
  public Displayable initMainScreen() {
    try {
        System.out.println("appMode:" + appMode);
      if (null == appMode || appMode.equals("")) {
          return getSettingsForm();
        }
      else if (appMode.toLowerCase().equals("sms")) {
          return this.menuList;
        }
      else {
          return getAuthenticationForm();
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Rebuilds the settings form on each call and replaces appTypeComboBox, mobileNoFromDbTxtFld,
   * pinFromDbTxtFld and okCommand, which the Ok handler reads by reference.
   */
  Form getSettingsForm() {

    appTypeComboBox = new ChoiceGroup("Select Mode:", Choice.EXCLUSIVE, appModeArr, null);

    // Only indexes 0 and 1 are preselected: any saved mode other than SMS, GTalk included, shows
    // GPRS, and with no saved mode the group keeps the selection it starts with.
    if (null != appMode && !appMode.equals("")) {

      if (appMode.toLowerCase().equals("sms")) {
        appTypeComboBox.setSelectedIndex(0, true);
              } else {

        appTypeComboBox.setSelectedIndex(1, true);
      }
    }
    this.settingsForm = new Form("Settings");
    // The field takes at most 10 digits and the Ok handler needs at least 10, so exactly 10 are
    // accepted.
    mobileNoFromDbTxtFld = getMobileNumberTextField("Server Number / User Id");

      if (null != appMode && !appMode.equals("") && (!appMode.toLowerCase().equals("sms"))) {
      mobileNoFromDbTxtFld.setString(RECHARGE_SERVER_NUMBER != null ? RECHARGE_SERVER_NUMBER : "");
          } else {
      mobileNoFromDbTxtFld.setString(LONG_CODE != null ? LONG_CODE : "");
    }

    pinFromDbTxtFld = getPinField();
    // Shows the in-memory pin, which may differ from the stored one.
    pinFromDbTxtFld.setString(pin);
    this.settingsForm.append(appTypeComboBox);
    this.settingsForm.append(mobileNoFromDbTxtFld);
    this.settingsForm.append(pinFromDbTxtFld);
    okCommand = new Command("Ok", Command.OK, 0);
    this.settingsForm.addCommand(okCommand);
    this.settingsForm.setCommandListener(this);

    return this.settingsForm;
  }

  //getAuthenticationForm
  Form getAuthenticationForm() {
    pinTxtFld = new TextField("Pin:", pin, 10, TextField.NUMERIC | TextField.PASSWORD);
    authForm = new Form("Login");
    mobileNo = getMobileNumberTextField("Mobile Number:", RECHARGE_SERVER_NUMBER);
    authForm.append(mobileNo);
    authForm.append(pinTxtFld);
    exitCommand = new Command("Exit", Command.EXIT, 2);
    loginCommand = new Command("Login", Command.OK, 1);
    authForm.addCommand(exitCommand);
    authForm.addCommand(loginCommand);
    authForm.setCommandListener(this);
      System.out.println("getAuthenticationForm() completed...");
    return authForm;
  }

  //getMobileNumberTextField
  TextField getMobileNumberTextField(String label) {
      // The field is also kept in mobileNoTxtFld, which the two-argument version overwrites too.
      mobileNoTxtFld = new TextField(label, "", 10, TextField.NUMERIC);
    return mobileNoTxtFld;
  }

  /**
   * Builds the transaction list from pieces prepared by send(). For example, "X*123*RA*50" splits
   * into "X*", "123*", "RA*" and "50", and these are shown as the heading, "Mobile:123 ",
   * "Operator:RA " and "Amount:50" after each '*' becomes a space.
   */
  void createTransactionInfoForm(String[] data) {
    String[] txnItemsArr;
    transactionInfoForm = new Form("Transaction Info");
    for (int i = 0; i < data.length; i++) {
      if ((data[i] != null) && (data[i].length() > 0)) {
        // split keeps the '*' at the end of every piece but the last, so the replace calls below
        // turn that delimiter into a space.
        txnItemsArr = split(data[i], "*");
          System.out.println("data[i]: " + data[i]);
          transactionInfoForm.append("\n" + (i + 1) + " >\n");
        if (txnItemsArr.length > 0) {
            transactionInfoForm.append("\n" + txnItemsArr[0].replace('*', ' '));
            transactionInfoForm.append("\nMobile:" + txnItemsArr[1].replace('*', ' '));
            transactionInfoForm.append("\nOperator:" + txnItemsArr[2].replace('*', ' '));
            transactionInfoForm.append("\nAmount:" + txnItemsArr[3].replace('*', ' '));
        }
        // No separator is drawn after the last entry.
        if (i + 1 < data.length) {
            transactionInfoForm.append("\n---------------------------");
        }
      }
    }
    backCommand = new Command("Back", Command.BACK, 2);
    this.transactionInfoForm.addCommand(backCommand);
    this.transactionInfoForm.setCommandListener(this);
  }

  /**
   * Reloads the stores so the field starts with the saved value, the server e-mail in chat mode
   * and the server number otherwise; the Save handler writes to the matching store.
   */
  Form getServerNoForm(String title) {

    openRecStore();
    readRMSValues();
    closeRecordSets();
         if (appMode.toLowerCase().equals("gtalk")) {
        serverNo = new TextField("Server Email ID:", "", 40, TextField.ANY);
        serverNo.setString(RMS_EMAIL_CLIENT);
      } else {
        serverNo = new TextField("Server Number:", "", 10, TextField.NUMERIC);
        serverNo.setString(RMS_SERVER_NO);
    }
    // The field's label and length follow the mode: 40 characters of any text for an e-mail, or 10
    // digits for a number.
    serverNoForm = new Form(title, new Item[]{serverNo});
    backCommand = new Command("Back", Command.BACK, 2);
    saveCommand = new Command("Save", Command.OK, 1);
    serverNoForm.addCommand(backCommand);
    serverNoForm.addCommand(saveCommand);
    serverNoForm.setCommandListener(this);
    return serverNoForm;
  }

  /**
   * Shown after SMS is chosen on the welcome form. Its Go command is stored in saveCommand, the
   * same field the server-number form uses, so commandAction separates the two by displayable.
   */
  Form getSmsPinForm(String title) {
      pinTxtFld = getPinField();
    smsPinForm = new Form(title, new Item[]{pinTxtFld});
    backCommand = new Command("Back", Command.BACK, 2);
    saveCommand = new Command("Go", Command.OK, 1);
    smsPinForm.addCommand(backCommand);
    smsPinForm.addCommand(saveCommand);
    smsPinForm.setCommandListener(this);
    return smsPinForm;
  }

  /**
   * Builds the credit or debit list from pieces split on "</br>". The last piece is skipped
   * because it is whatever follows the final delimiter. An entry with seven comma-separated fields
   * fills every label; any other count fills the first six and leaves Remark blank.
   */
  void createCreditDebitInfoForm(String[] data) {
    String[] txnItemsArr;
    creditDebitInfoForm = new Form("Credit/Debit Info");
    for (int i = 0; i < (data.length - 1); i++) {
      if ((data[i] != null) && (data[i].length() > 0)) {
        txnItemsArr = split(data[i], ",");
          creditDebitInfoForm.append("\n" + (i + 1) + " >\n");
        if (txnItemsArr.length == 7) {
            creditDebitInfoForm.append("\nAmmpont:" + txnItemsArr[0].replace('*', ' '));
            creditDebitInfoForm.append("\nCurrent Amt:" + txnItemsArr[1].replace('*', ' '));
            creditDebitInfoForm.append("\nTrans. Type:" + txnItemsArr[2].replace('*', ' '));
            creditDebitInfoForm.append("\nUserName:" + txnItemsArr[3].replace('*', ' '));
            creditDebitInfoForm.append("\nPayment Type:" + txnItemsArr[4].replace('*', ' '));
            creditDebitInfoForm.append("\nDate Time:" + txnItemsArr[5].replace('*', ' '));
            creditDebitInfoForm.append("\nRemark:" + txnItemsArr[6].replace('*', ' '));
          } else if (txnItemsArr.length > 0) {
            creditDebitInfoForm.append("\nAmmpont:" + txnItemsArr[0].replace('*', ' '));
              creditDebitInfoForm.append("\nCurrent Amt:" + txnItemsArr[1].replace('*', ' '));
              creditDebitInfoForm.append("\nTrans. Type:" + txnItemsArr[2].replace('*', ' '));
              creditDebitInfoForm.append("\nUserName:" + txnItemsArr[3].replace('*', ' '));
              creditDebitInfoForm.append("\nPayment Type:" + txnItemsArr[4].replace('*', ' '));
              creditDebitInfoForm.append("\nDate Time:" + txnItemsArr[5].replace('*', ' '));
              creditDebitInfoForm.append("\nRemark:");
        }
        // Inside this loop i + 1 is always below data.length, so every shown entry is followed by
        // a separator.
        if (i + 1 < data.length) {
            creditDebitInfoForm.append("\n---------------------------");
        }
      }
    }
    backCommand = new Command("Back", Command.BACK, 2);
    this.creditDebitInfoForm.addCommand(backCommand);
    this.creditDebitInfoForm.setCommandListener(this);
  }

//show payment form
    Form getPaymentForm(String title) {
        // mobileNo is reused for the retailer ID; the payment handler reads it into
        // mobileNoToSendRechage, and it accepts any text up to 20 characters.
        mobileNo = new TextField("Retialer ID", "", 20, TextField.ANY);
        amountTxtFld = getAmtField("Amount:");
        paymentForm = new Form(title, new Item[]{mobileNo, amountTxtFld});
        backCommand = new Command("Back", Command.BACK, 2);
        sendCommand = new Command("Send", Command.OK, 1);
        paymentForm.addCommand(backCommand);
        paymentForm.addCommand(sendCommand);
        paymentForm.setCommandListener(this);
        return paymentForm;
    }



  Form getChangePinForm() {
      // At most 10 digits here; the change-pin handler also requires at least 4.
      newPinTxtFld = new TextField("New Pin:", "", 10, TextField.NUMERIC | TextField.PASSWORD);
    changePinForm = new Form("Change Pin", new Item[]{newPinTxtFld});
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    changePinForm.addCommand(backCommand);
    changePinForm.addCommand(sendCommand);
    changePinForm.setCommandListener(this);
    return changePinForm;
  }

  //dispRechargeForm
  Form getRechargeForm(String title, Item[] item) {
    // The given items come first and a fixed disclaimer follows. The send handler reads the fields
    // through mobileNo, amountTxtFld and the combo fields set just before this call, not through
    // the form.
    rechargeForm = new Form(title, item);
    rechargeForm.append("We are not responsible for wrong recharges.Please double check the mobile number and amount before recharging.");
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    rechargeForm.addCommand(backCommand);
    rechargeForm.addCommand(sendCommand);
    rechargeForm.setCommandListener(this);
    return rechargeForm;
  }
  public void setCal(String title){
            // Builds a date-only field preset to today; in DATE mode the time part of the Calendar
            // is not shown.
            Calendar baseCal = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, baseCal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, baseCal.get(Calendar.MONTH));
            cal.set(Calendar.DATE, baseCal.get(Calendar.DATE));
            dateOnly = new DateField(title, DateField.DATE);
            dateOnly.setDate(cal.getTime()); 
  }
  
  Form getInsuranceForm(String title, Item[] item) {
     // Same layout as the recharge form, but it is a separate displayable, so commandAction sends
     // its Send to the insurance handler, which also reads birthdate.
     insuranceForm = new Form(title, item);
    insuranceForm.append("We are not responsible for wrong recharges.Please double check the mobile number and amount before recharging.");
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    insuranceForm.addCommand(backCommand);
    insuranceForm.addCommand(sendCommand);
    insuranceForm.setCommandListener(this);
    return insuranceForm;
  }


  //getMobForm
  Form getSearchMobForm() {
    // Accepts up to 16 digits; the send handler requires at least 10.
    searchMobForm = new Form("Recharge Status");
    mobileNo = new TextField("Mobile Number:", "", 16, TextField.NUMERIC);
    searchMobForm.append(mobileNo);
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    searchMobForm.addCommand(backCommand);
    searchMobForm.addCommand(sendCommand);
    searchMobForm.setCommandListener(this);
    return searchMobForm;
  }
    Form getCreateUserForm(){
        // GPRS mode collects name, mobile, e-mail and city to match the five-field GPRS
        // create-user message, while other modes collect only name and mobile.
        if( appMode.toLowerCase().equals("gprs")) {
            System.out.println("in gprs create user");
            createUserForm = new Form("Create User");
            tfUserName = new TextField("User Name :", "", 20, TextField.ANY);
            tfMobileNO = new TextField("Mobile Number :", "", 13, TextField.NUMERIC);
            tfEmailId = new TextField("Email Id :", "", 30, TextField.ANY);
            tfCity = new TextField("City :", "", 20, TextField.ANY);
            createCmd = new Command("Create", Command.OK, 1);
            backCommand = new Command("Back",Command.BACK, 2);
            createUserForm.append(tfUserName);
            createUserForm.append(tfMobileNO);
            createUserForm.append(tfEmailId);
            createUserForm.append(tfCity);
            createUserForm.addCommand(backCommand);
            createUserForm.addCommand(createCmd);
            createUserForm.setCommandListener(this);
            return  createUserForm;
        }else{
              System.out.println("in gprs create user");
          createUserForm = new Form("Create User");
            tfUserName = new TextField("User Name :", "", 20, TextField.ANY);
            tfMobileNO = new TextField("Mobile Number :", "", 13, TextField.NUMERIC);
            createCmd = new Command("Create", Command.OK, 1);
            backCommand = new Command("Back",Command.BACK, 2);
            createUserForm.append(tfUserName);
            createUserForm.append(tfMobileNO);    
            createUserForm.addCommand(backCommand);
            createUserForm.addCommand(createCmd);
            createUserForm.setCommandListener(this);
            return  createUserForm;
        }
    }
  //mobileNoTxtFld
  TextField getMobileNumberTextField(String label, String val) {
    // Same as the one-argument version, but prefilled with val; the login form passes
    // RECHARGE_SERVER_NUMBER.
    mobileNoTxtFld = new TextField(label, val, 10, TextField.NUMERIC);
    return mobileNoTxtFld;
  }

  //getComplaintNumberTextField
  TextField getComplaintNumberTextField() {
    complaintNumberTxtFld = new TextField("Enter Complaint No", "", 16, TextField.NUMERIC);
    return complaintNumberTxtFld;
  }

  //getRechargeIdTextField
  TextField getRechargeIdTextField() {
    // Its value becomes the recharge ID in the "TR" complaint message.
    rechargeIdTxtFld = new TextField("Enter Recharge Id", "", 14, TextField.NUMERIC);
    return rechargeIdTxtFld;
  }

  //getTransactonIdTextField
  TextField getTransactonIdTextField() {
    // Despite the method name, the field asks for a mobile number of up to 14 characters; its
    // value is appended directly after "SR" for Account Status.
    transactionIdTxtFld = new TextField("Enter Mobile No.", "", 14, TextField.ANY);
    return transactionIdTxtFld;
  }

  //getAmtField
  TextField getAmtField(String label) {
    // Returns a new local field and does not set the amountTxtFld member, so callers store it
    // themselves. Six numeric characters cap the amount at 999999, which fits the int used by
    // parseInt.
    TextField amountTxtFld = new TextField(label, "", 6, TextField.NUMERIC);
    amountTxtFld.setPreferredSize(-1, -1);
    return amountTxtFld;
  }

  //getPin
  TextField getPinField() {
    // The same member, passwordTxtFld, is also replaced by getTrnp, so only the most recent of the
    // two is referenced.
    passwordTxtFld = new TextField("Enter Pin", "", 10, TextField.NUMERIC | TextField.PASSWORD);
    return passwordTxtFld;
  }
  TextField getTrnp() {
      passwordTxtFld = new TextField("Enter Trns Id", "", 10, TextField.NUMERIC | TextField.PASSWORD);
    return passwordTxtFld;
  }
  StringItem getErrorField(String errorMsg) {
    // Stored in errorMessage and appended as an extra item when a form is rebuilt after invalid
    // input.
    errorMessage = new StringItem("Error: ", errorMsg);
    return errorMessage;
  }

  TextBox getRemarkForm() {
    // Free text of up to 256 characters with constraint 0, which is ANY; its Send attaches the
    // remark to a complaint and sends it.
    remarkTxtBox = new TextBox("Remark", "", 256, 0);
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    remarkTxtBox.addCommand(backCommand);
    remarkTxtBox.addCommand(sendCommand);
    remarkTxtBox.setCommandListener(this);
    return remarkTxtBox;
  }

  //getTransactionIdForm
  Form getTransactionIdForm(Item[] items) {
    // Used for Account Status; an invalid entry rebuilds it with an added error item, which
    // creates new Back and Send commands.
    transactionIdForm = new Form(APP_NAME, items);
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    transactionIdForm.addCommand(backCommand);
    transactionIdForm.addCommand(sendCommand);
    transactionIdForm.setCommandListener(this);
    return transactionIdForm;
  }

  //getComplaintForm
  Form getComplaintForm(Item[] items) {
    // Used for Complaint; a valid recharge ID moves on to the remark box.
    complaintForm = new Form(APP_NAME, items);
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    complaintForm.addCommand(backCommand);
    complaintForm.addCommand(sendCommand);
    complaintForm.setCommandListener(this);
    return complaintForm;
  }
  
  //getComplaintStatusForm
  Form getComplaintStatusForm(Item[] items) {
    complaintStatusForm = new Form(APP_NAME, items);
    backCommand = new Command("Back", Command.BACK, 2);
    sendCommand = new Command("Send", Command.OK, 1);
    complaintStatusForm.addCommand(backCommand);
    complaintStatusForm.addCommand(sendCommand);
    complaintStatusForm.setCommandListener(this);
    return complaintStatusForm;
  }
  

  //getAlert
  Alert getAlert(String message) {
    // Error alert lasting 5000 ms; callers either pass the next screen to setCurrent or let the
    // display return to the screen that was showing.
    Alert alert = new Alert("Error", message, null, AlertType.ERROR);
    alert.setTimeout(5000);
    return alert;
  }

  /**
   * Clears per-request state; it runs on every menu selection and every Back, so values from an
   * earlier request never reach getMessage. appMode and the stored settings are kept.
   */
  void reset() {
    messageContent = "";
    rechargeType = "";
    serviceProviderName = "";
    mobileNoToSendRechage = "";
    rchTypeDescription = "";
    amount = 0;
    remark = "";
    transactionId = "";
    rechargeId = "";
    complaintId = "";
    newPin = "";
        menuItemIndex = -1;
  }

  /**
   * Appends the request for the current rchTypeDescription to messageContent and returns it
   * trimmed. Operator-based requests join prefix, operator code, number, amount and PIN with
   * spaces; account requests use fixed prefixes with little or no spacing.
   */
  String getMessage() {

    openRecStore();
    readRMSValues();
    closeRecordSets();
    // pin is refreshed from the stored PIN before each message, so a PIN typed only on the
    // settings form is replaced by the stored one.
    pin = RMS_PIN;

       if (rchTypeDescription.equals("Reset Pin") || rchTypeDescription.equals("Last Transaction") || rchTypeDescription.equals("Credit List") || rchTypeDescription.equals("Debit List")) {
        messageContent += (rechargeType);
      } 
           else if (rchTypeDescription.equals("Change Pin")) {
        // Change Pin, for example "chgpin 4321".
        messageContent += (rechargeType + " " + newPin);
      } 
           else if (rchTypeDescription.equals("Recharge Status")) {
        // Recharge Status: "CK" followed directly by the number, for example "CK1234567890".
        messageContent += (rechargeType +myMobileNoStr);
      } 
            else if (rchTypeDescription.equals("Complaint Status")) {
        messageContent += (rechargeType + " " + complaintId);
      } 
            else if (rchTypeDescription.equals("Complaint")) {
        // Complaint: "TR <recharge id> <remark>"; an empty remark leaves a trailing space, which
        // the final trim() removes.
        messageContent += (rechargeType + " " + rechargeId + " " + remark);
      } 
            else if (rchTypeDescription.equals("Account\u00a0Status")) {
        // Account Status: "SR" followed directly by the entered value.
        messageContent += (rechargeType + transactionId);
      } 
            else if (rchTypeDescription.equals("Main Balance")) {
        // Main Balance is just "CB".
        messageContent += (rechargeType);
      } 
            else if (rchTypeDescription.equals("Payment Transfer")) {
               // rechargeType is " ST" with a leading space. For retailer "R55" and amount 200,
               // GPRS gives " STR55A200" and other modes " ST R55A200", which trim to "STR55A200"
               // and "ST R55A200".
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + mobileNoToSendRechage + "A" + amount);
               }
               else {
         messageContent += (rechargeType +" "+ mobileNoToSendRechage + "A" + amount);
               }
           }

            else if (rchTypeDescription.equals("Revert Payment")) {
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + " " + mobileNoToSendRechage + "A" + amount);
               }
               else {
         messageContent += (rechargeType + " " + mobileNoToSendRechage + "A" + amount + " " + pin);
               }
           }
            else if (rchTypeDescription.equals("Create User")) {
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + " "+ crUserName + " " + crMobileNo + " " + crEmail + " " + crCity);
           }
               else{
                messageContent += (rechargeType + "."+ crUserName + "." + crMobileNo);    
               }
           }
           else if (rchTypeDescription.equals("Post Paid")) {
               System.out.println("in Post paid value . . .");
               if (appMode.toLowerCase().equals("gprs")) {
        // With an empty prefix this starts with a space that trim() removes, for example "PA
        // 1234567890 500 <pin>"; both modes build the same text.
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);
           }
               else{ System.out.println("in P value . . .");
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);               
               }
           }
           else if (rchTypeDescription.equals("DTH")) {
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);
           }
               else{
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);               
               }
           }
           else if (rchTypeDescription.equals("Electricity Bills")) {
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);
           }
               else{
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);               
               }
           }
            else if (rchTypeDescription.equals("Gas")) {
               if (appMode.toLowerCase().equals("gprs")) {
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);
           }
               else{
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);               
               }
           }
            else if (rchTypeDescription.equals("Insurance Bills")) {
               if (appMode.toLowerCase().equals("gprs")) {
        // Insurance also carries the birth date exactly as typed, for example "II 1234567890
        // 01-01-1980 500 <pin>".
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+birthday+" "+amount+" "+pin);
           }
               else{
                messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+birthday+" "+amount+" "+pin);
               }
           }
            else if (rchTypeDescription.equals("LIC")) {
              if (appMode.toLowerCase().equals("gprs")) {
        // In GPRS mode LIC omits the birth date, while other modes include it between the number
        // and the amount.
        messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+amount+" "+pin);
           }
               else{
                messageContent += (rechargeType + " " +serviceProviderName+" "+mobileNoToSendRechage+" "+birthday+" "+amount+" "+pin);
               }
           }
           
      else {
        System.out.println("in else value . . .");
        // Recharge, Special Recharge and Datacard reach this default, since their descriptions
        // match none of the cases above. Operator index 2 in Recharge, number 1234567890 and
        // amount 100 give "RA1234567890A100".
        messageContent += (rechargeType + serviceProviderName + mobileNoToSendRechage + "A" + amount);
      }
        System.out.println("\nmessageContent:" + messageContent);
    // Only the returned copy is trimmed; send() ignores it and passes the untrimmed messageContent
    // on, which the HTTP and SMS senders trim themselves.
    return messageContent.trim();
  }

  /**
   * Command events handled by this application
   * @param cmd The command to handle
   * @param disp the displayable that the command was triggered on
   */
  public void commandAction(Command cmd, Displayable disp) {
      
    // Handlers are chosen by the pair of command and displayable, compared by identity; every form
    // builder replaces the command fields, so only the most recently created instances match.
    System.out.println("commandAction() called");
         try {

      if (cmd == nextCommand && disp == welcomeForm) {
         System.out.println("(cmd==nextCommand) && (disp ==welcomeForm)");
        int index = appTypeComboBox.getSelectedIndex();
        // The chosen label itself, for example "GTalk", becomes appMode.
        appMode = appTypeComboBox.getString(index);
      if (appMode.toLowerCase().equals("sms")) {
            System.out.println("SMS MODE");
           // Only SMS saves the mode at this point; GPRS and chat save it after a successful
           // login.
           openRecStore();
           writeRecord(rsAppMode, appMode);
           closeRecordSets();
            myDisplay.setCurrent(getSmsPinForm("SMS Mode"));
        } 
            else if(appMode.toLowerCase().equals("gprs")) {
              System.out.println("GPRS MODE");
            this.myDisplay.setCurrent(authForm);
        }
            else {
            System.out.println("GTALK MODE");
            // Turns the login form into the chat login in the same way as startApp: the mobile
            // number field is dropped and e-mail, password and server e-mail fields are added
            // after the PIN.
            this.authForm.delete(0);
            this.tfUserName = new TextField("E-mail Id: ", "@gmail.com", 40, TextField.ANY);
            this.authForm.append(this.tfUserName);
            this.newPinTxtFld = new TextField("Password: ", "", 30, TextField.PASSWORD);
            this.authForm.append(this.newPinTxtFld);
            this.transactionIdTxtFld = new TextField("E-mail ID of Server: ", "server.account@mail.example", 40, TextField.ANY);
            this.authForm.append(this.transactionIdTxtFld);
            this.myDisplay.setCurrent(authForm);
          }
      }
        else if (cmd == settingsCommand && disp == authForm) {
        myDisplay.setCurrent(getSettingsForm());
      } else if (cmd == okCommand && disp == settingsForm) {
        int index = appTypeComboBox.getSelectedIndex();
        appMode = appTypeComboBox.getString(index);
        // The number must have 10 or more characters, which with the 10-digit cap of the field
        // means exactly 10.
        if ((mobileNoFromDbTxtFld.getString() != null) && (mobileNoFromDbTxtFld.getString().length() != 0) && (mobileNoFromDbTxtFld.getString().length() >= 10)) {
          myMobileNoStr = mobileNoFromDbTxtFld.getString();

          // SMS stores the number as the SMS destination and other modes store it as the HTTP uid;
          // both are kept in memory only and not written to RMS here.
          if (appMode != null && appMode.toLowerCase().equals("sms")) {
            LONG_CODE = myMobileNoStr;
          } else {
            RECHARGE_SERVER_NUMBER = myMobileNoStr;
          }
          if ((pinFromDbTxtFld.getString() != null) && (pinFromDbTxtFld.getString().length() != 0)) {
            pin = pinFromDbTxtFld.getString();
            // Index 0 is SMS, which needs no login; other modes go to a freshly built login form.
            if (index == 0) {
              System.out.println("Index ::508" + index);
              myDisplay.setCurrent(menuList);
            } else {
              myDisplay.setCurrent(getAuthenticationForm());
            }
          } else {
            myDisplay.setCurrent(getAlert("Invalid pin."));
          }
        } else {
          myDisplay.setCurrent(getAlert("Invalid mobile number."));
        }
      } else if (cmd == menuExitCommand && disp == menuList) {
            System.out.println("Menu List Exit.");
          // The chat session is closed and this listener detached before the MIDlet ends, if Jxa
          // was started and is still running.
          if ((jxa != null) && jxa.isAlive()) {
            jxa.logoff();
            jxa.removeListener(this);
          }
          notifyDestroyed();

      } else if (cmd == List.SELECT_COMMAND && disp == menuList) {
        // Clears the previous request before the new selection fills its fields.
        reset();

        // Recorded for the send handlers and for send(), which pick the operator group and the
        // reply layout by this position.
        menuItemIndex = menuList.getSelectedIndex();
        String selectedItem = menuList.getString(menuList.getSelectedIndex());
          System.out.println(" rch type:" + selectedItem);
        if (null != selectedItem) {
          if (selectedItem.equals("Settings")) {
            getSettingsForm();
            myDisplay.setCurrent(settingsForm);
          } else if (selectedItem.equals("Datacard")) {
            // For the operator-based entries the prefix is empty in both modes, so the operator
            // code starts the message.
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }

            rchTypeDescription = "Datacard";
            // Limited to 10 digits; the send handler requires at least 10 for every entry except
            // DTH.
            mobileNo = new TextField("Mobile Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            dcProviderComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, dcProviderArray, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{dcProviderComboBox, mobileNo, amountTxtFld}));

          } else if (selectedItem.equals("Recharge")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }

            rchTypeDescription = "Recharge";
            mobileNo = new TextField("Mobile Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            mobProvidersComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, mobileOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{mobProvidersComboBox, mobileNo, amountTxtFld}));
          } else if (selectedItem.equals("Post Paid")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "Post Paid";
            mobileNo = new TextField("Mobile Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            ppProvidersComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, postPaidOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{ppProvidersComboBox, mobileNo, amountTxtFld}));
          } else if (selectedItem.equals("Electricity Bills")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "Electricity Bills";
            mobileNo = new TextField("Electricity Bills Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            ElectricityBillsComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, ElectricityOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{ElectricityBillsComboBox, mobileNo, amountTxtFld}));
          } else if (selectedItem.equals("Gas")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "Gas";
            mobileNo = new TextField("Gas Bills Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            gasComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, gasOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{gasComboBox, mobileNo, amountTxtFld}));
          }
           else if (selectedItem.equals("Insurance Bills")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "Insurance Bills";
            mobileNo = new TextField("Insurance Bill Number:", "", 10, TextField.NUMERIC);
            // Prefilled with the "DD-MM-YYYY" pattern, which is sent as it stands if the user does
            // not replace it.
            this.birthdate = new TextField("Birth date", "DD-MM-YYYY", 10, TextField.ANY);
            amountTxtFld = getAmtField("Amount:");
            insuranceComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, insuranceOperators, null);
            myDisplay.setCurrent(getInsuranceForm(selectedItem, new Item[]{insuranceComboBox, mobileNo, this.birthdate, amountTxtFld}));
          }
            else if (selectedItem.equals("LIC")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "LIC";
            mobileNo = new TextField("LIC Bills Number:", "", 10, TextField.NUMERIC);
            this.birthdate = new TextField("Birth date", "DD-MM-YYYY", 10, TextField.ANY);
            amountTxtFld = getAmtField("Amount:");
            licComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, licOperators, null);
            myDisplay.setCurrent(getInsuranceForm(selectedItem, new Item[]{licComboBox, mobileNo, this.birthdate, amountTxtFld}));
          }
          else if (selectedItem.equals("DTH")) {
            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "";
            } else {
              rechargeType = "";
            }
            rchTypeDescription = "DTH";
            // Subscriber numbers take up to 12 digits, and the handler only requires a non-empty
            // value for DTH.
            mobileNo = new TextField("Subscriber Number:", "", 12, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            dthProvidersComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, dthOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{dthProvidersComboBox, mobileNo, amountTxtFld}));

          } else if (selectedItem.equals("Special Recharge")) {
            if (appMode.toLowerCase().equals("gprs")) {

              rechargeType = "";
            } else {
              rechargeType = "";
            }
            // This description matches no named case in getMessage, so Special Recharge uses the
            // default compact format, as Recharge does.
            rchTypeDescription = "Special Tariff Voucher";
            mobileNo = new TextField("Mobile Number:", "", 10, TextField.NUMERIC);
            amountTxtFld = getAmtField("Amount:");
            stvProvidersComboBox = new ChoiceGroup("Select Operator:", Choice.POPUP, stvOperators, null);
            myDisplay.setCurrent(getRechargeForm(selectedItem, new Item[]{stvProvidersComboBox, mobileNo, amountTxtFld}));
          } else if (selectedItem.equals("Account\u00a0Status")) {
            rechargeType = "SR";
            rchTypeDescription = "Account\u00a0Status";
            // The input form is shown first; send() runs when its Send passes the empty check.
            myDisplay.setCurrent(getTransactionIdForm(new Item[]{getTransactonIdTextField()}));

          } else if (selectedItem.equals("Main Balance")) {

            if (appMode.toLowerCase().equals("gprs")) {
              rechargeType = "CB";
            } else {
              rechargeType = "CB";
            }
            rchTypeDescription = "Main Balance";
            // Needs no input, so the request goes out at once.
            send();

          }
                else if(selectedItem.equals("News")){
                rechargeType = "News";
            rchTypeDescription = "News";
            send();
          }  
                else if(selectedItem.equals("Payment Transfer")){
              if (appMode.toLowerCase().equals("gprs")) {
            // The leading space is removed by trim() in getMessage, and in the non-GPRS format it
            // separates the prefix from the ID.
            rechargeType = " ST";              
            } else {
              rechargeType = " ST";
            }
            rchTypeDescription = "Payment Transfer";
                myDisplay.setCurrent(getPaymentForm(selectedItem));
           
          }
                else if(selectedItem.equals("Revert Payment")){
                    if (appMode.toLowerCase().equals("gprs")) {
                         rechargeType = "TF";              
            } else {
              rechargeType = "TF";
            }
                    rchTypeDescription = "Revert Payment";
                    myDisplay.setCurrent(getPaymentForm(selectedItem));
          }  
                else if(selectedItem.equals("Last Transaction")){
                if (appMode.toLowerCase().equals("gprs")) {
                          rechargeType = "LS";
            } else {
              rechargeType = "LS";
            }
            rchTypeDescription = "Last Transaction";
            // Needs no input; in GPRS mode send() shows a reply containing "||" as a transaction
            // list, because menuItemIndex is 11.
            send();
          }
          else if (selectedItem.equals("Complaint Status")) {
            rechargeType = "CS";
            rchTypeDescription = "Complaint Status";

            myDisplay.setCurrent(getComplaintStatusForm(new Item[]{getComplaintNumberTextField()}));
          }
          else if (selectedItem.equals("Complaint")) {
            rechargeType = "TR";
            rchTypeDescription = "Complaint";

            myDisplay.setCurrent(getComplaintForm(new Item[]{getRechargeIdTextField()}));
          } 
          else if (selectedItem.equals("Recharge Status")) {
            rechargeType = "CK";
            rchTypeDescription = "Recharge Status";
            // In GPRS mode send() shows a reply containing "</br>" as a credit or debit list,
            // because menuItemIndex is 13.
            myDisplay.setCurrent(getSearchMobForm());
          } 
          else if (selectedItem.equals("Reset Pin")) {
            rechargeType = "rstpin";
            rchTypeDescription = "Reset Pin";
            send();
          }
          else if(selectedItem.equals("Change Pin")) {
            rechargeType = "chgpin";
            rchTypeDescription = "Change Pin";
            // The new PIN is checked for 1 to 10 digits with at least 4 before sending.
            myDisplay.setCurrent(getChangePinForm());
          }
          else if(selectedItem.equals("Create User")) {
              System.out.println("selectedItem.equals('Create User')");
            if (appMode.toLowerCase().equals("gprs")) {
             // The GPRS server gets the lowercase "reg" with space-separated fields, while other
             // modes get "REG" with dot-separated fields.
             rechargeType = "reg";    
            } 
              else {
            rechargeType = "REG";
            }
            rchTypeDescription = "Create User";
            myDisplay.setCurrent(getCreateUserForm());
          }
                    else if(selectedItem.equals("Credit List")){
              rechargeType = "crlist";
              rchTypeDescription = "Credit List";
              this.send();
          }
                else if(selectedItem.equals("Debit List")){
              rechargeType = "drlist";
                       rchTypeDescription = "Debit List";
                    send();
          }
          else if(selectedItem.equals("Setting")) {
              System.out.println("selectedItem.equals('Setting')");
             rchTypeDescription = "Setting";
              // The chat mode edits the server e-mail and other modes edit the server number.
              if (appMode.toLowerCase().equals("gtalk")) {
                myDisplay.setCurrent(getServerNoForm("Set Server E-mail ID"));
             }
             else{
                myDisplay.setCurrent(getServerNoForm("Set Server No"));              
            }
          } else if(selectedItem.equals("Clear Setting")) {
            // Deletes the stored mode and credentials but leaves the in-memory values, so this
            // session keeps working while the next start finds no mode.
            deleteRecordStore();
            Alert alert = new Alert("Info", "Settings are cleared.", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            myDisplay.setCurrent(alert, menuList);

          }
        }

      } else if (cmd == exitCommand && disp == authForm) {
        notifyDestroyed();
      } else if (cmd == backCommand) {
            System.out.println("Back Cmd is called.");
          // Matches the Back of whichever form built backCommand last, whatever the displayable.
          myDisplay.setCurrent(menuList);
        reset();
      } 
          else if (cmd == createCmd && disp == createUserForm) {
          if (appMode.toLowerCase().equals("gprs")) {
        crMobileNo = tfMobileNO.getString();
        crUserName = tfUserName.getString();
        crEmail = tfEmailId.getString();
        crCity = tfCity.getString();
            System.out.println("Create User Cmd Called.");
          // Name and mobile number are required in both modes; the first empty one raises an alert
          // and nothing is sent.
          if ((crMobileNo == null) || (crMobileNo.equals(""))) {
          myDisplay.setCurrent(getAlert("Mobile No must not be blank."));
          return;
          }
          if ((crUserName == null) || (crUserName.equals(""))) {
          myDisplay.setCurrent(getAlert("UserName must not be blank."));
          return;
            }
                  // Empty e-mail or city is sent as "NA" so that the GPRS message always has five
                  // fields.
                  if (crEmail == null || crEmail.trim().length() <= 0) {
            crEmail = "NA";
          }
                   // The GPRS message separates fields with spaces, so spaces in e-mail and city
                   // become '_' to keep each value one token; for example "New Town" is sent as
                   // "New_Town".
                   crEmail = crEmail.replace(' ', '_');
          if (crCity == null || crCity.trim().length() <= 0) {
            crCity = "NA";
          }
          crCity = crCity.replace(' ', '_');
           }
          else {
             crMobileNo = tfMobileNO.getString();
             crUserName = tfUserName.getString();
             System.out.println("Create User Cmd Called.");
          if ((crMobileNo == null) || (crMobileNo.equals(""))) {
          myDisplay.setCurrent(getAlert("Mobile No must not be blank."));
          return;
          }
          if ((crUserName == null) || (crUserName.equals(""))) {
          myDisplay.setCurrent(getAlert("UserName must not be blank."));
          return;
              }
          }
          send();
      }
          else if (cmd == sendCommand && disp == searchMobForm) {
        myMobileNoStr = mobileNo.getString();

  
        if ((myMobileNoStr == null) || (myMobileNoStr.length() == 0)) {
          myDisplay.setCurrent(getAlert("MobileNo field is blank."));
        } else {
          // The number must have at least 10 characters; the 16-digit field allows longer numbers.
          if ((myMobileNoStr != null) && (myMobileNoStr.length() < 10)) {
            myDisplay.setCurrent(getAlert("Invalid MobileNo."));
          } else {
          send();
        }
      }
      } else if (cmd == sendCommand && disp == changePinForm) {
        newPin = newPinTxtFld.getString();

  
        if ((newPin == null) || (newPin.length() == 0)) {
          myDisplay.setCurrent(getAlert("New Pin is blank."));
        } else {
          // At least 4 digits; the field itself limits the PIN to 10.
          if ((newPin != null) && (newPin.length() < 4)) {
            myDisplay.setCurrent(getAlert("New Pin should contain at least 4 digits."));
          } else {
          send();
        }
      }
      }

      else if (cmd == sendCommand && disp == complaintStatusForm) {
        String compId = complaintNumberTxtFld.getString();

  
        if ((compId == null) || (compId.length() == 0)) {
          myDisplay.setCurrent(getComplaintStatusForm(new Item[]{getComplaintNumberTextField(), getErrorField("Invalid complaint id.")}));
        } else {
          complaintId = compId;
          send();
        }
      } else if (cmd == sendCommand && disp == complaintForm) {
        String rechId = rechargeIdTxtFld.getString();

  
        if ((rechId == null) || (rechId.length() == 0)) {
          myDisplay.setCurrent(getComplaintForm(new Item[]{getRechargeIdTextField(), getErrorField("Invalid complaint id.")}));
        } else {
          // The recharge ID is kept and the remark box is shown; the complaint is sent only from
          // the remark box's Send.
          rechargeId = rechId;
          myDisplay.setCurrent(getRemarkForm());
        }
      } else if ((cmd == loginCommand) && (disp == authForm)) {
          // Chat mode skips the mobile number checks, because that field was removed from the
          // form.
          boolean gtalkMode = appMode.toLowerCase().equals("gtalk");
          System.out.println("loginCommand::653");
        myMobileNoStr = mobileNo.getString();
        
        if (!gtalkMode) {
          if (myMobileNoStr == null || myMobileNoStr.length() == 0) {
            myDisplay.setCurrent(getAlert("MobileNo field is blank."));
            return;
            } else if (myMobileNoStr != null && myMobileNoStr.length() < 10) {
            myDisplay.setCurrent(getAlert("Invalid MobileNo."));
            return;
          }
              }     
        
        // A PIN is required in every mode; it becomes the in-memory pin used by the "bal" request.
        pin = pinTxtFld.getString();
        if ((pin != null) && (pin.length() != 0)) {
          if (gtalkMode) {
            // In chat mode the e-mail, password and server e-mail must each be non-empty before
            // connecting.
            if (tfUserName != null && tfUserName.getString().length() < 1) {
              myDisplay.setCurrent(getAlert("E-mail Id is blank."));
              return;
            } else if (newPinTxtFld != null && newPinTxtFld.getString().length() < 1) {
              myDisplay.setCurrent(getAlert("Password is blank."));
              return;
            } else if (transactionIdTxtFld != null && transactionIdTxtFld.getString().length() < 1) {
              myDisplay.setCurrent(getAlert("E-mail Id of Server is blank."));
              return;
            }

          }
                    // Set before the "bal" request because sendHTTPRequest reads it as uid.
                    RECHARGE_SERVER_NUMBER = myMobileNoStr;
          System.out.println("MobileNo Str:: " + myMobileNoStr);
          String response = null;

          if (!gtalkMode) {
            String message = "bal";
              System.out.println("message:: " + message);
            try {
              response = sendHTTPRequest(message);
            } catch (Exception e) {
                System.out.println("message:: " + e.getMessage());
                myDisplay.setCurrent(getAlert(e.getMessage()), authForm);
                return;
            }
            if ((response != null) && (!response.equalsIgnoreCase(""))) {
              // Strips tags the same way as in startApp, for example "<b>OK</b> 50" becomes "OK
              // 50".
              while (response.indexOf("<") != -1 && response.indexOf(">", response.indexOf("<")) != -1) {
                int beginTag = response.indexOf("<");
                int endTag = response.indexOf(">", beginTag);
                if (beginTag == 0) {
                  response = response.substring(endTag + 1, response.length());
                } else {
                    response = response.substring(0, beginTag) +response.substring(endTag + 1, response.length());
                }
              }

                Alert alert = new Alert("Info", "Welcome to Recharge App ", null, AlertType.INFO);
                alert.setTimeout(3000);
                openRecStore();
                // writeRecord appends, so these values become record 1 only in empty stores;
                // record 1 is the one that startApp reads on the next launch.
                writeRecord(rsAppMode, appMode);
                writeRecord(rsMobileNumber, myMobileNoStr);
                writeRecord(rsPin, pinTxtFld.getString());
                closeRecordSets();
              System.out.println("Settings are saved successfully.");
              myDisplay.setCurrent(alert, menuList);
              return;
            } else {
              myDisplay.setCurrent(getAlert("Invalid "), authForm);
              return;
            }
          } else {
              
            String id = tfUserName.getString();
            String passwd = newPinTxtFld.getString();

            // Connects with the typed e-mail and password to the host in server on port "5223";
            // failure is reported later through onAuthFailed or onConnFailed.
            this.jxa = new Jxa(id, passwd, "mobile", 10, this.server, "5223", true);
            this.jxa.addListener(this);
            this.jxa.start();
              // The settings are stored right after start() without waiting for the connection
              // result; onAuthFailed deletes them again if the login is refused.
              openRecStore();
              writeRecord(rsAppMode, appMode);
              writeRecord(rsPin, pinTxtFld.getString());
              writeRecord(rsEmail, tfUserName.getString());
              writeRecord(rsPwd, newPinTxtFld.getString());
              writeRecord(rsEmailClient, transactionIdTxtFld.getString());
              closeRecordSets();
              System.out.println("Settings are saved successfully.");
              myDisplay.setCurrent(menuList);
            
            }
        } else {
          myDisplay.setCurrent(getAlert("Pin field is blank."));
        }

      } else if (cmd == saveCommand && disp == smsPinForm) {
        // Stores the PIN for SMS mode, where no login round trip takes place.
        if ((pinTxtFld.getString() != null) && (pinTxtFld.getString().length() != 0)) {
          pin = pinTxtFld.getString();
          openRecStore();
          writeRecord(rsPin, pin);
          closeRecordSets();
          myDisplay.setCurrent(menuList);
        } else {
          myDisplay.setCurrent(getAlert("Invalid pin."));
        }
      } 
       else if (cmd == sendCommand && disp == remarkTxtBox) {
        remark = remarkTxtBox.getString();
        send();
      } 
      else if (cmd == sendCommand && disp == rechargeForm) {
            // Cleared so that an operator code from an earlier request cannot carry over into this
            // one.
            serviceProviderName = "";
          System.out.println("*****" + menuItemIndex);
        // menuItemIndex chooses the operator group to read: 0 Recharge, 1 Special Recharge, 2
        // Datacard, 3 DTH, 4 Post Paid, 5 Electricity Bills, 6 Gas. In each group index 0 is the
        // placeholder and raises an alert.
        if (menuItemIndex == 4) {
          if (ppProvidersComboBox != null && ppProvidersComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              // The selected index picks the parallel code; for example the third post-paid entry,
              // index 2, gives ppCode[2], "PC".
              serviceProviderName = ppCode[ppProvidersComboBox.getSelectedIndex()];


            } else {
              serviceProviderName = ppCode[ppProvidersComboBox.getSelectedIndex()];

            }
          }
        }
        if (menuItemIndex == 1) {
          if (stvProvidersComboBox != null && stvProvidersComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
                  System.out.println("-----------------");
              serviceProviderName = stvCode[stvProvidersComboBox.getSelectedIndex()];
                  System.out.println("this.serviceProviderName"+serviceProviderName);

            } else {

              serviceProviderName = stvCode[stvProvidersComboBox.getSelectedIndex()];

            }
          }
        }
        if (menuItemIndex == 3) {
          if (dthProvidersComboBox != null && dthProvidersComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              // For example, DTH index 3 gives dthCode[3], "DD".
              serviceProviderName = dthCode[dthProvidersComboBox.getSelectedIndex()];
            } else {
              serviceProviderName = dthCode[dthProvidersComboBox.getSelectedIndex()];
            }
          }

        }
        if (menuItemIndex == 5) {
          if (ElectricityBillsComboBox != null && ElectricityBillsComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = electricityCode[ElectricityBillsComboBox.getSelectedIndex()];
            } else {
              serviceProviderName = electricityCode[ElectricityBillsComboBox.getSelectedIndex()];
            }
          }
        }
        if (menuItemIndex == 6) {
          if (gasComboBox != null && gasComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = gasCode[gasComboBox.getSelectedIndex()];
            } else {
              serviceProviderName = gasCode[gasComboBox.getSelectedIndex()];
            }
          }
        }

        if (menuItemIndex == 0) {
          if (mobProvidersComboBox != null && mobProvidersComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = mobileCode[mobProvidersComboBox.getSelectedIndex()];
            } else {
              serviceProviderName = mobileCode[mobProvidersComboBox.getSelectedIndex()];
            }
          }
        }
        
        
        if (menuItemIndex == 2) {
          if (dcProviderComboBox != null && dcProviderComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = dcProviderArrayShortCode[dcProviderComboBox.getSelectedIndex()];
            } else {
              serviceProviderName = dcProviderArrayShortCode[dcProviderComboBox.getSelectedIndex()];
            }
          }
        }

        mobileNoToSendRechage = mobileNo.getString();


                // DTH needs only a non-empty subscriber number, while every other entry needs at
                // least 10 characters.
                if((rchTypeDescription.toUpperCase().indexOf("DTH")>=0) && (mobileNoToSendRechage == null || mobileNoToSendRechage.length() == 0))  {
            myDisplay.setCurrent(getAlert("Invalid subscriber number."));
          }
              else if (rchTypeDescription.toUpperCase().indexOf("DTH")<=-1 && (mobileNoToSendRechage == null || mobileNoToSendRechage.length() == 0 || mobileNoToSendRechage.length() < 10)) {
                    myDisplay.setCurrent(getAlert("Invalid mobile number."));
          }
        else {
                    String amt = amountTxtFld.getString();
                    if (amt == null || amt.length() == 0) {
                        myDisplay.setCurrent(getAlert("Invalid amount."));
          } 
            else {
            // The six-digit numeric field keeps the value within int range, at most 999999.
            amount = Integer.parseInt(amt);
            send();
          }

        }
      }
      
    else if (cmd == sendCommand && disp == insuranceForm) {
                
              
              // Insurance is menu position 7 and LIC position 8; each rejects the placeholder at
              // combo index 0.
              if (menuItemIndex == 7) {
                  if (insuranceComboBox != null && insuranceComboBox.getSelectedIndex() == 0) {
                      myDisplay.setCurrent(getAlert("Please select operator."));
                      return;
                  } 
                  else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = insuranceCode[insuranceComboBox.getSelectedIndex()];


            } else {
              serviceProviderName = insuranceCode[insuranceComboBox.getSelectedIndex()];

            }
          }
        }
        if (menuItemIndex == 8) {
          if (licComboBox != null && licComboBox.getSelectedIndex() == 0) {
            myDisplay.setCurrent(getAlert("Please select operator."));
            return;
          } else {
            if (appMode.toLowerCase().equals("gprs")) {
              serviceProviderName = licCode[licComboBox.getSelectedIndex()];

            } else {
              serviceProviderName = licCode[licComboBox.getSelectedIndex()];

            }
          }
        }
              
        mobileNoToSendRechage = mobileNo.getString();
        // The birth date is taken exactly as typed; there is no format check.
        birthday = birthdate.getString();
        // Unlike the recharge handler, the insurance handler does not check the number; only the
        // amount must be non-empty.
        String amt = amountTxtFld.getString();
        if (amt == null || amt.length() == 0) {
                    myDisplay.setCurrent(getAlert("Invalid amount."));
        } 
        else {
        amount = Integer.parseInt(amt);
                    send();
      }
                    
      }
          else if(cmd==sendCommand&&disp==paymentForm){

              mobileNoToSendRechage = mobileNo.getString();
        // The retailer ID and the amount must both be non-empty before the transfer is sent.
        if ((mobileNoToSendRechage == null) || (mobileNoToSendRechage.length() == 0)) {
            myDisplay.setCurrent(getAlert("Invalid mobile number."));
          } else {
            String amt = amountTxtFld.getString();
            if ((amt == null) || (amt.length() == 0)) {
                myDisplay.setCurrent(getAlert("Invalid amount."));
            } else {
                amount = Integer.parseInt(amt);
                send();
              }

            }

          }
          else if (cmd == saveCommand && disp == serverNoForm) {
        // Loads the stores and closes them again, because a store must be closed before it can be
        // deleted below.
        openRecStore();
        readRMSValues();
            closeRecordSets();

            String server_No = serverNo.getString();
            Alert alert;
            if (appMode.toLowerCase().equals("gtalk")) {
                // Deleting and recreating the store makes the new value record 1, the only record
                // readRMSValues reads; openRecStore earlier in this handler created the store, so
                // the delete finds it.
                RecordStore.deleteRecordStore("email_client");
                openRecStore();
                writeRecord(rsEmailClient, server_No);
                closeRecordSets();
                alert = new Alert("Info", "Server E-mail ID Saved.", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
            } else {
                RecordStore.deleteRecordStore(SERVER_NO);
                openRecStore();
                writeRecord(rsServerNo, server_No);
                closeRecordSets();
                alert = new Alert("Info", "Server Number Saved.", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
            }
        myDisplay.setCurrent(alert, menuList);

        } else if (cmd == sendCommand && disp == transactionIdForm) {
      transactionId = transactionIdTxtFld.getString();

  
      // An empty value rebuilds the form with an error item in place of an alert.
      if ((transactionId == null) || (transactionId.equals("")) || transactionId.length() == 0) {
            myDisplay.setCurrent(getTransactionIdForm(new Item[]{getTransactonIdTextField(), getErrorField("Invalid transaction id.")}));
      } else {
              send();
        }
        }

    } catch (Exception e) {
        // Any exception from a handler is only logged, and the current screen stays.
        System.err.println("error:cmd:" + e.getMessage());
        e.printStackTrace();
    }
  }

  /**
   * Builds the request with getMessage, sends it by HTTP, SMS or chat according to appMode, and
   * chooses the reply screen from menuItemIndex and the delimiters in the reply.
   */
  void send() {
    getMessage();
      if (null != messageContent) {
      try {
            System.out.println("Message Content :: " + messageContent);
            String response = null;
            if ((null != appMode) && (appMode.toLowerCase().equals("gprs"))) {
          response = sendHTTPRequest(messageContent);
        } 
                else if ((null != appMode) && (appMode.toLowerCase().equals("sms"))) {
                    response = sendSMSRequest(messageContent);
                } 
                else {
                    // Chat mode reloads the stored server e-mail, which is the address the request
                    // is sent to.
                    openRecStore();
                    readRMSValues();
                    closeRecordSets();
                    // No reply is awaited, so response stays null and the final branch returns to
                    // the menu; the answer arrives later through onMessageEvent.
                    jxa.sendMessage(RMS_EMAIL_CLIENT, messageContent);
                }
            System.out.println("\n\n:response:" + response);
            // In GPRS mode, replies to LIC (8) and Last Transaction (11) that contain "||" are
            // shown as a transaction list.
            if ((menuItemIndex == 8 || menuItemIndex == 11) && (null != appMode) && (appMode.toLowerCase().equals("gprs"))) {
          if (null != response && response.indexOf("||") >= 0) {
            // For example, "X,123,RA,50||Y,456,RB,20" splits into "X,123,RA,50||" and
            // "Y,456,RB,20".
            String[] trnxArr = split(response, "||");
            for (int i = 0; i < trnxArr.length; i++) {
                System.out.println("trnxArr[i]:" + trnxArr[i]);
                // split leaves "||" at the end of each piece, so it is removed here and commas
                // become '*', which createTransactionInfoForm splits on.
                trnxArr[i] = replaceAll(trnxArr[i], "||", "");
                trnxArr[i] = replaceAll(trnxArr[i], ",", "*");
              }
            createTransactionInfoForm(trnxArr);
            myDisplay.setCurrent(transactionInfoForm);
            return;
          } 
          else if ((response != null) && (!response.equals(""))) {
            Alert alert = new Alert("Info", response, null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);

            myDisplay.setCurrent(alert, menuList);
          } 
                    else {

            myDisplay.setCurrent(menuList);
          }
            } 
       else if ((menuItemIndex == 12 || menuItemIndex == 13) && (null != appMode) && (appMode.toLowerCase().equals("gprs"))) {
          System.out.println("Credit/Debit Info...");

          if (null != response && response.indexOf("</br>") >= 0) {
            String[] trnxArr = split(response, "</br>");
            // The last piece has no delimiter to remove, and createCreditDebitInfoForm skips it as
            // well.
            for (int i = 0; i < trnxArr.length - 1; i++) {
                System.out.println("trnxArr[i]:" + trnxArr[i]);
                trnxArr[i] = replaceAll(trnxArr[i], "</br>", "");
              }
            createCreditDebitInfoForm(trnxArr);
            myDisplay.setCurrent(creditDebitInfoForm);
            return;
          } 
                    else if ((response != null) && (!response.equals(""))) {
            Alert alert = new Alert("Info", response, null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            myDisplay.setCurrent(alert, menuList);
          } 
                else {
            myDisplay.setCurrent(menuList);
          }
            }

        else {
          // Every other reply, including the fixed SMS text " Request sent.", is stripped of tags
          // and shown in an alert that stays until dismissed.
          if ((response != null) && (!response.equals(""))) {
            while (response.indexOf("<") != -1 && response.indexOf(">", response.indexOf("<")) != -1) {
              int beginTag = response.indexOf("<");
              int endTag = response.indexOf(">", beginTag);
              if (beginTag == 0) {
                response = response.substring(endTag + 1, response.length());
              } else {
                  response = response.substring(0, beginTag) +response.substring(endTag + 1, response.length());
              }
            }

              Alert alert = new Alert("Info", response, null, AlertType.INFO);
              alert.setTimeout(Alert.FOREVER);
              myDisplay.setCurrent(alert, menuList);
            return;
          } 
                else {
              myDisplay.setCurrent(menuList);

          }
        }
      } 
        catch (Exception e) {
          // Exceptions from sendHTTPRequest or Jxa end here and show "Connection Error." over the
          // menu.
          myDisplay.setCurrent(getAlert("Connection Error."), menuList);
        e.printStackTrace();
      }
    }
  }

  /**
   * Cuts strSource at each strDlmter and keeps the delimiter at the end of every piece but the
   * last; for example split("a||b", "||") gives "a||" and "b". Input without the delimiter gives a
   * one-element array holding the whole string.
   */
  String[] split(String strSource, String strDlmter) {
    // At most 900 pieces are collected in this scratch array, and the result is then sized to the
    // number found.
    String strTempArray[] = new String[900];
    String strOutput[] = new String[50];
    int arrayIndex = 0, i = 0;
    String strTemp = "";
    try {
      strTemp = strSource;
      do {
        i = strTemp.indexOf(strDlmter);
        // With no delimiter left, the remainder becomes the last piece and the loop ends.
        if (i < 0) {
          strTempArray[arrayIndex] = strTemp;
          break;
        }
        strTempArray[arrayIndex] = strTemp.substring(0, i + strDlmter.length());
        strTemp = strTemp.substring(i + strDlmter.length(), strTemp.length());
      } while (++arrayIndex != 900);
      strOutput = new String[arrayIndex + 1];
      for (i = 0; i <= arrayIndex; i++) {
        strOutput[i] = strTempArray[i];
      }
      return strOutput;
    } catch (Exception e) {
          System.out.println("ERROR::split::" + e.getMessage());
      e.printStackTrace();
    }
    return strOutput;
  }

  String sendHTTPRequest(String messageContent) throws Exception {
      System.out.println("Message Content::876" + messageContent);
    // Only spaces are encoded before the message goes into the query string; see URLEncoder.
    messageContent = URLEncoder(messageContent.trim());
    String url = RECHARGE_REQUEST_URL;
    String parameter = RECHARGE_REQUEST_URL_PARAMETERS;
    // With uid 1234567890, PIN p and message "CB", the parameters read
    // "uid=1234567890&pin=p&msg=CB".
    parameter = replaceAll(parameter, "<message>", messageContent);
    parameter = replaceAll(parameter, "<mobile_number>", RECHARGE_SERVER_NUMBER);
    parameter = replaceAll(parameter, "<PIN>", pin);
      System.out.println("PARAMETER :: 882" + parameter);
      HttpConnection conn = null;
    int ch;

    String response = "";
    try {
        // The request URL is the base URL followed directly by the filled parameter template.
        conn = (HttpConnection) Connector.open(url + parameter);
        conn.setRequestMethod(HttpConnection.GET);
      conn.setRequestProperty("Content-Type", "//text plain");

        System.out.println("GET:" + url + parameter);
        System.out.println("conn response Code" + conn.getResponseCode());
        // Only status 200 yields a body. Any other status throws "Connection error-1.", which the
        // generic catch below turns into "Connection error-3." for the caller.
        if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
        InputStream in = conn.openInputStream();
        StringBuffer sb = new StringBuffer();
        // Each byte becomes one char, so the body is read as single-byte characters.
        while ((ch = in.read()) != -1) {
          sb.append((char) ch);
        }
        in.close();
        response = sb.toString();
      } else {
        throw new Exception("Connection error-1.");
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      // Network failures reach the caller as "Connection error-2."; send() shows its own
      // "Connection Error." alert instead, while the login paths show this text.
      throw new Exception("Connection error-2.");
    } 
        catch (Exception e) {
      e.printStackTrace();
      throw new Exception("Connection error-3.");

    } finally {
      try {
        // The connection is closed on every path, and a failing close replaces any result with
        // "Connection error-4.".
        if (conn != null) conn.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw new Exception("Connection error-4.");
      }
    }

    return response;

  }

  /**
   * Sends the request as one text message and returns a fixed status text; failures are caught
   * here and reported as " Request not sent.", so this method does not throw.
   */
  String sendSMSRequest(String messageContent) throws Exception {
      String response = null;

    try {
      messageContent = messageContent.trim();

        // Every SMS request gets the "RR " prefix, so "CB" is sent as "RR CB".
        messageContent = "RR " + messageContent;

      MessageConnection connection = null;
      openRecStore();
      readRMSValues();
      closeRecordSets();
        String url = "sms://";
      // A stored server number takes precedence, and LONG_CODE is used only when none is saved.
      if ((null != RMS_SERVER_NO) && (!RMS_SERVER_NO.equals(""))) {
            System.out.println("sendSMSRequest :: Saved Server Found");
          url += (RMS_SERVER_NO);
        } else {
            System.out.println("sendSMSRequest :: Saved Server Not found");
            url += (LONG_CODE);
      }

        System.out.println("url is::" + url);
        System.out.println("sms  is::" + messageContent);
        connection = (MessageConnection) Connector.open(url);
        System.out.println("after conn...");
        TextMessage tmsg = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
        System.out.println("after text message");
        tmsg.setPayloadText(messageContent);
        System.out.println("message content");
        connection.send(tmsg);
        connection.close();
        System.out.println("sms sent...");
        response = " Request sent.";

    } catch (Exception ee) {
        System.out.println("ERROR: sender00:" + ee.getMessage());
      ee.printStackTrace();
        response = " Request not sent.";
    }
    return response;
  }

  /**
   * Escapes only spaces, as %20, and copies every other character unchanged, so "ST R55A200"
   * becomes "ST%20R55A200". Null gives null.
   */
  public static String URLEncoder(String str) {
    int ix = 0;
    char tmpChar;
    StringBuffer resultStr;

    if (str == null) {
      return null;
    }
    resultStr = new StringBuffer(str.length());
    for (ix = 0; ix < str.length(); ix++) {
      tmpChar = str.charAt(ix);
      switch (tmpChar) {
        case ' ':
            resultStr.append("%20");
          break;
        default:
          resultStr.append(tmpChar);

          break;
      }
    }
    return resultStr.toString();
  }

  /**
   * Replaces every non-overlapping occurrence, scanning from left to right. For example,
   * replaceAll("a||b||", "||", "") finds matches at 1 and 4 and returns "ab". Input without a
   * match is returned as the same object.
   */
  public static String replaceAll(String original, String searchString,
          String replacement) {
    int next = original.indexOf(searchString);
    // nothing to replace
    if (next == -1) {
      return original;
    }
    // The text before the first match is copied, then its replacement.
    StringBuffer buffer = new StringBuffer(original.substring(0, next));
    buffer.append(replacement);

    int current = next + searchString.length();
    int stop = original.length();

    // copy the text between the remaining matches, replacing each match
    while (current < stop && (next = original.indexOf(searchString, current)) != -1) {
      buffer.append(original.substring(current, next));
      buffer.append(replacement);
      current = next + searchString.length();
    }

    // add anything left after the last match
    if (current < stop) {
      buffer.append(original.substring(current));
    }

    return buffer.toString();
  }

  /**
   * Splits at any single character found in delimiter and drops empty tokens, so Split("a,,b;c",
   * ",;") gives "a", "b" and "c". The delimiters themselves are never kept, unlike split.
   */
  public static String[] Split(String splitStr, String delimiter) {
    StringBuffer token = new StringBuffer();
    Vector tokens = new Vector();
      // split
      char[] chars = splitStr.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (delimiter.indexOf(chars[i]) != -1) {
        if (token.length() > 0) {
            tokens.addElement(token.toString());
            token.setLength(0);
            }
      } else {
        token.append(chars[i]);
      }
    }
    if (token.length() > 0) {
      tokens.addElement(token.toString());
        }
      // convert to array
      String[] splitArray = new String[tokens.size()];
    for (int i = 0; i < splitArray.length; i++) {
      splitArray[i] = (String) tokens.elementAt(i);
    }
      return (splitArray);
  }



  /**
   * Opens all seven stores and creates any that are missing; each call must be matched by one
   * closeRecordSets. A failure is only logged, and the fields after it keep their previous
   * instances.
   */
  public void openRecStore() {
    try {
      rsPin = RecordStore.openRecordStore(PIN, true);
      rsAppMode = RecordStore.openRecordStore(APP_MODE, true);
      rsMobileNumber = RecordStore.openRecordStore(MOBILE_NUMBER, true);
      rsServerNo = RecordStore.openRecordStore(SERVER_NO, true);

      rsEmail = RecordStore.openRecordStore("email", true);
      rsPwd = RecordStore.openRecordStore("pwd", true);
      rsEmailClient = RecordStore.openRecordStore("email_client", true);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads record 1 of each store into its field, and stores without records leave the field
   * unchanged. The first failure stops the remaining reads.
   */
  public void readRMSValues() {
    try {
      if (rsAppMode.getNumRecords() > 0) {
        // getRecordSize sizes the buffer exactly, and the length returned bounds the String. Bytes
        // are decoded with the platform default encoding, matching getBytes in writeRecord.
        byte[] recAppMode = new byte[rsAppMode.getRecordSize(1)];
        int len = rsAppMode.getRecord(1, recAppMode, 0);
        appMode = new String(recAppMode, 0, len);
          System.out.println("readRMSValues ::  App Mode :: No of Recs :: " + rsAppMode.getNumRecords());
          System.out.println("readRMSValues :: App Mode :: " + appMode);
      }
      if (rsPin.getNumRecords() > 0) {
        byte[] recPin = new byte[rsPin.getRecordSize(1)];
        int len = rsPin.getRecord(1, recPin, 0);
        RMS_PIN = new String(recPin, 0, len);
          System.out.println("readRMSValues ::  Pin :: No of Recs :: " + rsPin.getNumRecords());
          System.out.println("readRMSValues :: Pin :: ****");
      }

      if (rsMobileNumber.getNumRecords() > 0) {
        byte[] recKeyWord = new byte[rsMobileNumber.getRecordSize(1)];

        int len = rsMobileNumber.getRecord(1, recKeyWord, 0);
        RMS_MOBILENO = new String(recKeyWord, 0, len);
          System.out.println("readRMSValues :: Mobile No :: No of Recs :: " + rsMobileNumber.getNumRecords());
          System.out.println("readRMSValues :: Mobile No :: " + RMS_MOBILENO);
      }
      if (rsServerNo.getNumRecords() > 0) {
        byte[] recKeyWord = new byte[rsServerNo.getRecordSize(1)];

        int len = rsServerNo.getRecord(1, recKeyWord, 0);
        RMS_SERVER_NO = new String(recKeyWord, 0, len);
          System.out.println("readRMSValues :: Server No :: No of Recs :: " + rsServerNo.getNumRecords());
          System.out.println("readRMSValues :: Server No :: " + RMS_SERVER_NO);
      }
        if (rsEmail.getNumRecords() > 0) {
        byte[] recKeyWord = new byte[rsEmail.getRecordSize(1)];

        int len = rsEmail.getRecord(1, recKeyWord, 0);
        RMS_EMAIL = new String(recKeyWord, 0, len);
          System.out.println("readRMSValues :: Email ID :: No of Recs :: " + rsEmail.getNumRecords());
          System.out.println("readRMSValues :: Email ID :: " + RMS_EMAIL);
        }
        if (rsPwd.getNumRecords() > 0) {
        byte[] recKeyWord = new byte[rsPwd.getRecordSize(1)];

        int len = rsPwd.getRecord(1, recKeyWord, 0);
        RMS_PWD = new String(recKeyWord, 0, len);
          System.out.println("readRMSValues :: Password :: No of Recs :: " + rsPwd.getNumRecords());
          System.out.println("readRMSValues :: Password :: *********");
        }
        if (rsEmailClient.getNumRecords() > 0) {
        byte[] recKeyWord = new byte[rsEmailClient.getRecordSize(1)];

        int len = rsEmailClient.getRecord(1, recKeyWord, 0);
        RMS_EMAIL_CLIENT = new String(recKeyWord, 0, len);
          System.out.println("readRMSValues :: Email ID of Server :: No of Recs :: " + rsEmailClient.getNumRecords());
          System.out.println("readRMSValues :: Email ID of Server :: " + RMS_EMAIL_CLIENT);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Appends a new record, which in an empty store becomes record 1, the record readRMSValues
   * reads. The store must be open; failures are only logged.
   */
  public void writeRecord(RecordStore rstr, String str) {
    byte[] recData = str.getBytes();
    try {
        System.out.println("writeRecord :: RMS VALUE :: *********");

      rstr.addRecord(recData, 0, recData.length);
        System.out.println("writeRecord :: RMS VALUE SAVED");
    } catch (RecordStoreNotOpenException e) {
      e.printStackTrace();
    } catch (RecordStoreFullException e) {
      e.printStackTrace();
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Overwrites record 1. If that record does not exist, setRecord throws InvalidRecordIDException,
   * a RecordStoreException, which is only logged.
   */
  public void updateRecord(RecordStore rstr, String str) {
    byte[] recData = str.getBytes();
    try {
      rstr.setRecord(1, recData, 0, recData.length);
    } catch (RecordStoreNotOpenException e) {
      e.printStackTrace();
    } catch (RecordStoreFullException e) {
      e.printStackTrace();
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Close The RMS.
   */
  public void closeRecordSets() {
      // Each close pairs with one open from openRecStore; MIDP keeps a store open until every open
      // on it has been closed. An exception from one close skips the closes after it.
      System.out.println("Close All RMS.");
    try {

      rsMobileNumber.closeRecordStore();
      rsPin.closeRecordStore();
      rsAppMode.closeRecordStore();
      rsServerNo.closeRecordStore();

      rsEmail.closeRecordStore();
        rsPwd.closeRecordStore();
        rsEmailClient.closeRecordStore();

    } catch (RecordStoreNotOpenException ex) {
      ex.printStackTrace();
    } catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * listRecordStores returns null when the suite has no stores. A store must be closed to be
   * deleted, and the first missing or failing store stops the deletes after it.
   */
  public void deleteRecordStore() {
    if (RecordStore.listRecordStores() != null) {
      try {

        RecordStore.deleteRecordStore(PIN);
        RecordStore.deleteRecordStore(APP_MODE);
        RecordStore.deleteRecordStore(MOBILE_NUMBER);
        RecordStore.deleteRecordStore(SERVER_NO);
        RecordStore.deleteRecordStore("email");
        RecordStore.deleteRecordStore("pwd");
        RecordStore.deleteRecordStore("email_client");

      } catch (RecordStoreNotFoundException e) {
        e.printStackTrace();
      } catch (RecordStoreException e) {
        e.printStackTrace();
      }
    }
    }

    /*
     *  start gTalk Parts
     *  */

    public void onConnFailed(String msg) {
        // Called by Jxa when the connection fails; the alert shows over the current screen and
        // returns to it after 5000 ms.
        System.out.println("Connection Failed....");
        myDisplay.setCurrent(getAlert("Connection cannot be Established...!!!"));
    }

    public void onAuthFailed(String message) {
        System.out.println("Authentication Failed....");
        // Clears every stored setting, not only the chat ones, so the next start asks for the mode
        // again.
        deleteRecordStore();
        myDisplay.setCurrent(getAlert("Email ID or Password Incorrect...!!!"), authForm);


    }

    /**
     * The contact, subscription, status and auth callbacks are accepted and ignored; only messages
     * and failures change the screen.
     */
    public void onContactOverEvent() {
    }

    public void onContactEvent(String jid, String name, String group, String subscription) {
    }

    public void onMessageEvent(String from, String body) {
        // The message is stored first and then shown in an alert over the current screen until
        // dismissed.
        this.roster.addMessage(from, body);
        this.msg_alert = new Alert("from " + from, body, null, AlertType.INFO);
        this.msg_alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(this).setCurrent(msg_alert);
        System.out.println("*debug* message, " + from + ":" + body);
        System.out.println("*debug* " + this.roster.get_allMessages());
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
