/*
 * Stand-in for the vendor's activation server, which can't be had. It answers the API client's
 * GET ?action=getToConnectStatus&value=NAME from the table in stubs/servers.tsv (name, IP address,
 * sender id or nothing, server URL), read at start. Run from the project's folder:
 *   java stubs/ConnectServer.java [port]   (default 8701, the port of ServerList.urls[0])
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ConnectServer {
    public static void main(String[] args) throws Exception {
        Map<String, String[]> servers = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/servers.tsv"))) {
            String[] row = line.split("\t", -1);
            servers.put(row[0], row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8701), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&"))
                query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            String[] row = servers.get(query.get("value"));
            String answer = row == null ? "{\"success\":false}" : "{\"success\":true,\"data\":[{\"SERVERNAME\":\"" + row[0]
                    + "\",\"IPADDRESS\":\"" + row[1] + (row[2].isEmpty() ? "" : "\",\"SENDERID\":\"" + row[2])
                    + "\",\"SERVERURL\":\"" + row[3] + "\"}]}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders("getToConnectStatus".equals(query.get("action")) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Activation server on " + server.getAddress());
    }
}
