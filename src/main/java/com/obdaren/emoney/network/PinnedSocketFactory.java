/*
 * Opens https connections for Apache HttpClient. connectSocket makes and connects a plain TCP
 * socket, and createSocket then wraps it in TLS, runs the handshake with a host name check and
 * compares SHA-1 hashes of the presented chain with the pin list built in the constructor. A
 * failed handshake or pin check closes the socket and throws, so the request fails before any data
 * is sent.
 */
package com.obdaren.emoney.network;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The https socket factory of HttpHelper: TLS with the platform's trust store and host name
 * check, and the server accepted only if one certificate of the chain it presents has one of
 * the given pins. A pin is the SHA-1 of the certificate's DER encoding, in hex. It is a layered
 * factory, so that httpclient plans https routes as secure.
 * The system property emoney.backend.pin, when set, names one more pin (the stand-in backend's
 * certificate on a development machine); without it only the given pins are accepted.
 */
public final class PinnedSocketFactory implements LayeredSocketFactory {

    /**
     * Pins are held in lower case, the form checkPins produces, so pins given in upper-case hex
     * still match.
     */
    private final List<String> pins = new ArrayList<String>();

    public PinnedSocketFactory(String[] sha1Pins) {
        for (String pin : sha1Pins) {
            pins.add(pin.toLowerCase(Locale.US));
        }
        String extraPin = System.getProperty("emoney.backend.pin");
        // An unset, empty or blank property adds nothing.
        if (extraPin != null && extraPin.trim().length() > 0) {
            pins.add(extraPin.trim().toLowerCase(Locale.US));
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        // A socket passed in is used as it is; otherwise a new one is made.
        Socket plain = sock != null ? sock : createSocket();
        if (localAddress != null || localPort > 0) {
            // A null local address binds to the wildcard address, and a negative local port
            // becomes 0 so the system picks one; with neither set, the socket is not bound.
            plain.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
        }
        // The connect and read timeouts come from the request's params, where 0 means no limit.
        plain.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        // Passing autoClose as true makes closing the TLS socket close the plain one too.
        return createSocket(plain, host, port, true);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
        SSLParameters sslParameters = ssl.getSSLParameters();
        // With this set, the handshake itself fails when the certificate does not name the host.
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        ssl.setSSLParameters(sslParameters);
        try {
            ssl.startHandshake();
            // Pins are checked only after the handshake, once the peer chain is known.
            // SSLPeerUnverifiedException is an IOException, so a pin failure also closes the
            // socket below.
            checkPins(ssl.getSession().getPeerCertificates());
        } catch (IOException e) {
            ssl.close();
            throw e;
        }
        return ssl;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket;
    }

    private void checkPins(Certificate[] chain) throws SSLPeerUnverifiedException {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Any certificate the server sends may match, leaf or intermediate. digest() resets
            // the MessageDigest, so one instance serves every certificate.
            for (Certificate certificate : chain) {
                StringBuilder hex = new StringBuilder();
                for (byte b : sha1.digest(certificate.getEncoded())) {
                    // %02x of a byte gives two lower-case digits even for negative bytes: 10 gives
                    // "0a" and -1 gives "ff". A pin is therefore 40 characters.
                    hex.append(String.format(Locale.US, "%02x", b));
                }
                if (pins.contains(hex.toString())) {
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new SSLPeerUnverifiedException(e.toString());
        } catch (CertificateEncodingException e) {
            throw new SSLPeerUnverifiedException(e.toString());
        }
        // This is also reached for an empty chain.
        throw new SSLPeerUnverifiedException("Certificate pinning failure: no certificate of the server matches a pin");
    }
}
