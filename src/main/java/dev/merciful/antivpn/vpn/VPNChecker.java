/*
 * Queries a configured lookup service for one IP address and stores, in static fields, whether it
 * is a proxy and its type. GetipRequest blocks until parse has filled these, and callers then read
 * them through the static getters.
 */
package dev.merciful.antivpn.vpn;

import dev.merciful.antivpn.AVMain;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

public class VPNChecker {

    private static String ip;
    private AVMain plugin;
    private static boolean results;
    private static String type;



    public VPNChecker(AVMain plugin) {
        this.plugin = plugin;
    }

    public static String getType() {
        return type;
    }

    public static boolean getResults() {
        return results;
    }

    //==================================Start of checking code

    public void GetipRequest(String address) {
        // Stored statically because parse looks up the response entry by this same address.
        ip = address;
        HttpClient client = HttpClient.newHttpClient();

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(plugin.getConfig().getString("API URL") + address + "?key=" + plugin.getApi_key() + "&vpn=1"))
                .build();


        client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(HttpResponse::body)
                .thenApply(VPNChecker::parse)
                .join();
    }
//===========================================End of checking code

    public static String parse(String responseBody) {

        JSONObject response = new JSONObject(responseBody);

        JSONObject json = response.getJSONObject(ip); //The result is keyed by the queried IP

        type = json.getString("type");

        // A proxy value containing yes sets the verdict true; any other text sets it false.
        if (json.getString("proxy").contains("yes")) { //if the ip is a vpn or proxy
            results = true;

        } else {
            results = false;
        }

        return null;
    }
}
