/*
 * Asks a web endpoint for a resource's latest version without blocking the caller and hands the
 * response body to the consumer, whatever the HTTP status; a failed request or a consumer that
 * throws only logs a warning.
 */
package dev.merciful.antivpn.update;

import dev.merciful.antivpn.AVMain;

import java.net.URI;
import java.net.http.*;
import java.util.function.Consumer;

public class UpdateChecker {

    private AVMain plugin;
    private int resourceId;

    public UpdateChecker(AVMain plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        // The id is appended straight onto the configured URL, so that URL must end where the id
        // belongs, as in update.php?resource=12345.
        URI uri = URI.create(plugin.getConfig().getString("Update URL") + resourceId);
        HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString())
                .thenApply(HttpResponse::body)
                .thenAccept(consumer)
                .exceptionally(e -> {
                    plugin.getLogger().warning("Unable to check for updates: " + e);
                    return null;
                });
    }
}
