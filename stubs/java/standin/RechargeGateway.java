/*
 * Stand-in for the recharge service's HTTP gateway (a payment server that commands the
 * operators' systems, which cannot be had here). It answers GET .../request.php?uid=&pin=&msg=
 * the way the MIDlet reads the replies, from the accounts it is given at its start:
 *
 *   java -cp target/classes standin.RechargeGateway <port> <uid>:<pin>:<balance> ...
 *
 * Nothing is sent to any operator: recharges and bills are checked against the balance,
 * taken off it and kept in memory. Each request is logged on standard output.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargeGateway {

  static class Account {
    final String uid;
    String pin;
    String name;
    long balance;
    final List<String[]> transactions = new ArrayList<>();

    Account(String uid, String pin, long balance, String name) {
      this.uid = uid;
      this.pin = pin;
      this.balance = balance;
      this.name = name;
    }
  }

  private static final Pattern RECHARGE = Pattern.compile("([A-Z0-9]{2})(\\d{10})A(\\d+)");
  private static final Pattern BILL = Pattern.compile("([A-Z]{2,3}) (\\S+)( \\S+)? (\\d+) (\\S+)");
  private static final Pattern TRANSFER = Pattern.compile("ST ?(\\S+)A(\\d+)");

  private final Map<String, Account> accounts = new HashMap<>();
  private final List<String> complaints = new ArrayList<>();
  private final Random random = new Random();
  private int nextId = 1001;
  private HttpServer server;

  public RechargeGateway(String... accountSpecs) {
    for (String spec : accountSpecs) {
      String[] parts = spec.split(":");
      accounts.put(parts[0], new Account(parts[0], parts[1], Long.parseLong(parts[2]), parts[0]));
    }
  }

  public int start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
      }
    }
    String reply = exchange.getRequestURI().getPath().endsWith("request.php")
        ? answer(query.get("uid"), query.get("pin"), query.get("msg")) : "";
    System.out.println("gateway :: uid=" + query.get("uid") + " msg=" + query.get("msg") + " -> " + reply);
    byte[] body = reply.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
    exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The reply to one request: empty for an unknown uid or a wrong pin. */
  synchronized String answer(String uid, String pin, String msg) {
    Account account = uid == null ? null : accounts.get(uid);
    if (account == null || !account.pin.equals(pin) || msg == null) {
      return "";
    }
    msg = msg.trim();
    String[] words = msg.split(" ");
    Matcher m;
    if (msg.equalsIgnoreCase("bal") || msg.equals("CB")) {
      return "Balance of " + account.uid + ": Rs." + account.balance;
    } else if (msg.equals("LS")) {
      StringBuilder sb = new StringBuilder();
      for (String[] t : account.transactions) {
        sb.append(record(t)).append("||");
      }
      return sb.length() == 0 ? "No transactions." : sb.toString();
    } else if (msg.startsWith("SR")) {
      Account other = accounts.get(msg.substring(2));
      return other == null ? "No account for " + msg.substring(2) + "."
          : "Account " + other.uid + " (" + other.name + "): Rs." + other.balance + ", " + other.transactions.size() + " transactions.";
    } else if (msg.startsWith("CK")) {
      StringBuilder sb = new StringBuilder();
      for (String[] t : account.transactions) {
        if (t[2].equals(msg.substring(2))) {
          sb.append(t[4]).append(',').append(t[5]).append(",Recharge,").append(account.name).append(',').append(t[3])
              .append(',').append(t[6]).append(",").append(t[1]).append(" Id ").append(t[0]).append("</br>");
        }
      }
      return sb.length() == 0 ? "No recharge to " + msg.substring(2) + "." : sb.toString();
    } else if (words[0].equals("TR") && words.length >= 2) {
      for (String[] t : account.transactions) {
        if (t[0].equals(words[1])) {
          complaints.add(msg);
          return "Complaint " + complaints.size() + " registered for recharge " + words[1] + ": "
              + msg.substring(Math.min(msg.length(), 4 + words[1].length())).trim();
        }
      }
      return "No recharge with id " + (words.length > 1 ? words[1] : "") + ".";
    } else if (words[0].equals("chgpin") && words.length == 2) {
      account.pin = words[1];
      return "Pin changed.";
    } else if (words[0].equals("reg") && words.length >= 5) {
      int n = words.length;
      String name = String.join(" ", Arrays.copyOfRange(words, 1, n - 3));
      if (accounts.containsKey(words[n - 3])) {
        return "Mobile " + words[n - 3] + " is already registered.";
      }
      String newPin = String.valueOf(1000 + random.nextInt(9000));
      accounts.put(words[n - 3], new Account(words[n - 3], newPin, 0, name));
      return "User " + name + " created: mobile " + words[n - 3] + ", e-mail " + words[n - 2] + ", city " + words[n - 1]
          + ", pin " + newPin + ".";
    } else if ((m = TRANSFER.matcher(msg)).matches()) {
      return transfer(account, m.group(1), Long.parseLong(m.group(2)));
    } else if ((m = RECHARGE.matcher(msg)).matches()) {
      return pay(account, m.group(1), m.group(2), Long.parseLong(m.group(3)), "Recharge");
    } else if ((m = BILL.matcher(msg)).matches()) {
      if (!m.group(5).equals(account.pin)) {
        return "Invalid pin.";
      }
      String reply = pay(account, m.group(1), m.group(2), Long.parseLong(m.group(4)), "Bill");
      if (m.group(1).equals("LIC") && !reply.startsWith("Insufficient")) {
        return record(account.transactions.get(account.transactions.size() - 1)) + "||";
      }
      return reply;
    }
    return "Invalid request: " + msg;
  }

  private String pay(Account account, String code, String number, long amount, String kind) {
    if (amount <= 0 || amount > account.balance) {
      return "Insufficient balance: Rs." + account.balance + ".";
    }
    account.balance -= amount;
    String id = String.valueOf(nextId++);
    account.transactions.add(new String[] {id, "SUCCESS", number, code, String.valueOf(amount),
        String.valueOf(account.balance), now()});
    return kind + " of Rs." + amount + " to " + number + " (" + code + ") successful. Id " + id
        + ". Balance: Rs." + account.balance;
  }

  private static String now() {
    return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
  }

  private static String record(String[] t) {
    return t[1] + "," + t[2] + "," + t[3] + "," + t[4];
  }

  private String transfer(Account account, String retailerId, long amount) {
    Account retailer = accounts.get(retailerId);
    if (retailer == null) {
      return "No retailer " + retailerId + ".";
    }
    if (amount <= 0 || amount > account.balance) {
      return "Insufficient balance: Rs." + account.balance + ".";
    }
    account.balance -= amount;
    retailer.balance += amount;
    return amount + "," + account.balance + ",Debit," + account.name + ",Transfer,"
        + now() + ",To " + retailer.uid + "</br>";
  }

  public static void main(String[] args) throws IOException {
    if (args.length < 2) {
      System.err.println("usage: RechargeGateway <port> <uid>:<pin>:<balance> ...");
      System.exit(2);
    }
    String[] specs = new String[args.length - 1];
    System.arraycopy(args, 1, specs, 0, specs.length);
    int port = new RechargeGateway(specs).start(Integer.parseInt(args[0]));
    System.out.println("Recharge gateway stand-in on http://127.0.0.1:" + port + "/gprs/request.php");
  }
}
