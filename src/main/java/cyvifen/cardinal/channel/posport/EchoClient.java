/*
 * Sends one network-management request over TCP and reports how long the connection and the reply
 * took. main reads a JSON config file named by the first argument and opens the socket through
 * connection(). It then writes one frame made of the bytes 0x62 0x54, a two-byte big-endian
 * length, the body and an XOR byte, and starts a thread that runs run(). The static pending map
 * and clientSock are shared between the main thread and that reader thread. main waits until the
 * reader empties pending or the socket is no longer connected, then exits.
 */
package cyvifen.cardinal.channel.posport;

import cyvifen.common.util.ISOFoilUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class EchoClient implements Runnable {

	/**
	 * Holds at most one entry, under the fixed key "123". main adds it and polls its size, and the
	 * reader thread removes it, so both threads touch it.
	 */
	private static ConcurrentHashMap<String, TermappISOMessage> pending = new ConcurrentHashMap<String, TermappISOMessage>();

	private Socket sock;

	/**
	 * Set by stop() so that the exception from reading a closed socket is reported in run as an
	 * expected shutdown.
	 */
	private boolean done = false;

	/**
	 * Null until connection() assigns it, so run's loop does not execute if connection() was never
	 * called.
	 */
	private static Socket clientSock;

	private Date timeBeforeConnection;

	private Date timeAfterConnection;

	private Date timeAfterResponse;

	private Date timeBeforeWrite;

	private static File keystoreFile;

	private String keystorePassword;

	private String ipAddress;

	private int port;

	boolean isDebug = false;

	/**
	 * Connect timeout in milliseconds; the config key "timeout" overrides it.
	 */
	private int timeout = 10000;

	/**
	 * main passes clientSock before connection() creates it, so connection() sets this socket to
	 * the one it opens, which run reads from and closes.
	 */
	public EchoClient(Socket s) {
		sock = s;
	}

	private static void logData(String data, boolean isDebug) {
		if (isDebug)
			System.out.println(data);
	}

	private String formatDate(Date date) {

		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		return format.format(date);
	}

	public void run() {
		try {
			// Socket.isConnected stays true after the peer closes, so in practice the loop ends
			// through an exception thrown by read.
			while (clientSock != null && clientSock.isConnected()) {
				byte[] data = read(clientSock);
				timeAfterResponse = new Date();

				TermappISOMessage iso = new TermappISOMessage();
				TermappISOMessage.NetworkManagementResponse resp = (TermappISOMessage.NetworkManagementResponse) iso.deserialize(data);
				logData(resp.getActionCode(), isDebug);
				logData(resp.getTransactionDescription(), isDebug);

				// Connect time spans connection()'s connect call, and round trip runs from main's
				// write to this response; for example, a write at 1000 ms and a reply at 1250 ms
				// gives 250.
				long connectMilliSecondsDuration = timeAfterConnection.getTime() - timeBeforeConnection.getTime();
				long roundTripMilliSecondsDuration = timeAfterResponse.getTime() - timeBeforeWrite.getTime();
				JSONObject obj = new JSONObject();
				obj.put("connectMilliSecondsDuration", String.valueOf(connectMilliSecondsDuration));
				obj.put("roundTripMilliSecondsDuration", String.valueOf(roundTripMilliSecondsDuration));
				// Passes true, so the timings print even when debug logging is off.
				logData(obj.toString(), true);
				// Emptying pending ends main's wait loop.
				pending.remove("123");
			}
		} catch (Exception ex) {
			if (done) {
				System.out.println("Socket closed because we're done (" + "{" + pending.size() + "} pending)");
			} else {
				System.out.println(ex.getMessage());
				try {
					sock.close();
				} catch (IOException inner) {
				}
			}
		} finally {
			// Closing an already closed Socket has no effect, so this repeats the close from the
			// catch block. Clearing pending lets main stop waiting even after a failure.
			if (sock != null)
				try {
					sock.close();
				} catch (IOException ignore) {
				}

			pending.clear();
		}
	}

	/**
	 * Expects the bytes 0x62 0x54, two length bytes and then the body. It throws IOException on
	 * end of stream within the header or on a different marker, and returns null if the stream
	 * ends within the body.
	 */
	public byte[] read(Socket client) throws IOException {
		byte applicationID[] = new byte[2];
		byte[] length = new byte[2];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		byte data[] = new byte[0];
		int b, len = 0;

		BufferedInputStream is = new BufferedInputStream(client.getInputStream());
		if ((b = is.read()) == -1)
			throw new IOException("End of stream reached or connection closed.");
		else
			applicationID[0] = (byte) b;
		if ((b = is.read()) == -1)
			throw new IOException("End of stream reached or connection closed.");
		else
			applicationID[1] = (byte) b;

		if (applicationID[0] == 0x62 && applicationID[1] == 0x54) {
			if ((b = is.read()) == -1)
				throw new IOException("End of stream reached or connection closed.");
			else
				length[0] = (byte) b;

			if ((b = is.read()) == -1)
				throw new IOException("End of stream reached or connection closed.");
			else
				length[1] = (byte) b;

			// Big-endian: length bytes 0x01 0x2C give 256 + 44 = 300 body bytes, logged as 304
			// with the header.
			len = (((length[0] & 0xFF) << 8) | (length[1] & 0xFF));

			logData("TOTAL LENGTH : " + (len + 4), isDebug);

			byte[] tmp = new byte[1024];
			int read = 0;
			// Whole chunks of up to 1024 bytes are kept, so bytes that arrive past len in the same
			// read stay in the returned array.
			while (buffer.size() < len) {
				if ((read = is.read(tmp, 0, tmp.length)) == -1) {
					return null;
				} else {
					buffer.write(tmp, 0, read);
				}
			}

			data = buffer.toByteArray();

			return data;
		} else {
			throw new IOException("Application check error. Request data appears invalid");
		}
	}

	/**
	 * done is set before closing so that the failing read in run is treated as shutdown.
	 */
	protected void stop() {
		done = true;

		try {
			sock.close();
		} catch (IOException ex) {
			System.out.println("Couldn't close socket");
		}
		sock = null;
	}

	public void connection() throws UnknownHostException, IOException {
		logData("Connecting to server", isDebug);
		boolean isSecure = false;
		if (isSecure) {
			try {
				keystoreFile = new File("D:\\svn\\Delta\\iveri.cardinal.channel.PosPort.ks");
				keystorePassword = "KEYSTORE_PASSWORD";
			} catch (Exception x) {
				x.printStackTrace();
			}
		} else {
			// sock and clientSock share the same socket, so run reads from it and closes it.
			sock = clientSock = new Socket();
			SocketAddress remoteAddr = new InetSocketAddress(ipAddress, port);
			timeBeforeConnection = new Date();
			// Blocks for up to timeout milliseconds and throws if no connection is made in that
			// time.
			clientSock.connect(remoteAddr, timeout);
			timeAfterConnection = new Date();
		}
		logData("Sending request...", isDebug);
	}

	/**
	 * args[0] is required. The config must contain ipAddress, port, cardAcceptorID and terminalID,
	 * and it may contain isDebug and timeout.
	 */
	public static void main(String args[]) throws Exception {

		File configFile = Paths.get(args[0]).toFile();

		JSONObject obj = null;
		if (configFile.exists()) {
			try (FileInputStream fis = new FileInputStream(configFile)) {
				// available() is taken as the file size.
				byte[] arr = new byte[fis.available()];
				for (int offset = 0; offset < arr.length;) {
					final int bytesRead = fis.read(arr, offset, arr.length - offset);
					if (bytesRead == -1)
						break;
					else
						offset += bytesRead;
				}

				String fileData = new String(arr);
				obj = new JSONObject(fileData);
				System.out.println(obj);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}

		// obj stays null when the config file does not exist.
		if (obj == null || !obj.has("ipAddress") || !obj.has("port") || !obj.has("cardAcceptorID") || !obj.has("terminalID")) {
			System.err.println("input data missing");
			return;
		}

		EchoClient client = new EchoClient(clientSock);
		client.ipAddress = obj.getString("ipAddress");
		client.port = obj.getInt("port");
		if (obj.has("isDebug"))
			client.isDebug = obj.getBoolean("isDebug");
		if (obj.has("timeout"))
			client.timeout = obj.getInt("timeout");

		client.connection();

		TermappISOMessage.NetworkManagementRequest qrequest = new TermappISOMessage.NetworkManagementRequest();

		Date dateNow = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");

		SecureRandom random = new SecureRandom();
		// A value from 1 to 999998, padded to six digits; for example, 4521 becomes "004521".
		int rand = random.ints(1, 999999).findFirst().getAsInt();

		String systemTraceAuditNumber = leftPadZero(String.valueOf(rand), 6);
		String localDate = format.format(dateNow);

		qrequest.setSystemTraceAuditNumber(systemTraceAuditNumber);
		qrequest.setLocalTransactionDateAndTime(localDate);
		// The yyMMddHHmmss string has 12 characters, and substring(2) drops the year to leave
		// MMddHHmmss.
		qrequest.setTransmissionDateTime(localDate.substring(2, localDate.length()));
		qrequest.setFunctionCode("805");
		qrequest.setTerminalID(leftPadZero(obj.getString("terminalID"), 8));
		qrequest.setCardAcceptorID(leftPadZero(obj.getString("cardAcceptorID"), 15));

		// The display and loggable text are built by serialize.
		byte[] request = qrequest.serialize();
		logData(qrequest.getDisplayText(), client.isDebug);
		logData("Sending request :" + qrequest.getLoggableText(), client.isDebug);

		// The entry is added before the write so the reader cannot remove it first.
		pending.put("123", qrequest);

		client.timeBeforeWrite = new Date();
		write(request, clientSock);

		logData("Waiting for responses", client.isDebug);

		// start thread that reads
		Thread reader = new Thread(client, "j8583-client");
		reader.start();

		logData(clientSock.isConnected() + " clientSock.isConnected() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>", client.isDebug);
		logData(pending.size() + " pending.size() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>", client.isDebug);
		// wait while there are pending responses
		while (pending.size() > 0 && clientSock.isConnected()) {
			Thread.sleep(500);
		}

		// An interrupt does not unblock a socket read; System.exit ends the reader anyway.
		reader.interrupt();
		logData("DONE.", client.isDebug);
		System.exit(0);
	}

	private static void write(byte[] data, Socket client) throws ISOFoilUtil.ISOException {
		byte[] applicationID = new byte[2];
		byte[] length = new byte[2];
		byte xor = 0;
		applicationID[0] = (byte) 0x62;
		applicationID[1] = (byte) 0x54;

		int len = data.length;
		// Only the low 16 bits of len are sent, so a body must be at most 65535 bytes.
		length[0] = (byte) ((len & 0xff00) >> 8);
		length[1] = (byte) (len & 0xff);

		xor = getXOR(data);

		try {
			// The buffer fits the whole frame of 2 + 2 + len + 1 bytes, so flush sends it in one
			// write.
			BufferedOutputStream out = new BufferedOutputStream((client.getOutputStream()), data.length + 5);
			out.write(applicationID);
			out.write(length);
			out.write(data);
			out.write(xor);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new ISOFoilUtil.ISOException(e.getMessage());
		}
	}

	/**
	 * Input already at or beyond length is returned unchanged, because the loop does not run; "42"
	 * with length 6 gives "000042".
	 */
	public static String leftPadZero(String input, int length) {
		int numOfZeros = length - input.length();
		String zeros = "";
		for (int i = 0; i < numOfZeros; i++) {
			zeros += "0";
		}
		return zeros + input;
	}

	/**
	 * XOR of every byte, with null or empty input giving 0; for example, {0x0F, 0xF0, 0x01} gives
	 * 0xFE.
	 */
	public static byte getXOR(byte[] data) {
		if (data == null || data.length == 0)
			return 0;

		byte xor = data[0];

		for (int i = 1; i < data.length; i++)
			xor = (byte) (xor ^ data[i]);

		return xor;
	}
}
