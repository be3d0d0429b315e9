// Stand-in for the watch platform's server: starts the HTTPS and the TCP stand-ins, for a console or in-process run.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * {@code java standin.Main [dataFile [httpPort [tcpPort]]]} (defaults: stubs/standin/data.json, the
 * system properties timo.http.port / timo.tcp.port, else any free port), then one command a line on
 * stdin (see {@link HttpStandIn#HELP}). Tests call {@link #startForRun(String)}.
 */
public class Main {

    /** A started pair of stand-ins. */
    public static class Run {
        public final Store store;
        public final HttpStandIn http;
        public final TcpStandIn tcp;

        Run(Store store, HttpStandIn http, TcpStandIn tcp) {
            this.store = store;
            this.http = http;
            this.tcp = tcp;
        }

        /** The last verification code the server "sent" to that phone. */
        public String lastCode(String phone) {
            return store.lastCode(phone);
        }

        /** A console line, e.g. "online 1003 0". */
        public String command(String line) {
            return http.command(line);
        }

        public void stop() {
            http.stop();
            tcp.stop();
        }
    }

    public static void main(String[] args) throws IOException {
        Run run = start(args.length > 0 ? args[0] : "stubs/standin/data.json",
                args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("timo.http.port", 0),
                args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("timo.tcp.port", 0));
        System.out.println("HTTP port " + run.http.getPort() + ", TCP port " + run.tcp.getPort()
                + "\napp settings: -Dtimo.http.host=127.0.0.1 -Dtimo.http.port=" + run.http.getPort()
                + " -Dtimo.tcp.host=127.0.0.1 -Dtimo.tcp.port=" + run.tcp.getPort()
                + " -Djavax.net.ssl.trustStore=stubs/standin/truststore.p12 -Djavax.net.ssl.trustStorePassword=standin"
                + " -Djavax.net.ssl.trustStoreType=PKCS12\n" + HttpStandIn.HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                System.out.println(run.http.command(line));
            }
        }
        run.stop();
    }

    /**
     * Starts both on the ports timo.http.port / timo.tcp.port name (else free ones) and points this JVM at them: timo.http.host/port, timo.tcp.host/port,
     * and javax.net.ssl.trustStore (the stand-in's certificate); call before the app's classes load.
     */
    public static Run startForRun(String dataFile) throws IOException {
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/standin/truststore.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Run run = start(dataFile == null ? "stubs/standin/data.json" : dataFile,
                Integer.getInteger("timo.http.port", 0), Integer.getInteger("timo.tcp.port", 0));
        System.setProperty("timo.http.host", "127.0.0.1");
        System.setProperty("timo.http.port", String.valueOf(run.http.getPort()));
        System.setProperty("timo.tcp.host", "127.0.0.1");
        System.setProperty("timo.tcp.port", String.valueOf(run.tcp.getPort()));
        return run;
    }

    static Run start(String dataFile, int httpPort, int tcpPort) throws IOException {
        Store store = new Store(dataFile);
        HttpStandIn http = new HttpStandIn(store);
        http.start(httpPort, TcpStandIn.sslContext());
        TcpStandIn tcp = new TcpStandIn(tcpPort, TcpStandIn.sslContext(), store);
        tcp.start();
        http.setTcp(tcp);
        return new Run(store, http, tcp);
    }
}
