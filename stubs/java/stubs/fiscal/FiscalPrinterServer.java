// Stand-in for the Epson fiscal printer's web service (POST /cgi-bin/fpmate.cgi) that
// web.FiscalManagement calls: answers the status query and prints receipts, summing their items.
// Run: java stubs/java/stubs/fiscal/FiscalPrinterServer.java <port> [error code, e.g. EPTR_REC_EMPTY]
package stubs.fiscal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FiscalPrinterServer {

    private static final Pattern ITEM = Pattern.compile("<printRecItem [^>]*quantity=\"([^\"]*)\" unitPrice=\"([^\"]*)\"");

    /** When set, every request is answered as failed with this code (EPTR_REC_EMPTY: no paper). */
    public volatile String errorCode;
    private int receiptNumber = 0;
    private final HttpServer server;

    public FiscalPrinterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-bin/fpmate.cgi", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String response;
        if (errorCode != null)
            response = response("false", errorCode, "0", "");
        else if (body.contains("<queryPrinterStatus")) {
            // In this stub the status query always gets the same fixed printer status, while a
            // real Epson fiscal printer reports its current state.
            response = response("true", "", "2", "<printerStatus>20110</printerStatus><fpStatus>Fiscal printer ready</fpStatus>");
        } else if (body.contains("<printerFiscalReceipt>")) {
            double amount = 0;
            // Only quantity times unit price of each printRecItem counts toward the total in this
            // stub, while a real fiscal printer also applies the receipt's other commands, such as
            // adjustments.
            Matcher item = ITEM.matcher(body);
            while (item.find())
                amount += Double.parseDouble(item.group(1)) * Double.parseDouble(item.group(2));
            String total = String.format(Locale.ITALY, "%.2f", amount);
            System.out.println("Fiscal receipt " + (++receiptNumber) + ": " + total);
            response = response("true", "", "2", "<fiscalReceiptNumber>" + receiptNumber
                    + "</fiscalReceiptNumber><fiscalReceiptAmount>" + total + "</fiscalReceiptAmount>");
        } else
            response = response("false", "FP_UNKNOWN_COMMAND", "0", "");
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String response(String success, String code, String status, String addInfo) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body><response success=\"" + success + "\" code=\"" + code + "\" status=\"" + status + "\">"
                + "<addInfo>" + addInfo + "</addInfo></response></soapenv:Body></soapenv:Envelope>";
    }

    public static void main(String[] args) throws IOException {
        FiscalPrinterServer server = new FiscalPrinterServer(Integer.parseInt(args[0]));
        server.errorCode = args.length > 1 ? args[1] : null;
        System.out.println("Fiscal printer stand-in on 127.0.0.1:" + server.getPort());
    }
}
