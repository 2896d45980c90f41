// Entry point of the local stand-ins for every server TheTV calls: the TMDb API and image host,
// the theme host, the control server, the Premiumize key server and Torrentio over HTTPS on
// 127.0.0.1:443, and an Xtream provider over HTTP on 127.0.0.1:{stubs.xtream.port}.
//
// Stubs.start() starts them once per JVM (Robolectric's class loaders included: the "started"
// mark is a system property) and returns; they then serve until the JVM exits. Host names reach
// 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts). The HTTPS certificate is
// made at start for all the HTTPS host names by a CA made at start too; that CA is written as the
// only entry of the trust store at -Djavax.net.ssl.trustStore, so start() must run before
// anything in the JVM opens a TLS connection.
//
// Settings (system properties): stubs.dir (default "stubs": data is read from
// {stubs.dir}/data/stubs.json), stubs.xtream.port (default 8000), stubs.https.port (default 443;
// the app itself only reaches 443), javax.net.ssl.trustStore (required) / trustStorePassword
// (default "changeit") / trustStoreType (default PKCS12).
package com.example.thetv.stubs;

import com.example.thetv.stubs.Http.Req;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Stubs {
  /** Set once the stubs run; its value says where ("https=127.0.0.1:443 xtream=127.0.0.1:8000"). */
  public static final String STARTED_PROPERTY = "stubs.started";

  /** Host names served over HTTPS (all in the certificate and in stubs/hosts). */
  public static final List<String> HTTPS_HOSTS = List.of("api.themoviedb.org", "image.tmdb.org",
      "media.example", "login.provider.example", "login.streambox.example", "torrentio.strem.fun");

  // A string literal is interned: the same object in every class loader of the JVM.
  private static final String LOCK = "com.example.thetv.stubs.Stubs.LOCK";

  private Stubs() {}

  /** Starts the stubs unless this JVM already has them; safe to call from any test or thread. */
  public static void start() {
    synchronized (LOCK) {
      if (System.getProperty(STARTED_PROPERTY) != null) return;
      try {
        startNow();
      } catch (Exception e) {
        throw new IllegalStateException("Stubs could not start (HTTPS on 127.0.0.1:"
            + Integer.getInteger("stubs.https.port", 443) + ", Xtream on 127.0.0.1:" + xtreamPort()
            + "): " + e, e);
      }
    }
  }

  /** The Xtream stub's port, as the control stub hands it out. */
  public static int xtreamPort() {
    return Integer.getInteger("stubs.xtream.port", 8000);
  }

  private static void startNow() throws Exception {
    StubData data = StubData.load(Path.of(System.getProperty("stubs.dir", "stubs")));
    int xtreamPort = xtreamPort();
    int httpsPort = Integer.getInteger("stubs.https.port", 443);
    InetAddress loopback = InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});

    HeldCertificate ca = new HeldCertificate.Builder()
        .certificateAuthority(0).commonName("TheTV stubs CA").build();
    HeldCertificate.Builder server = new HeldCertificate.Builder().commonName("TheTV stubs")
        .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").signedBy(ca);
    HTTPS_HOSTS.forEach(server::addSubjectAlternativeName);
    writeTrustStore(ca.certificate());
    HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
        .heldCertificate(server.build(), ca.certificate()).build();

    MockWebServer https = new MockWebServer();
    https.setProtocols(List.of(Protocol.HTTP_1_1));
    https.useHttps(serverCerts.sslSocketFactory(), false);
    https.setDispatcher(byHost(Map.of(
        "api.themoviedb.org", new TmdbApi(data),
        "image.tmdb.org", new TmdbImages(data),
        "media.example", new Theme(data),
        "login.provider.example", new ControlServer(data, xtreamPort),
        "login.streambox.example", new KeyServer(data),
        "torrentio.strem.fun", new Torrentio(data))));
    https.start(loopback, httpsPort);

    MockWebServer xtream = new MockWebServer();
    xtream.setProtocols(List.of(Protocol.HTTP_1_1));
    Xtream xtreamStub = new Xtream(data, xtreamPort);
    xtream.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        return safely(xtreamStub, request);
      }
    });
    try {
      xtream.start(loopback, xtreamPort);
    } catch (Exception e) {
      https.shutdown();
      throw e;
    }
    System.setProperty(STARTED_PROPERTY,
        "https=127.0.0.1:" + httpsPort + " xtream=127.0.0.1:" + xtreamPort);
  }

  /** Writes a trust store holding only the stubs' CA where javax.net.ssl.trustStore says. */
  private static void writeTrustStore(X509Certificate ca) throws Exception {
    String path = System.getProperty("javax.net.ssl.trustStore");
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
    KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
    store.load(null, password);
    store.setCertificateEntry("thetv-stubs-ca", ca);
    Path target = Path.of(path).toAbsolutePath();
    Files.createDirectories(target.getParent());
    Path tmp = Files.createTempFile(target.getParent(), ".truststore", ".tmp");
    try (OutputStream out = Files.newOutputStream(tmp)) {
      store.store(out, password);
    }
    Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  /** One HTTPS server for all hosts: each request goes to the stub of its Host header. */
  private static Dispatcher byHost(Map<String, Dispatcher> stubs) {
    return new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        Dispatcher stub = stubs.get(Req.of(request).host());
        if (stub == null) return Http.text(421, "No stub for host " + request.getHeader("Host") + "\n");
        return safely(stub, request);
      }
    };
  }

  /** A stub's failure becomes a 500 naming it instead of a dropped connection. */
  private static MockResponse safely(Dispatcher stub, RecordedRequest request) {
    try {
      return stub.dispatch(request);
    } catch (Exception e) {
      System.err.println("Stub failed on " + request.getRequestLine() + ": " + e);
      e.printStackTrace();
      return Http.text(500, "Stub failure: " + e + "\n");
    }
  }
}
