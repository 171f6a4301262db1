package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the app's back end, which can't be had here: a small HTTP server on loopback that
 * decrypts each request (AES-CBC with the key the app holds, IV first, Base64), answers its
 * P_WS_NAME from the data file stub-data.json and from what it was sent before, and keeps what it
 * is sent so that tests can look at it.
 */
public class StubServer {

    /** The key the app encrypts its requests with (AppConfig.REQUEST_KEY). */
    static final String REQUEST_KEY = "VedaAyurgram-key";

    /** The secret the payment provider signs each paid order with (its key secret, never in the app). */
    static final String PAYMENT_SECRET = "stub-payment-secret";

    interface Service {
        JsonObject answer(JsonObject request) throws Exception;
    }

    private final HttpServer server;
    final JsonObject data;
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, List<JsonObject>> stored = new ConcurrentHashMap<>();
    private final Set<String> accessKeys = ConcurrentHashMap.newKeySet();
    /** The call token issued for each booking (P_BOOKING_ID) by logCall. */
    private final Map<String, String> callTokens = new ConcurrentHashMap<>();
    /** The stock of each product (by name), starting from the data file's price list. */
    private final Map<String, Integer> stock = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        services.put("iGetSession", this::session);
        services.put("iLogUsage", this::logUsage);
        services.put("iConfirmPayment", this::confirmPayment);
        services.put("logCall", this::logCall);
        services.put("initiateCall", this::initiateCall);
        services.put("iGetAddressData", this::addressData);
        services.put("iSubmitReport", this::submitReport);
        services.put("iCallWebService", this::callWebService);
        services.put("iUploadEvidence", this::uploadEvidence);
        services.put("iGetDynamicAnswers", this::dynamicAnswers);
        services.put("submitDynamicData", this::submitReport);
        services.put("iAddBill", this::addBill);
        services.put("iAddStock", this::addStock);
        services.put("iSubmitWeighBridge", this::weighBridge);
        services.put("iGetWasteCollection", this::wasteCollection);
        services.put("iFindBinDay", this::findBinDay);
        services.put("iGetBookings", this::bookings);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/pay/", this::payPage);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        return new StubServer(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server was sent and kept under the given kind ("usage", ...). */
    public List<JsonObject> stored(String kind) {
        return stored.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = new Gson().fromJson(decode(new String(in.readAllBytes(), StandardCharsets.UTF_8)),
                    JsonObject.class);
            Service service = services.get(request.get("P_WS_NAME").getAsString());
            reply = service == null ? failure("Unknown service") : service.answer(request);
        } catch (Exception e) {
            reply = failure(String.valueOf(e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String body) throws Exception {
        byte[] sealed = Base64.getDecoder().decode(body.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(REQUEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(sealed, 0, 16));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
    }

    static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 0);
        reply.addProperty("P_MESSAGE", message);
        return reply;
    }

    /** True when the request carries an access key this server issued. */
    boolean knows(JsonObject request) {
        JsonElement key = request.get("P_ACCESS_KEY");
        return key != null && accessKeys.contains(key.getAsString());
    }

    /**
     * A new session: a fresh access key with the ids and configuration of the data file. Its
     * tracking schedule is for the day it is asked: that DATE, and each window's hours ("HH:mm")
     * as epoch millis of that day.
     */
    private JsonObject session(JsonObject request) {
        JsonObject reply = data.getAsJsonObject("session").deepCopy();
        LocalDate today = LocalDate.now();
        long midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonElement day : reply.getAsJsonArray("pref_tracking_schedule")) {
            day.getAsJsonObject().addProperty("DATE", today.toString());
            for (JsonElement window : day.getAsJsonObject().getAsJsonArray("TIME")) {
                for (String bound : new String[]{"START", "END"}) {
                    String[] time = window.getAsJsonObject().get(bound).getAsString().split(":");
                    window.getAsJsonObject().addProperty(bound,
                            midnight + (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 60000L);
                }
            }
        }
        String accessKey = UUID.randomUUID().toString();
        accessKeys.add(accessKey);
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_ACCESS_KEY", accessKey);
        return reply;
    }

    /** Keeps the usage records of a known session and says how many it took. */
    private JsonObject logUsage(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        JsonArray records = request.getAsJsonArray("P_USAGE");
        for (JsonElement record : records) {
            stored("usage").add(record.getAsJsonObject());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_COUNT", records.size());
        reply.addProperty("P_MESSAGE", records.size() + " usage records stored");
        return reply;
    }

    /** The signature of a paid order: hex HMAC-SHA256 of "order_id|payment_id" with PAYMENT_SECRET. */
    public static String sign(String orderId, String paymentId) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(PAYMENT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Marks the report paid (kept under "paid") only when the order's signature matches. */
    private JsonObject confirmPayment(JsonObject request) throws Exception {
        if (!knows(request)) {
            return failure("Session expired");
        }
        String signature = sign(request.get("P_ORDER_ID").getAsString(), request.get("P_PAYMENT_ID").getAsString());
        if (!signature.equals(request.get("P_ORDER_SIGNATURE").getAsString())) {
            return failure("The payment could not be verified");
        }
        stored("paid").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_MESSAGE", "Payment received for report " + request.get("P_REPORT_ID").getAsString());
        return reply;
    }

    /** Keeps a call action of a known session and issues a call token for its booking. */
    private JsonObject logCall(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        String token = UUID.randomUUID().toString();
        callTokens.put(request.get("P_BOOKING_ID").getAsString(), token);
        JsonObject call = request.deepCopy();
        call.addProperty("P_TOKEN", token);
        stored("logCall").add(call);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_TOKEN", token);
        return reply;
    }

    /** Rings the target user of a booking whose call was logged. */
    private JsonObject initiateCall(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        if (!callTokens.containsKey(request.get("P_BOOKING_ID").getAsString())) {
            return failure("No call logged for this booking");
        }
        stored("initiateCall").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_BOOKING_ID", request.get("P_BOOKING_ID").getAsLong());
        reply.addProperty("P_TARGET_USER_ID", request.get("P_TARGET_USER_ID").getAsLong());
        return reply;
    }

    /**
     * The data file's addresses whose full address holds P_VALUE (case ignored), within
     * P_COUNCIL_ID when one is given, at most P_TOTAL_REC of them, under "ADDRESS".
     */
    private JsonObject addressData(JsonObject request) {
        stored("address").add(request);
        if (!knows(request)) {
            return failure("Session expired");
        }
        String value = request.get("P_VALUE").getAsString().toLowerCase();
        String council = request.get("P_COUNCIL_ID").getAsString();
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (found.size() < request.get("P_TOTAL_REC").getAsInt()
                    && address.get("FULLADDRESS").getAsString().toLowerCase().contains(value)
                    && (council.isEmpty() || council.equals(address.get("COUNCIL_ID").getAsString()))) {
                found.add(address);
            }
        }
        if (found.size() == 0) {
            return failure("No address matches " + request.get("P_VALUE").getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.add("ADDRESS", found);
        return reply;
    }

    /**
     * Stores an evidence file of a known session (its bytes, from P_FILE in Base64, under
     * "evidence" with the stored name as P_STORED_NAME) and answers with the stored name.
     */
    private JsonObject uploadEvidence(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        String name = "EVI_" + request.get("P_EVIDENCE_ID").getAsString() + "_" + (stored("evidence").size() + 1)
                + "_" + request.get("P_FILE_NAME").getAsString();
        JsonObject file = new JsonObject();
        file.addProperty("P_STORED_NAME", name);
        file.addProperty("P_EVIDENCE_ID", request.get("P_EVIDENCE_ID").getAsString());
        file.addProperty("P_EVIDENCE_TYPE", request.get("P_EVIDENCE_TYPE").getAsString());
        file.addProperty("P_FILE", request.get("P_FILE").getAsString());
        stored("evidence").add(file);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_FILE_NAME", name);
        return reply;
    }

    /**
     * Keeps a report of a known session under "report" (its P_REPORT_ID, when sent, names the one it
     * replaces) and names it in P_MESSAGE. An answer choosing a gateway of the data file's
     * payment_gateways asks for payment: an order to pay in the app (P_ORDER_ID, P_REPORT_ID and
     * P_RESPONSE, the gateway's key, amount, currency and description), or the gateway's page (P_PG_URL).
     */
    private JsonObject submitReport(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        List<JsonObject> reports = stored("report");
        long reportId;
        synchronized (reports) {
            if (request.has("P_REPORT_ID")) {
                reportId = request.get("P_REPORT_ID").getAsLong();
                reports.set((int) reportId - 1, request);
            } else {
                reports.add(request);
                reportId = reports.size();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_REPORT_ID", reportId);
        reply.addProperty("P_MESSAGE", "Report " + reportId + " stored");
        for (JsonElement entry : request.getAsJsonObject("P_REPORT_DATA").getAsJsonArray("REPORT_DATA")) {
            JsonElement chosen = entry.getAsJsonObject().getAsJsonObject("ANSWER").get("ID");
            for (JsonElement element : data.getAsJsonArray("payment_gateways")) {
                JsonObject gateway = element.getAsJsonObject().deepCopy();
                if (chosen != null && gateway.remove("CODE").getAsString().equals(chosen.getAsString())) {
                    reply.addProperty("P_MESSAGE", "Report " + reportId + " stored, payment due");
                    if (gateway.has("page")) {
                        reply.addProperty("P_PG_URL", url() + gateway.get("page").getAsString() + reportId);
                    } else {
                        reply.addProperty("P_ORDER_ID", "order_" + reportId);
                        reply.addProperty("P_RESPONSE", gateway.toString());
                    }
                }
            }
        }
        return reply;
    }

    /** The gateway's page for paying a stored report (GET /pay/<report id>). */
    private void payPage(HttpExchange exchange) throws IOException {
        String reportId = exchange.getRequestURI().getPath().substring("/pay/".length());
        byte[] body = ("<html><body><h2>Net banking</h2><p>Pay for report " + reportId + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A form's web service (a WEB_SERVICE_REF item, whether the form calls it ONLOAD or ONCLICK):
     * the OUTPUT_DATA of the first record that the data file's web_services holds for P_WS_ID
     * whose INPUT values all equal those in P_INPUT.
     */
    private JsonObject callWebService(JsonObject request) {
        stored("webService").add(request);
        if (!knows(request)) {
            return failure("Session expired");
        }
        String serviceId = request.get("P_WS_ID").getAsString();
        JsonArray records = data.getAsJsonObject("web_services").getAsJsonArray(serviceId);
        if (records == null) {
            return failure("Unknown web service " + serviceId);
        }
        JsonObject input = request.getAsJsonObject("P_INPUT");
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            boolean matches = true;
            for (Map.Entry<String, JsonElement> wanted : record.getAsJsonObject("INPUT").entrySet()) {
                matches &= input.has(wanted.getKey())
                        && input.get(wanted.getKey()).getAsString().equals(wanted.getValue().getAsString());
            }
            if (matches) {
                JsonObject reply = new JsonObject();
                reply.addProperty("P_RESULT", 1);
                reply.add("OUTPUT_DATA", record.get("OUTPUT_DATA"));
                return reply;
            }
        }
        return failure("No output of web service " + serviceId + " for " + input);
    }

    /**
     * The data file's answers (I_LOOKUPS) for the item P_ITEM_ID at the property whose UPRN
     * P_PARAMS_VALUE holds.
     */
    private JsonObject dynamicAnswers(JsonObject request) {
        stored("dynamicAnswers").add(request);
        if (!knows(request)) {
            return failure("Session expired");
        }
        JsonElement uprn = request.getAsJsonObject("P_PARAMS_VALUE").get("UPRN");
        for (JsonElement element : data.getAsJsonArray("dynamic_answers")) {
            JsonObject answers = element.getAsJsonObject();
            if (answers.get("I_ID").getAsString().equals(request.get("P_ITEM_ID").getAsString())
                    && uprn != null && answers.get("UPRN").getAsString().equals(uprn.getAsString())) {
                JsonObject reply = new JsonObject();
                reply.addProperty("P_RESULT", 1);
                reply.add("I_LOOKUPS", answers.get("I_LOOKUPS"));
                return reply;
            }
        }
        return failure("No answers for this item and property");
    }

    /**
     * The answers of a report the app sent (request[key].REPORT_DATA), as text by question name in
     * lower case.
     */
    static Map<String, String> answers(JsonObject request, String key) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement element : request.getAsJsonObject(key).getAsJsonArray("REPORT_DATA")) {
            JsonObject entry = element.getAsJsonObject();
            JsonElement value = entry.getAsJsonObject("ANSWER").get("value");
            answers.put(entry.getAsJsonObject("QUESTION").get("VALUE").getAsString().toLowerCase(),
                    value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return answers;
    }

    /** The product of that name (case ignored) in the data file's price list, or null. */
    private JsonObject product(String name) {
        for (JsonElement element : data.getAsJsonArray("priceList")) {
            if (element.getAsJsonObject().get("product").getAsString().equalsIgnoreCase(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Bills the answered quantity of the answered product at its price-list price (kept under
     * "bill") and gives the bill back under P_BILL_DETAILS.
     */
    private JsonObject addBill(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        Map<String, String> answers = answers(request, "P_BILL_DATA");
        JsonObject product = product(answers.get("product"));
        if (product == null) {
            return failure("No product named " + answers.get("product"));
        }
        int quantity = Integer.parseInt(answers.get("quantity"));
        JsonObject bill = new JsonObject();
        synchronized (this) {
            bill.addProperty("billing_id", String.valueOf(1000 + stored("bill").size() + 1));
            stored("bill").add(bill);
        }
        bill.addProperty("billing_date", LocalDate.now().toString());
        bill.addProperty("billing_type", "PRODUCT");
        bill.addProperty("created_by", request.get("P_CREATED_BY").getAsString());
        bill.addProperty("product", product.get("product").getAsString());
        bill.addProperty("product_id", product.get("product_id").getAsString());
        bill.addProperty("quantity", String.valueOf(quantity));
        bill.addProperty("charge", String.format(Locale.ROOT, "%.2f", quantity * product.get("price").getAsDouble()));
        bill.addProperty("charge_uom", product.get("charge_uom").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_MESSAGE", "Bill " + bill.get("billing_id").getAsString() + ": " + quantity + " x "
                + bill.get("product").getAsString() + " = " + bill.get("charge").getAsString() + " "
                + bill.get("charge_uom").getAsString());
        reply.add("P_BILL_DETAILS", bill);
        return reply;
    }

    /** Adds the answered quantity to the answered product's stock (entry kept under "stock") and says the new level. */
    private JsonObject addStock(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        Map<String, String> answers = answers(request, "P_STOCK_DATA");
        JsonObject product = product(answers.get("product"));
        if (product == null) {
            return failure("No product named " + answers.get("product"));
        }
        String name = product.get("product").getAsString();
        stock.putIfAbsent(name, product.get("stock").getAsInt());
        int level = stock.merge(name, Integer.parseInt(answers.get("quantity")), Integer::sum);
        stored("stock").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_MESSAGE", "Stock of " + name + " is now " + level);
        return reply;
    }

    /** Keeps a weighing (under "weighing") and tells its net weight: gross less tare. */
    private JsonObject weighBridge(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        Map<String, String> answers = answers(request, "P_WEIGH_BRIDGE_DATA");
        int net = Integer.parseInt(answers.get("gross weight")) - Integer.parseInt(answers.get("tare weight"));
        stored("weighing").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_MESSAGE", "Weighing " + stored("weighing").size() + " of " + answers.get("vehicle")
                + " stored: net " + net + " kg");
        return reply;
    }

    /** The data file's waste tasks of the answered round (case ignored), under "task". */
    private JsonObject wasteCollection(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        stored("waste").add(request);
        String round = answers(request, "P_WASTE_DATA").get("round");
        JsonArray tasks = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("wasteTasks")) {
            if (element.getAsJsonObject().get("round").getAsString().equalsIgnoreCase(round)) {
                tasks.add(element);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.addProperty("P_MESSAGE", tasks.size() + " tasks for round " + round);
        reply.add("task", tasks);
        return reply;
    }

    /**
     * The bin days (data file's binDays by UPRN) of the first address whose full address holds the
     * answered address (case ignored), under P_DATA with the address as P_NOTE.
     */
    private JsonObject findBinDay(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        stored("binDay").add(request);
        String given = answers(request, "P_JSON_DATA").get("address");
        for (JsonElement element : data.getAsJsonArray("addresses")) {
            JsonObject address = element.getAsJsonObject();
            JsonArray days = data.getAsJsonObject("binDays").getAsJsonArray(address.get("UPRN").getAsString());
            if (!given.isEmpty() && address.get("FULLADDRESS").getAsString().toLowerCase().contains(given.toLowerCase())
                    && days != null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("P_RESULT", 1);
                reply.addProperty("P_NOTE", "Bin days for " + address.get("FULLADDRESS").getAsString());
                reply.add("P_DATA", days);
                return reply;
            }
        }
        return failure("No bin days found for " + given);
    }

    /**
     * The bookings of the user P_USER_ID: the data file's bookings of that user, each an
     * appointments row that holds its rows of the other tables (evidences, question_answers,
     * requests, request_details), handed back as one list of rows per table. A booking given
     * start_in_minutes and end_in_minutes is dated that many minutes from the time it is asked.
     */
    private JsonObject bookings(JsonObject request) {
        if (!knows(request)) {
            return failure("Session expired");
        }
        String[] tables = {"evidences", "question_answers", "requests", "request_details"};
        JsonObject reply = new JsonObject();
        reply.addProperty("P_RESULT", 1);
        reply.add("appointments", new JsonArray());
        for (String table : tables) {
            reply.add(table, new JsonArray());
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
        for (JsonElement element : data.getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject().deepCopy();
            if (booking.get("user_id").getAsString().equals(request.get("P_USER_ID").getAsString())) {
                for (String table : tables) {
                    reply.getAsJsonArray(table).addAll(booking.remove(table).getAsJsonArray());
                }
                for (String edge : new String[] {"start", "end"}) {
                    JsonElement minutes = booking.remove(edge + "_in_minutes");
                    if (minutes != null) {
                        booking.addProperty(edge + "_datetime",
                                dateFormat.format(new Date(System.currentTimeMillis() + minutes.getAsLong() * 60000)));
                    }
                }
                reply.getAsJsonArray("appointments").add(booking);
            }
        }
        return reply;
    }

    /** Runs the server on the port given (8080 without one) until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.url());
    }
}
