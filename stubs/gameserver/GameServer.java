/*
 * STAND-IN: a plain stand-in for the game's backend, not the real server. A small in-memory HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver), started by the app's start program and by the
 * tests. It answers every /onlinegamesnew40/<endpoint>/ the app posts to (form fields, the
 * logged-in user's id as user_id) with JSON computed from the posted values and its own state.
 * Game content (games, rates, results, numbers, pay types, texts) is built in code. OTPs and
 * passwords "sent by SMS" are printed to System.out. Images are generated PNGs under /img/, video
 * links a generated tone under /video/, and the slide and popup links a page at /offer.
 * Nothing is stored on disk.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Holds all game state in memory behind the instance lock and serves it as JSON. api() merges form
 * fields from the request body and query, lets settle() pay bids whose results are out, then
 * dispatch() routes on the path's endpoint name. Ids for users, bids, statements, accounts and
 * orders share one counter. Each game's daily result is derived from a seed unless a test declares
 * it.
 */
public class GameServer {

    static final double SIGNUP_BONUS = 1000, REFER_COMMISSION = 0.05, WITHDRAW_LIMIT = 10000;
    static final double WIN_MIN = 100, INSTANT_MIN = 100, INSTANT_MAX = 5000, INSTANT_KEEP = 10, COMMISSION_MIN = 50;
    static final int PAGE_BIDS = 10, PAGE_RESULTS = 20, RESULT_DAYS = 60, WALLET_MINUTES = 5, WITHDRAW_HOURS = 24;
    static final String CONTACT_NO = "9999900000";
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, String> STATEMENT_REASONS = Map.of("1", "Add money request", "2", "Added to wallet",
            "4", "Commission withdrawal", "7", "Bid from wallet", "10", "Win withdrawal", "15", "Bid from win");

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Game> games = new ArrayList<>();
    private final List<Bid> bids = new ArrayList<>();
    private final Map<String, String[]> results = new HashMap<>();
    private final Map<String, Upi> upiRequests = new HashMap<>();
    private final Set<String> usedOrders = new HashSet<>();
    private final List<PayType> payIn = new ArrayList<>(), payOut = new ArrayList<>();
    private final List<String[]> panels = new ArrayList<>();
    private int seq = 1000;
    private String voiceUrl = "";
    /** Stamps the bids, statements and commissions that it records; a test may fix it. */
    public volatile Clock clock = Clock.systemDefaultZone();

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    private GameServer(int port) throws IOException {
        games.add(new Game("1", "Morning Star", "00:00:00", "23:59:59", "23:59:59", "1,2,3,4,5,6,7", 9, 90, 140, 280));
        games.add(new Game("2", "Day Gold", "00:00:00", "23:59:59", "23:59:59", "1,2,3,4", 9.5, 95, 150, 300));
        games.add(new Game("3", "Night Silver", "00:00:00", "23:59:59", "23:59:59", "5,6,7", 9, 90, 140, 280));
        // Bids are open only from 00:00:00 to 00:00:01 and the draw is at 00:00:02, so for nearly
        // the whole day this game refuses bids with -1 and its result is already out.
        games.add(new Game("4", "Early Bird", "00:00:00", "00:00:01", "00:00:02", "1,2,3,4,5,6,7", 9, 90, 140, 280));
        payIn.add(new PayType("3", "PhonePe Number", "Pay to the copied number, then enter your wallet number", "0", "9999900001", 100, 10000));
        payIn.add(new PayType("18", "PayG", "Cards, net banking and UPI", "0", "", 100, 10000));
        payIn.add(new PayType("23", "EvviZa", "Cards, net banking and UPI", "0", "", 100, 10000));
        payIn.add(new PayType("16", "Google Pay", "Instant top-up by UPI app", "0", "", 10, 10000));
        payIn.add(new PayType("20", "UPI Apps", "Added after verification", "1", "", 10, 10000));
        payIn.add(new PayType("21", "QR Code", "Scan, pay, then report the UTR number", "2", "", 10, 10000));
        payOut.add(new PayType("6", "Paytm", "To your saved Paytm wallet", "1", "", 100, 0));
        payOut.add(new PayType("9", "Bank", "To your saved bank account", "0", "", 200, 0));
        payOut.add(new PayType("7", "PhonePe", "To the wallet id you enter", "", "", 100, 0));
        // Panel numbers: three digits in non-decreasing order with 0 counted as 10 (e.g. 120, 190, 000).
        for (int a = 1; a <= 10; a++)
            for (int b = a; b <= 10; b++)
                for (int c = b; c <= 10; c++) {
                    // a runs 1..10 and %10 turns 10 into 0, giving 220 panels; e.g. a=1, b=2, c=10
                    // gives "120", type SP and group (1+2+10)%10=3.
                    String n = "" + a % 10 + b % 10 + c % 10;
                    panels.add(new String[]{n, type(n), "" + (a + b + c) % 10});
                }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/onlinegamesnew40/", this::api);
        http.createContext("/img/", this::image);
        http.createContext("/video/", this::video);
        http.createContext("/offer", ex -> send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>Today's offer</h1><p>A page of the stand-in game server.</p></body></html>".getBytes(UTF_8)));
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- accessors for tests ----

    /** The last OTP sent to mobile, "" when none is pending. */
    public synchronized String otp(String mobile) {
        User u = byMobile(mobile);
        return u == null ? "" : u.otp;
    }

    /** Adds a verified user (with the signup bonus) as if registered through the app; returns the id. */
    public synchronized String addUser(String name, String mobile, String password) {
        User u = newUser(name, mobile, password, "", "");
        verify(u);
        return u.id;
    }

    /** kind is "wallet", "win" or "commission". */
    public synchronized double balance(String mobile, String kind) {
        User u = byMobile(mobile);
        return u == null ? 0 : kind.equals("wallet") ? u.wallet : kind.equals("win") ? u.win : u.commission;
    }

    /** The admin's manual credit of a balance ("wallet", "win" or "commission"), with a statement. */
    public synchronized void credit(String mobile, String kind, double amount) {
        User u = byMobile(mobile);
        if (kind.equals("wallet")) u.wallet += amount;
        else if (kind.equals("win")) u.win += amount;
        else u.commission += amount;
        statement(u, amount, "Credited by admin (" + kind + ")", "Credit", "Success", "", "", false);
    }

    /** Declares today's result of a game now (instead of at its draw time) and pays the wins. */
    public synchronized void declareResult(String gameId, String teenpatti, String doubleNum, String dhai, String haru) {
        results.put(gameId + "|" + LocalDate.now(), new String[]{teenpatti, doubleNum, dhai, haru});
        settle();
    }

    /** Relative voice clip path (e.g. "uploads/voice/clip.mp3") the screens are given; "" by default. */
    public synchronized void setVoiceUrl(String url) {
        voiceUrl = url;
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) p.putAll(form(ex.getRequestURI().getRawQuery()));
        String endpoint = ex.getRequestURI().getPath().substring("/onlinegamesnew40/".length()).replace("/", "");
        JSONObject answer;
        int code = 200;
        try {
            synchronized (this) {
                // Settling before every request under the lock pays bids as soon as any call
                // follows their draw time.
                settle();
                answer = dispatch(endpoint, p, users.get(p.get("user_id")));
            }
            if (answer == null) code = 404;
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
            code = 500;
        }
        // An unknown endpoint (null answer) gives 404, and a thrown exception such as malformed
        // jsonBidding gives 500, both with the body {"result":"0"}.
        send(ex, code, "application/json; charset=utf-8", (answer == null ? "{\"result\":\"0\"}" : answer.toString()).getBytes(UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length()).replace(".png", "");
        byte[] png;
        try {
            if (name.startsWith("qr_")) png = Images.qr(upiLink(name.substring(3)), 300);
            else if (name.startsWith("popup")) png = Images.banner(480, 600, 7);
            else if (name.startsWith("pay_")) png = Images.banner(96, 96, Integer.parseInt(name.substring(4)));
            else png = Images.banner(720, 300, Integer.parseInt(name.replaceAll("\\D", "0")));
        } catch (Exception e) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "image/png", png);
    }

    /** Every video link names a one-second 440 Hz tone, 8 kHz 8-bit mono WAV, built here. */
    private void video(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().matches("/video/\\d+\\.wav")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(US_ASCII)).putInt(rate);
        // 8-bit WAV samples are unsigned around 128, so amplitude 100 keeps each byte within
        // 28..228.
        for (int i = 0; i < rate; i++) wav.put((byte) (128 + (int) (100 * Math.sin(2 * Math.PI * 440 * i / rate))));
        send(ex, 200, "audio/wav", wav.array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    // ---- endpoints ----

    private JSONObject dispatch(String endpoint, Map<String, String> q, User u) throws Exception {
        Params p = new Params(q);
        switch (endpoint) {
            case "registerUser": return registerUser(p);
            case "forgotPassword": return forgotPassword(p);
            case "getUserData":
                if (u == null) return res("0");
                return o("result", "1", "voice_url", voiceUrl, "user", o("id", u.id, "name", u.name, "mobile_no", u.mobile,
                        "email", u.email, "address", u.address, "ownreferal", u.ownreferal));
            case "editProfile":
                if (u == null) return res("0");
                if (p.s("status").equals("password")) {
                    if (!u.password.equals(p.s("currentpassword")) || p.s("newpassword").isEmpty()) return res("0");
                    u.password = p.s("newpassword");
                    return res("1");
                }
                if (p.s("name").isEmpty()) return res("0");
                u.name = p.s("name");
                u.email = p.s("email");
                u.address = p.s("address");
                return res("1");
            case "getHomeData": return homeData(p, u);
            case "updateAmounts":
                if (u == null) return res("0");
                return o("result", "1", "wallet", fmt(u.wallet), "commission", fmt(u.commission), "win_amount", fmt(u.win),
                        "add_video", "", "add_message", "For UPI the amount must end with " + last2(u.id) + ", the last two digits of your user id.",
                        "withdraw_video", base() + "/video/3.wav", "withdraw_message", "One withdrawal request every " + WITHDRAW_HOURS + " hours.",
                        "inswtd_video", base() + "/video/3.wav", "inswtd_message", "Instant withdrawals go to your saved bank account.");
            case "getGameList": {
                JSONArray a = new JSONArray();
                for (Game g : games)
                    a.put(o("id", g.id, "game_name", g.name, "start_time", g.start, "end_time", g.end, "category", g.category));
                return o("games", a);
            }
            case "saveBidding": return saveBidding(p, u);
            case "myBiddings": return biddings(p, u, false);
            case "myWins": return biddings(p, u, true);
            case "getGameRecords": {
                JSONArray a = new JSONArray();
                for (Game g : games) a.put(o("id", g.id, "game_id", g.id, "game_name", g.name));
                return o("games", a);
            }
            case "getResultRecords": return resultRecords(p);
            case "getRateList": {
                JSONArray a = new JSONArray();
                for (Game g : games)
                    a.put(o("id", g.id, "game_name", g.name, "sp_rate", fmt(g.sp), "dp_rate", fmt(g.dp), "jodi_rate", fmt(g.jodi), "single_rate", fmt(g.single)));
                return o("rates", a);
            }
            case "getWalletData": {
                JSONArray a = new JSONArray();
                for (PayType t : payIn) {
                    boolean qr = t.addType.equals("2");
                    a.put(o("id", t.id, "payment_type", t.name, "comment", t.comment, "add_type", t.addType, "mobile_no", t.mobile,
                            "min_amount", "" + t.min, "limit_amount", "" + t.limit,
                            "image", base() + (qr ? "/img/qr_" + (u == null ? "0" : u.id) : "/img/pay_" + t.id) + ".png",
                            "description", qr ? "<p>Scan the code with any UPI app or save it to your gallery, pay, then send the amount and UTR number with <b>Add UTR</b>.</p>" : ""));
                }
                return o("voice_url", voiceUrl, "wallet_time", "" + WALLET_MINUTES, "pay_type", a);
            }
            case "saveAddMoneyRequest": {
                if (u == null) return res("-3");
                if (!u.verified) return res("-2");
                if (recent(u.lastWalletRequest, WALLET_MINUTES * 60)) return res("-4");
                PayType t = payType(payIn, p.s("payment_type"));
                double amount = p.d("amount");
                // Only manual pay types (add type "0") are accepted here; the request is only
                // logged as a pending statement and no balance changes.
                if (t == null || !t.addType.equals("0") || amount <= 0 || !p.s("walletid").matches("\\d{10}")) return res("0");
                u.lastWalletRequest = LocalDateTime.now();
                statement(u, amount, reason(p, "Add money request"), "Credit", "Pending", t.name, p.s("walletid"), false);
                return res("1");
            }
            case "getParamsPayg":
                if (u == null) return res("0");
                return o("result", "1", "params", o("is_new_order", true, "pay_with_upi", false, "merchant_id", "STANDIN-MERCHANT",
                        "auth_key", "standin-key-" + u.id, "auth_token", "standin-token-" + u.id,
                        "redirect_url", base() + "/payg/return", "wallet_type", "", "payment_mode", "ALL"));
            case "addInWalletByPayg":
                if (u == null) return res("0");
                // usedOrders.add is false for an order key seen before, so a replayed payG order
                // answers -4 instead of crediting twice.
                if (p.s("orderKeyId").isEmpty() || !usedOrders.add("payg:" + p.s("orderKeyId"))) return res("-4");
                return gatewayCredit(p, u, "18");
            case "getParamsEvviza":
                if (u == null) return res("0");
                return o("result", "1", "params", o("aggregatorid", "STANDIN-AGG", "merchantId", "STANDIN-MERCHANT", "merchantKey", "standin-key",
                        "order_id", "EVZ" + nextId(), "currency", "INR", "txn_type", "SALE", "channel", "MOBILE", "country", "IND",
                        "success_url", base() + "/evviza/success", "faillure_url", base() + "/evviza/failure"));
            case "addInWalletByEvviza": {
                if (u == null) return res("0");
                String r = p.s("safex_txn_response").toLowerCase();
                // Any non-empty response without "fail" or "cancel" (ignoring case) goes on to the
                // credit limits in gatewayCredit.
                if (r.isEmpty() || r.contains("fail") || r.contains("cancel")) return res("-4");
                return gatewayCredit(p, u, "23");
            }
            case "getParamsUpi": {
                if (u == null || p.d("amount") <= 0) return res("0");
                // tr is "TR" plus a fresh id and the request id is that id alone, e.g. tr "TR1005"
                // and reqid "1005".
                Upi r = new Upi(u, p.d("amount"), "TR" + nextId());
                upiRequests.put(r.id, r);
                return o("result", "1", "reqid", r.id, "payee_type", p.s("add_type").equals("1") ? "2" : "1",
                        "params", o("pa", "standin.wallet@upi", "pn", "GameWallet", "tr", r.tr, "mc", "0000",
                                "tn", "Wallet" + u.id, "am", fmt(r.amount), "cu", "INR"));
            }
            case "updateUpiRequest":
            case "updateUpiRequestNew": {
                Upi r = upiRequests.get(p.s("reqid"));
                if (u == null || r == null || r.user != u) return res("0");
                r.status = p.s("status");
                // On updateUpiRequestNew, statuses 1 and 5 log one pending statement per request
                // and answer 1, while other statuses answer 0; the older endpoint only stores the
                // status.
                boolean awaits = r.status.equals("1") || r.status.equals("5");
                if (endpoint.equals("updateUpiRequestNew") && awaits && !r.reported) {
                    r.reported = true;
                    statement(u, r.amount, "UPI payment " + p.s("transaction_id"), "Credit", "Pending", "UPI Apps", p.s("transaction_reference"), false);
                }
                return res(endpoint.equals("updateUpiRequestNew") && !awaits ? "0" : "1");
            }
            case "addInWalletByUpi": {
                Upi r = upiRequests.get(p.s("reqid"));
                // Credits once per request, only to its owner, with an order id equal to tr
                // ignoring case and the exact requested amount.
                if (u == null || r == null || r.user != u || r.credited || !r.tr.equalsIgnoreCase(p.s("orderid")) || p.d("amount") != r.amount) return res("0");
                r.credited = true;
                u.wallet += r.amount;
                statement(u, r.amount, reason(p, "Added to wallet"), "Credit", "Success", "Google Pay", p.s("paymentid"), false);
                return res("1");
            }
            case "saveUtrNumber": {
                if (u == null || p.d("amount") <= 0 || p.s("utr_number").isEmpty()) return res("0");
                if (!usedOrders.add("utr:" + p.s("utr_number"))) return res("-1");
                statement(u, p.d("amount"), "QR payment, UTR " + p.s("utr_number"), "Credit", "Pending", "QR Code", "", false);
                return res("1");
            }
            case "getWithdrawData": {
                JSONArray a = new JSONArray();
                for (PayType t : payOut) a.put(o("id", t.id, "payment_type", t.name, "limit_amount", fmt(t.min), "comment", t.comment));
                Account bank = lastAccount(u, "0"), wallet = lastAccount(u, "1");
                return o("voice_url_win", voiceUrl, "voice_url_com", voiceUrl, "withdraw_text", "Requests are paid within " + WITHDRAW_HOURS + " hours.",
                        "withdraw_time", "" + WITHDRAW_HOURS, "user_withdraw_limit", "0", "withdraw_limit", fmt(WITHDRAW_LIMIT),
                        "win_min_available", fmt(WIN_MIN), "win_min", fmt(WIN_MIN), "commission_min_available", fmt(COMMISSION_MIN),
                        "commission_min", fmt(COMMISSION_MIN), "isActiveWin", "1", "pay_type", a,
                        "paytm_id", wallet == null ? "" : wallet.id, "paytm_walletid", wallet == null ? "" : wallet.walletid,
                        "acc_id", bank == null ? "" : bank.id, "acc_holder_name", bank == null ? "" : bank.holder,
                        "acc_number", bank == null ? "" : bank.number, "ifsc_code", bank == null ? "" : bank.ifsc);
            }
            case "getInstantData": {
                Account bank = lastAccount(u, "0");
                return o("voice_url_win", voiceUrl, "min_amount", fmt(INSTANT_MIN), "max_amount", fmt(INSTANT_MAX),
                        "win_min_available", fmt(INSTANT_KEEP), "user_withdraw_limit", "0", "withdraw_time", "" + WITHDRAW_HOURS,
                        "withdraw_text", "Instant withdrawal keeps Rs. " + fmt(INSTANT_KEEP) + " of your win.", "isActive", "1",
                        "acc_id", bank == null ? "" : bank.id, "acc_holder_name", bank == null ? "" : bank.holder,
                        "acc_number", bank == null ? "" : bank.number, "ifsc_code", bank == null ? "" : bank.ifsc);
            }
            case "saveWithdrawalMoneyRequest": return withdraw(p, u, false);
            case "saveWithdrawalMoneyRequestInst": return withdraw(p, u, true);
            case "saveWithdrawalMoneyRequestCommNew": {
                if (u == null) return res("-3");
                if (!u.verified) return res("-2");
                if (recent(u.lastComWithdraw, WITHDRAW_HOURS * 3600)) return res("-4");
                double amount = p.d("amount");
                if (amount <= 0 || amount > u.commission || amount < COMMISSION_MIN || amount > WITHDRAW_LIMIT) return res("0");
                u.commission -= amount;
                u.lastComWithdraw = LocalDateTime.now();
                statement(u, amount, reason(p, "Commission withdrawal"), "Debit", "Pending", "", "", false);
                return res("1");
            }
            case "myAccountsAction": return accounts(p, u);
            case "myStatement": return o("statements", statements(u, false));
            case "myBonus":
                return o("voice_url", voiceUrl, "statements", statements(u, true),
                        "content", "<p>Every new player gets a signup bonus of Rs. " + fmt(SIGNUP_BONUS) + " in the wallet.</p>");
            case "myCommissions": {
                JSONArray a = new JSONArray();
                if (u != null)
                    for (int i = u.commissions.size() - 1; i >= 0; i--) {
                        String[] c = u.commissions.get(i);
                        a.put(o("id", c[0], "commission", c[1], "date", c[2]));
                    }
                return o("commissions", a);
            }
            case "getReferInfo": return referInfo(p, u);
            case "saveWorksetuShare":
                if (u == null) return res("0");
                u.shared.add(p.s("id"));
                return res("1");
            case "getReferredUsers": {
                JSONArray a = new JSONArray();
                for (User r : users.values())
                    if (u != null && r.verified && r.referrer.equals(u.id))
                        a.put(o("name", r.name, "mobile_no", r.mobile, "date", r.created.format(DATE_TIME)));
                return o("users", a);
            }
            case "getNotifications": {
                JSONArray a = new JSONArray();
                for (Game g : games) {
                    // Reads the map directly, so today's result is listed only once result() or
                    // declareResult has stored it.
                    String[] r = results.get(g.id + "|" + LocalDate.now());
                    if (r != null)
                        a.put(o("id", "r" + g.id, "title", g.name + " result", "message", r[0] + "-" + r[1], "image", "", "url", "", "menu", "",
                                "date", LocalDate.now() + " " + g.draw));
                }
                if (u != null)
                    a.put(o("id", "w" + u.id, "title", "Welcome " + u.name, "message", "Your signup bonus of Rs. " + fmt(SIGNUP_BONUS) + " is in your wallet.",
                            "image", base() + "/img/popup1.png", "url", "", "menu", "", "date", u.created.format(DATE_TIME)));
                return o("notifications", a);
            }
            case "getEnquiryDetail":
                return o("contact_no", CONTACT_NO, "content", "<p>For any question about bids, payments or withdrawals message us on WhatsApp at " + CONTACT_NO + ".</p>");
            case "getVideos": {
                String[] titles = {"How to play", "How to add money", "How to withdraw"};
                JSONArray a = new JSONArray();
                for (int i = 0; i < titles.length; i++)
                    a.put(o("id", "" + (i + 1), "title", titles[i], "url", base() + "/video/" + (i + 1) + ".wav"));
                return o("videos", a);
            }
            default: return null;
        }
    }

    private JSONObject registerUser(Params p) throws JSONException {
        User m = byMobile(p.s("mobile_no"));
        switch (p.s("status")) {
            case "register":
                // An unverified mobile may register again; its name, password and referrer are
                // replaced and a new OTP is sent.
                if (m != null && m.verified) return res("-1");
                if (p.s("name").isEmpty() || !p.s("mobile_no").matches("\\d{10}") || p.s("password").isEmpty()) return res("0");
                User ref = null;
                for (User r : users.values())
                    if (r.verified && !p.s("referal_code").isEmpty() && r.ownreferal.equalsIgnoreCase(p.s("referal_code"))) ref = r;
                if (m == null) m = newUser(p.s("name"), p.s("mobile_no"), p.s("password"), "", p.s("deviceid"));
                m.name = p.s("name");
                m.password = p.s("password");
                m.referrer = ref == null ? "" : ref.id;
                sendOtp(m);
                return res("1");
            case "verifyOTP":
                if (m == null || m.otp.isEmpty() || !m.otp.equals(p.s("otp"))) return res("-1");
                verify(m);
                return o("result", "1", "data", userData(m));
            case "login":
                if (m == null || !m.verified || !m.password.equals(p.s("password"))) return res("-1");
                return o("result", "1", "data", userData(m));
            default:
                return res("0");
        }
    }

    private JSONObject forgotPassword(Params p) throws JSONException {
        User m = byMobile(p.s("mobile_no"));
        if (m == null || !m.verified) return res("-1");
        if (p.s("status").equals("verify_mobile")) {
            sendOtp(m);
            return res("1");
        }
        if (m.otp.isEmpty() || !m.otp.equals(p.s("otp"))) return res("-1");
        m.otp = "";
        System.out.println("[SMS stand-in] to " + m.mobile + ": your password is " + m.password);
        return res("1");
    }

    private JSONObject homeData(Params p, User u) throws JSONException {
        JSONObject home = o("wallet", fmt(u == null ? 0 : u.wallet), "commission", fmt(u == null ? 0 : u.commission),
                "win_amount", fmt(u == null ? 0 : u.win), "isBlockComWithdraw", "0");
        if (p.s("getNumber").equals("1")) {
            JSONArray numbers = new JSONArray();
            for (String[] n : panels) numbers.put(o("number", n[0], "type", n[1], "group", n[2]));
            home.put("numbers", numbers);
        }
        JSONArray list = new JSONArray(), old = new JSONArray();
        StringBuilder text = new StringBuilder();
        for (Game g : games) {
            String[] r = result(g, LocalDate.now());
            if (r != null) text.append(text.length() == 0 ? "Today's results: " : ", ").append(g.name).append(' ').append(r[0]).append('-').append(r[1]);
            list.put(numbers(o("game_name", g.name, "start_time", g.start, "end_time", g.end, "draw_time", g.draw, "show_result", r == null ? "0" : "1"), r));
            old.put(numbers(new JSONObject(), result(g, LocalDate.now().minusDays(1))));
        }
        home.put("results", list).put("old_results", old);
        home.put("home_text", o("contact_no", CONTACT_NO, "text", text.length() == 0 ? "Results are declared at each game's draw time." : text.toString()));
        JSONArray slider = new JSONArray();
        for (int i = 1; i <= 3; i++) slider.put(o("id", "" + i, "image", base() + "/img/slider" + i + ".png", "link", i == 1 ? base() + "/offer" : ""));
        home.put("slider", slider).put("popup", new JSONArray().put(o("id", "1", "image", base() + "/img/popup1.png", "link", base() + "/offer")));
        return home;
    }

    private JSONObject saveBidding(Params p, User u) throws JSONException {
        if (u == null) return res("-3");
        if (!u.verified) return res("-2");
        Game g = game(p.s("gameid"));
        if (g == null) return res("-6");
        JSONArray jb = new JSONArray(p.s("jsonBidding").isEmpty() ? "[]" : p.s("jsonBidding"));
        Bid b = new Bid(nextId(), u, g);
        b.at = LocalDateTime.now(clock);
        for (int i = 0; i < jb.length(); i++) {
            JSONObject e = jb.getJSONObject(i);
            String cat = e.getString("game_category"), number = e.getString("number");
            double amount = Double.parseDouble(e.getString("amount"));
            if (!g.category.contains(cat)) return res("-6");
            if (amount < 0 || !validNumber(cat, number)) return res("0");
            b.entries.add(new String[]{cat, number, fmt(amount)});
            b.total += amount;
        }
        if (b.total <= 0) return res("-5");
        LocalTime now = LocalTime.now();
        if (now.isBefore(LocalTime.parse(g.start)) || now.isAfter(LocalTime.parse(g.end))) return res("-1");
        double fromWin = 0, fromWallet = 0;
        if (!p.s("statementid_win").isEmpty()) {
            fromWin = p.d("total_amount_win");
            fromWallet = p.d("total_amount_wallet");
        } else if (p.s("statementid").equals("15")) fromWin = b.total;
        else fromWallet = b.total;
        if (fromWin < 0 || fromWallet < 0 || Math.abs(fromWin + fromWallet - b.total) > 0.001
                || fromWin > u.win + 0.001 || fromWallet > u.wallet + 0.001) return res("-4");
        u.win -= fromWin;
        u.wallet -= fromWallet;
        b.balanceAfter = u.wallet;
        bids.add(b);
        if (fromWin > 0) statement(u, fromWin, STATEMENT_REASONS.get("15") + ", " + g.name, "Debit", "Success", "", "", false);
        if (fromWallet > 0) statement(u, fromWallet, STATEMENT_REASONS.get("7") + ", " + g.name, "Debit", "Success", "", "", false);
        User ref = users.get(u.referrer);
        if (ref != null) {
            // The referrer earns 5% rounded to two places, e.g. a 250 total gives 12.5.
            double c = Math.round(b.total * REFER_COMMISSION * 100) / 100.0;
            ref.commission += c;
            ref.commissions.add(new String[]{nextId(), fmt(c), LocalDateTime.now(clock).format(DATE_TIME)});
        }
        return res("1");
    }

    /** The user's bids (or only those with wins), newest first, PAGE_BIDS from offset. */
    private JSONObject biddings(Params p, User u, boolean wins) throws JSONException {
        JSONArray a = new JSONArray();
        int skip = (int) p.d("offset");
        for (int i = bids.size() - 1; i >= 0 && a.length() < PAGE_BIDS; i--) {
            Bid b = bids.get(i);
            // skip is decremented only for bids that pass the owner and win filters, so offset
            // counts matching bids, e.g. offset 10 starts at the 11th newest.
            if (b.user != u || (wins && b.wins.isEmpty()) || skip-- > 0) continue;
            List<String[]> rows = wins ? b.wins : b.entries;
            JSONObject row = o("id", b.id, "date", b.at.format(DATE_TIME), "game_name", b.game.name, "start_time", b.game.start, "end_time", b.game.end,
                    "game_category", join(rows, 0), "number", join(rows, 1), "amount", join(rows, 2));
            if (wins) row.put("win_amount", join(rows, 3));
            else row.put("total_amount", fmt(b.total)).put("available_balance", fmt(b.balanceAfter));
            a.put(row);
        }
        return o(wins ? "wins" : "biddings", a, "voice_url", voiceUrl);
    }

    private JSONObject resultRecords(Params p) throws JSONException {
        JSONArray a = new JSONArray();
        Game g = game(p.s("gameid"));
        int skip = (int) p.d("offset");
        for (int d = 0; g != null && d <= RESULT_DAYS && a.length() < PAGE_RESULTS; d++) {
            LocalDate day = LocalDate.now().minusDays(d);
            String[] r = result(g, day);
            if (skip-- > 0) continue;
            a.put(numbers(o("id", g.id + day.toString().replace("-", ""), "result_date", day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                    "show_result", r == null ? "0" : "1"), r));
        }
        return o("gameresults", a);
    }

    private JSONObject withdraw(Params p, User u, boolean instant) throws JSONException {
        if (u == null) return res("-3");
        if (!u.verified) return res("-2");
        if (recent(u.lastWithdraw, WITHDRAW_HOURS * 3600)) return res("-4");
        double amount = p.d("amount");
        PayType t = instant ? new PayType("9", "Instant bank", "", "0", "", 0, 0) : payType(payOut, p.s("payment_type"));
        if (instant) {
            if (u.email.isEmpty() || u.address.isEmpty()) return res("-8");
            if (amount < INSTANT_MIN) return res("-6");
            if (amount > INSTANT_MAX) return res("-7");
        }
        if (t == null || amount <= 0 || amount > u.win - (instant ? INSTANT_KEEP : 0) || amount > WITHDRAW_LIMIT
                || amount < (instant ? INSTANT_MIN : Math.max(WIN_MIN, t.min))) return res("0");
        String to;
        // An empty add type (PhonePe, id 7) pays to a typed 10-digit wallet id instead of a saved
        // account.
        if (t.addType.isEmpty()) {
            to = p.s("walletid");
            if (!to.matches("\\d{10}")) return res("0");
        } else {
            Account a = account(u, p.s("accountid"));
            if (a == null || !a.type.equals(t.addType)) return res("0");
            to = t.addType.equals("0") ? a.number : a.walletid;
        }
        u.win -= amount;
        u.lastWithdraw = LocalDateTime.now();
        statement(u, amount, instant ? "Instant withdrawal" : reason(p, "Win withdrawal"), "Debit", "Pending", t.name, to, false);
        return res("1");
    }

    private JSONObject accounts(Params p, User u) throws JSONException {
        if (u == null) return res("0");
        switch (p.s("status")) {
            case "add": {
                boolean bank = p.s("type").equals("0");
                if (bank ? p.s("acc_holder_name").isEmpty() || p.s("acc_number").isEmpty() || p.s("ifsc_code").isEmpty()
                        : !p.s("walletid").matches("\\d{10}")) return res("0");
                Account a = new Account(nextId(), bank ? "0" : "1", p.s("acc_holder_name"), p.s("acc_number"), p.s("ifsc_code"), p.s("walletid"));
                u.accounts.add(a);
                return o("result", "1", "id", a.id);
            }
            case "delete":
                // An unknown id finds no account, and removing null from the list gives false, so
                // the answer is 0.
                return res(u.accounts.remove(account(u, p.s("id"))) ? "1" : "0");
            default: {
                JSONArray a = new JSONArray();
                String type = p.s("type").isEmpty() ? "" : p.s("type").equals("0") ? "0" : "1";
                for (Account c : u.accounts)
                    if (type.isEmpty() || c.type.equals(type))
                        a.put(o("id", c.id, "acc_holder_name", c.holder, "acc_number", c.number, "ifsc_code", c.ifsc, "walletid", c.walletid));
                return o("result", "1", "accounts", a);
            }
        }
    }

    private JSONObject referInfo(Params p, User u) throws JSONException {
        String today = LocalDate.now().toString();
        JSONArray contacts = new JSONArray();
        int referred = 0;
        for (User r : users.values()) if (u != null && r.verified && r.referrer.equals(u.id)) referred++;
        // Contacts are offered only when the app's cdate is not today, and ids already shared are
        // skipped; e.g. c3 gives number 9000000003.
        if (u != null && !p.s("cdate").equals(today))
            for (int i = 1; i <= 10; i++)
                if (!u.shared.contains("c" + i)) contacts.put(o("id", "c" + i, "name", "Contact " + i, "number", "90000000" + String.format("%02d", i)));
        return o("voice_url", voiceUrl, "cdate", today, "worksetu", contacts,
                "info1", "Share your code " + (u == null ? "" : u.ownreferal) + " with friends.",
                "info2", "You earn " + fmt(REFER_COMMISSION * 100) + "% commission on every bid of the players who register with it.",
                "info3", "Players registered with your code: " + referred + ". Commission now: Rs. " + fmt(u == null ? 0 : u.commission) + ".",
                "refer_msg_worksetu", "Play with me and get a Rs. " + fmt(SIGNUP_BONUS) + " signup bonus. My referral code:");
    }

    // ---- state helpers ----

    private User newUser(String name, String mobile, String password, String referrer, String deviceid) {
        User u = new User();
        u.id = nextId();
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        u.referrer = referrer;
        u.deviceid = deviceid;
        u.ownreferal = "REF" + u.id;
        users.put(u.id, u);
        return u;
    }

    private void verify(User u) {
        u.otp = "";
        // Verifying twice clears the OTP but pays the signup bonus and sets created only the first
        // time.
        if (u.verified) return;
        u.verified = true;
        u.created = LocalDateTime.now();
        u.wallet += SIGNUP_BONUS;
        statement(u, SIGNUP_BONUS, "Signup bonus", "Credit", "Success", "", "", true);
    }

    private void sendOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("[SMS stand-in] to " + u.mobile + ": your OTP is " + u.otp);
    }

    private JSONObject userData(User u) throws JSONException {
        return o("id", u.id, "name", u.name, "mobile_no", u.mobile, "new_user", "1", "verify_by", u.verified ? "1" : "0",
                "ownreferal", u.ownreferal, "deviceid", u.deviceid);
    }

    private JSONObject gatewayCredit(Params p, User u, String payTypeId) throws JSONException {
        PayType t = payType(payIn, payTypeId);
        double amount = p.d("amount");
        // Gateway credits must lie within the pay type's min and limit, 100..10000 for types 18
        // and 23.
        if (amount < t.min || amount > t.limit) return res("0");
        u.wallet += amount;
        statement(u, amount, reason(p, "Added to wallet"), "Credit", "Success", t.name, "", false);
        return res("1");
    }

    private void statement(User u, double amount, String reason, String type, String status, String payType, String acc, boolean bonus) {
        u.statements.add(new Statement(nextId(), fmt(amount), reason, status, type, payType, acc, bonus, LocalDateTime.now(clock)));
    }

    private JSONArray statements(User u, boolean bonusOnly) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = u == null ? -1 : u.statements.size() - 1; i >= 0; i--) {
            Statement s = u.statements.get(i);
            if (bonusOnly && !s.bonus) continue;
            a.put(o("id", s.id, "amount", s.amount, "reason", s.reason, "statement_status", s.status,
                    "statement_reason", s.status.equals("Pending") ? "Waiting for approval" : "", "date", s.at.format(DATE_TIME),
                    "type", s.type, "payment_type", s.payType, "acc_number", s.acc));
        }
        return a;
    }

    /** Today's result once the draw time has passed (or declared), earlier days always; null otherwise. */
    private String[] result(Game g, LocalDate day) {
        String key = g.id + "|" + day;
        // Past days always get a result; today gets one only from the draw time on; a stored
        // (declared) result is never replaced here.
        if (!results.containsKey(key) && (day.isBefore(LocalDate.now()) || !LocalTime.now().isBefore(LocalTime.parse(g.draw)))) {
            // The seed depends only on game id and day, so the same result comes back after a
            // restart.
            Random r = new Random(Integer.parseInt(g.id) * 100003L + day.toEpochDay());
            String[] panel = panels.get(r.nextInt(panels.size()));
            String haru = "" + r.nextInt(10);
            // Stored as panel, jodi (group then haru), group, haru, e.g. panel 120 with haru 7
            // gives {120, 37, 3, 7}.
            results.put(key, new String[]{panel[0], panel[2] + haru, panel[2], haru});
        }
        return results.get(key);
    }

    /** Pays every unsettled bid whose game result for its day is out. */
    private void settle() {
        for (Bid b : bids) {
            if (b.settled) continue;
            String[] r = result(b.game, b.at.toLocalDate());
            if (r == null) continue;
            b.settled = true;
            double total = 0;
            for (String[] e : b.entries) {
                int cat = Integer.parseInt(e[0]);
                // Category 2 is matched against the jodi, 3 the group, 4 haru, and 1 and 5 to 7
                // the panel.
                if (!e[1].equals(cat == 2 ? r[1] : cat == 3 ? r[2] : cat == 4 ? r[3] : r[0])) continue;
                // Panel wins pay sp when the result panel has three different digits and dp
                // otherwise; e.g. 10 on jodi 37 in game 1 wins 10*90=900.
                double rate = cat == 2 ? b.game.jodi : cat >= 3 && cat <= 4 ? b.game.single : type(r[0]).equals("SP") ? b.game.sp : b.game.dp;
                double won = Double.parseDouble(e[2]) * rate;
                b.wins.add(new String[]{e[0], e[1], e[2], fmt(won)});
                total += won;
            }
            if (total > 0) {
                b.user.win += total;
                statement(b.user, total, "Win, " + b.game.name, "Credit", "Success", "", "", false);
            }
        }
    }

    private boolean validNumber(String cat, String number) {
        if (cat.equals("2")) return number.matches("\\d{2}");
        if (cat.equals("3") || cat.equals("4")) return number.matches("\\d");
        for (String[] n : panels)
            if (n[0].equals(number))
                return cat.equals("1") || n[1].equals(cat.equals("5") ? "SP" : cat.equals("6") ? "DP" : "TP");
        return false;
    }

    private static String type(String n) {
        char a = n.charAt(0), b = n.charAt(1), c = n.charAt(2);
        return a == b && b == c ? "TP" : a == b || b == c || a == c ? "DP" : "SP";
    }

    private String upiLink(String userId) {
        return "upi://pay?pa=standin.wallet@upi&pn=GameWallet&cu=INR&tn=Wallet" + userId;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private Game game(String id) {
        for (Game g : games) if (g.id.equals(id)) return g;
        return null;
    }

    private static PayType payType(List<PayType> list, String id) {
        for (PayType t : list) if (t.id.equals(id)) return t;
        return null;
    }

    private static Account account(User u, String id) {
        for (Account a : u.accounts) if (a.id.equals(id)) return a;
        return null;
    }

    private static Account lastAccount(User u, String type) {
        Account last = null;
        if (u != null) for (Account a : u.accounts) if (a.type.equals(type)) last = a;
        return last;
    }

    private static boolean recent(LocalDateTime at, long seconds) {
        return at != null && at.plusSeconds(seconds).isAfter(LocalDateTime.now());
    }

    private static String reason(Params p, String fallback) {
        return STATEMENT_REASONS.getOrDefault(p.s("statementid"), fallback);
    }

    private String nextId() {
        return "" + (++seq);
    }

    private static String last2(String id) {
        return id.length() > 2 ? id.substring(id.length() - 2) : id;
    }

    /** Puts the four result numbers, "" each while the result is not out. */
    private static JSONObject numbers(JSONObject j, String[] r) throws JSONException {
        if (r == null) r = new String[]{"", "", "", ""};
        return j.put("teenpatti_num", r[0]).put("double_num", r[1]).put("dhai_num", r[2]).put("haru_num", r[3]);
    }

    private static String join(List<String[]> rows, int column) {
        StringBuilder s = new StringBuilder();
        for (String[] r : rows) s.append(s.length() == 0 ? "" : ",").append(r[column]);
        return s.toString();
    }

    /** Whole amounts without a decimal part, others to two places at most. */
    static String fmt(double d) {
        // Rounds half up to two places first, e.g. 12.5 gives "12.5", 100.0 gives "100" and 1/3
        // gives "0.33".
        return BigDecimal.valueOf(Math.round(d * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    private static JSONObject res(String code) throws JSONException {
        return o("result", code);
    }

    private static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    // ---- model ----

    static final class Params {
        final Map<String, String> m;

        Params(Map<String, String> m) {
            this.m = m;
        }

        String s(String key) {
            String v = m.get(key);
            return v == null ? "" : v;
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final class User {
        String id, name, mobile, password, email = "", address = "", otp = "", ownreferal, deviceid, referrer;
        boolean verified;
        double wallet, win, commission;
        LocalDateTime created = LocalDateTime.now(), lastWalletRequest, lastWithdraw, lastComWithdraw;
        final List<Statement> statements = new ArrayList<>();
        final List<String[]> commissions = new ArrayList<>();
        final List<Account> accounts = new ArrayList<>();
        final Set<String> shared = new HashSet<>();
    }

    record Game(String id, String name, String start, String end, String draw, String category, double single, double jodi, double sp, double dp) {
    }

    static final class Bid {
        final String id;
        final User user;
        final Game game;
        LocalDateTime at;
        final List<String[]> entries = new ArrayList<>(), wins = new ArrayList<>();
        double total, balanceAfter;
        boolean settled;

        Bid(String id, User user, Game game) {
            this.id = id;
            this.user = user;
            this.game = game;
        }
    }

    record Statement(String id, String amount, String reason, String status, String type, String payType, String acc, boolean bonus, LocalDateTime at) {
    }

    record Account(String id, String type, String holder, String number, String ifsc, String walletid) {
    }

    /** A pay type; addType is "0"/"1"/"2" for money in, and for money out the account type it pays to ("" = typed wallet id). */
    record PayType(String id, String name, String comment, String addType, String mobile, int min, int limit) {
    }

    static final class Upi {
        final String id, tr;
        final User user;
        final double amount;
        String status = "0";
        boolean reported, credited;

        Upi(User user, double amount, String tr) {
            this.id = tr.substring(2);
            this.user = user;
            this.amount = amount;
            this.tr = tr;
        }
    }
}
