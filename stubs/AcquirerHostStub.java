// Stand-in for the acquirer's host, which can't be had here: not the real host, only enough of it
// to answer EchoClient. It serves one connection at a time on a loopback port, reads request
// frames as EchoClient.write sends them and answers each 1804 network management request with a
// 1814 built from it, framed as EchoClient.read takes it. It serves until it is killed.
// Run: java -cp "target/classes:target/test-classes:target/lib/*" AcquirerHostStub <port>

import cyvifen.cardinal.channel.posport.EchoClient;
import cyvifen.cardinal.channel.posport.TermappISOMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class AcquirerHostStub {

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Listening on " + server.getLocalSocketAddress());
			while (true) {
				try (Socket client = server.accept()) {
					serve(client);
				} catch (Exception e) {
					System.out.println("Connection closed without an answer: " + e.getMessage());
				}
			}
		}
	}

	// Frame: 0x62 0x54, two-byte big-endian body length, body, XOR byte of the body.
	static void serve(Socket client) throws Exception {
		DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
		OutputStream out = client.getOutputStream();
		for (int b; (b = in.read()) != -1;) {
			if (b != 0x62 || in.readUnsignedByte() != 0x54)
				throw new IOException("Application check error");
			byte[] body = new byte[in.readUnsignedShort()];
			in.readFully(body);
			if (in.readByte() != EchoClient.getXOR(body))
				throw new IOException("XOR check error");

			TermappISOMessage.NetworkManagementRequest req = new TermappISOMessage.NetworkManagementRequest().deserialize(body);
			System.out.println("Request: " + req.getLoggableText());

			TermappISOMessage.NetworkManagementResponse resp = new TermappISOMessage.NetworkManagementResponse();
			resp.setSystemTraceAuditNumber(req.getSystemTraceAuditNumber());
			resp.setTransmissionDateTime(req.getTransmissionDateTime());
			resp.setLocalTransactionDateAndTime(req.getLocalTransactionDateAndTime());
			resp.setFunctionCode(req.getFunctionCode());
			resp.setTerminalID(req.getTerminalID());
			resp.setCardAcceptorID(req.getCardAcceptorID());
			resp.setActionCode("800");
			resp.setTransactionDescription("Echo " + req.getFunctionCode() + " answered for terminal " + req.getTerminalID());
			byte[] answer = resp.serialize();
			System.out.println("Answer: " + resp.getLoggableText());

			// EchoClient.read takes no trailing XOR byte.
			out.write(new byte[] { 0x62, 0x54, (byte) (answer.length >> 8), (byte) answer.length });
			out.write(answer);
			out.flush();
		}
	}
}
