/*
 * Checks EchoClient in two ways: from the outside, by launching its main in a separate JVM with
 * the path of a JSON config and reading back the exit code, stdout and stderr, and from the
 * inside, by calling its framing helpers and read directly. The peer is either the
 * AcquirerHostStub program in its own JVM or a loopback ServerSocket that never answers. Each test
 * writes its config into the temporary directory through config(). java() waits for the child to
 * end before any assertion looks at its output.
 */
package cyvifen.cardinal.channel.posport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EchoClientTest {

	@TempDir
	Path dir;

	/** Runs a class of the build in its own JVM; returns exit code, stdout and stderr. */
	static String[] java(String mainClass, String arg) throws Exception {
		// Output goes to files rather than pipes, so the child cannot stall on a full pipe while
		// this thread sits in waitFor.
		File out = File.createTempFile("out", ".txt"), err = File.createTempFile("err", ".txt");
		Process p = new ProcessBuilder(javaBin(), "-cp", System.getProperty("java.class.path"), mainClass, arg).redirectOutput(out).redirectError(err).start();
		// A hung child fails the test after 30 seconds instead of blocking the build, and
		// exitValue is only reached once the process has ended.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS), "process did not end");
		return new String[] { String.valueOf(p.exitValue()), Files.readString(out.toPath()), Files.readString(err.toPath()) };
	}

	static String javaBin() {
		return Path.of(System.getProperty("java.home"), "bin", "java").toString();
	}

	/**
	 * Passing false leaves the terminalID key out, which EchoClient reports as missing input; with
	 * true the terminal is "77", which reaches the host padded to "00000077".
	 */
	Path config(int port, boolean withTerminalID) throws IOException {
		String json = "{\"ipAddress\":\"127.0.0.1\",\"port\":" + port + ",\"cardAcceptorID\":\"ACC1\"" + (withTerminalID ? ",\"terminalID\":\"77\"" : "")
				+ ",\"isDebug\":true,\"timeout\":5000}";
		return Files.writeString(dir.resolve("config.json"), json);
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	@Test
	void echoRoundTripAgainstTheHostStandIn() throws Exception {
		int port = freePort();
		// The host's stderr is merged into hostOut; it is never waited for because it serves until
		// destroyed in the finally block.
		Process host = new ProcessBuilder(javaBin(), "-cp", System.getProperty("java.class.path"), "AcquirerHostStub", String.valueOf(port)).redirectErrorStream(true).start();
		try {
			BufferedReader hostOut = new BufferedReader(new InputStreamReader(host.getInputStream()));
			// The host prints this line only after binding, so waiting for it keeps the client
			// from starting before the port accepts connections.
			assertTrue(hostOut.readLine().startsWith("Listening"));
			String[] r = java(EchoClient.class.getName(), config(port, true).toString());
			assertEquals("0", r[0], r[2]);
			List<String> lines = r[1].lines().toList();
			assertTrue(lines.contains("800"), r[1]);
			// The host builds this text from the request it decoded, so it proves the function
			// code 805 and the padded terminal ID made the round trip.
			assertTrue(lines.contains("Echo 805 answered for terminal 00000077"), r[1]);
			assertTrue(r[1].contains("Sending request :[421804]"), r[1]);
			assertTrue(r[1].matches("(?s).*\\{\"connectMilliSecondsDuration\":\"\\d+\",\"roundTripMilliSecondsDuration\":\"\\d+\"}.*"), r[1]);
			assertTrue(hostOut.readLine().startsWith("Request: [421804][0230010000C00000]"));
		} finally {
			host.destroy();
		}
	}

	@Test
	void missingKeyOrFileSendsNothing() throws Exception {
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// With a 1 ms timeout, accept throws SocketTimeoutException, an IOException, unless a
			// connection is already queued; that proves the client never connected after reporting
			// the missing key.
			peer.setSoTimeout(1);
			String[] r = java(EchoClient.class.getName(), config(peer.getLocalPort(), false).toString());
			assertEquals("input data missing", r[2].trim());
			assertThrows(IOException.class, peer::accept, "the client connected");
		}
		String[] r = java(EchoClient.class.getName(), dir.resolve("absent.json").toString());
		assertEquals("input data missing", r[2].trim());
		r = java(EchoClient.class.getName(), Files.writeString(dir.resolve("bad.json"), "{\"port\":").toString());
		assertTrue(r[2].startsWith("org.json.JSONException"), r[2]);
		assertFalse(r[2].contains("input data missing"), r[2]);
	}

	@Test
	void hostClosingWithoutAnswerEndsTheProgram() throws Exception {
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// accept has to run on another thread because java() blocks until the client exits;
			// closing the accepted socket at once gives the client end of stream instead of an
			// answer.
			Thread closer = new Thread(() -> {
				try {
					peer.accept().close();
				} catch (IOException e) {
				}
			});
			closer.start();
			String[] r = java(EchoClient.class.getName(), config(peer.getLocalPort(), true).toString());
			assertEquals("0", r[0]);
			assertTrue(r[1].contains("End of stream reached or connection closed."), r[1]);
			assertFalse(r[2].contains("NullPointerException"), r[2]);
		}
	}

	@Test
	void framing() throws Exception {
		assertEquals(0x02, EchoClient.getXOR(new byte[] { 0x01, 0x03 }));
		assertEquals(0, EchoClient.getXOR(new byte[0]));
		assertEquals("000042", EchoClient.leftPadZero("42", 6));
		assertEquals("1234567", EchoClient.leftPadZero("1234567", 6));

		EchoClient client = new EchoClient(null);
		// A frame is 0x62 0x54, a two-byte big-endian body length (here 3) and the body; read
		// returns only the body and takes no XOR byte after it.
		assertEquals("[1, 2, 3]", java.util.Arrays.toString(client.read(peerSending(0x62, 0x54, 0x00, 0x03, 1, 2, 3))));
		IOException wrongID = assertThrows(IOException.class, () -> client.read(peerSending(0x61, 0x54, 0x00, 0x01, 7)));
		assertEquals("Application check error. Request data appears invalid", wrongID.getMessage());
		IOException early = assertThrows(IOException.class, () -> client.read(peerSending(0x62, 0x54, 0x00)));
		assertEquals("End of stream reached or connection closed.", early.getMessage());
	}

	/** A connected socket whose peer has sent these bytes and closed. */
	Socket peerSending(int... bytes) throws IOException {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			// The peer writes every byte and closes before s is returned, so reads on s get those
			// bytes and then end of stream.
			try (Socket peer = server.accept()) {
				for (int b : bytes)
					peer.getOutputStream().write(b);
			}
			return s;
		}
	}
}
