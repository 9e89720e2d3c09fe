// Stand-in for proxycheck.io and SpigotMC's update check, answering from a properties file of
// IP=PROXY,TYPE and resource.ID=VERSION.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.util.Properties;

public class WebApis {

    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Properties data = new Properties();
            data.load(new FileReader(file));
            URI uri = exchange.getRequestURI();
            // Unlike proxycheck.io, this ignores any query options and reads the IP as the path
            // after its first four characters, whatever that prefix is.
            String ip = uri.getPath().substring(4), entry = data.getProperty(ip);
            byte[] body = (uri.getPath().equals("/legacy/update.php") ? data.getProperty(uri.getQuery().replace('=', '.'), "")
                    : entry == null ? "{\"status\":\"error\"}"
                    : "{\"status\":\"ok\",\"" + ip + "\":{\"proxy\":\"" + entry.replace(",", "\",\"type\":\"") + "\"}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
