// Stands in for the network path to Google Drive's hosts and the face model's host (no network
// here): https URLs of those hosts go as plain http to the loopback DriveServer, as
// http://127.0.0.1:<port>/<host><path>?<query>; every other https host is refused. Other protocols
// keep the JDK's handlers. Installed by DriveServer.install(), never by app code.
package standin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Set;

final class HttpsRouting implements URLStreamHandlerFactory {

    // JVM-wide, so that the factory installed from one class loader (Robolectric makes one per
    // sandbox) forwards to the server that the latest install() started, whatever its loader.
    private static final String PORT = "standin.drive.port";
    private static final Set<String> HOSTS = Set.of(
            "www.googleapis.com", "drive.google.com", "lh3.googleusercontent.com", "models.example");

    /** Routes the hosts to the given loopback port; the factory itself is set once per JVM. */
    static synchronized void install(int port) {
        if (System.getProperty(PORT) == null) URL.setURLStreamHandlerFactory(new HttpsRouting());
        System.setProperty(PORT, String.valueOf(port));
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"https".equals(protocol)) return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!HOSTS.contains(u.getHost())) throw new IOException("No network here: " + u.getHost());
                int port = Integer.parseInt(System.getProperty(PORT));
                return new URL("http", "127.0.0.1", port, "/" + u.getHost() + u.getFile()).openConnection();
            }
        };
    }
}
