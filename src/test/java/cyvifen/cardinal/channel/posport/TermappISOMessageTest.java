/*
 * Tests the wire format of TermappISOMessage and its subclasses against hand-built hex: a header
 * of 42 and the four-digit identifier, binary bitmaps, then the set fields in bit order. It covers
 * the echo request as EchoClient fills it and the base deserialize handing each identifier to its
 * subclass. It also covers composite fields with their own subfields, bitmaps or tags, and the
 * masked loggable text, which deserialize can turn back into a message.
 */
package cyvifen.cardinal.channel.posport;

import static cyvifen.common.util.ISOFoilUtil.bytesToHex;
import static cyvifen.common.util.ISOFoilUtil.hexToBytes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import cyvifen.common.util.ISOFoilUtil.ISOException;

class TermappISOMessageTest {

	/**
	 * Both helpers give upper-case hex, so expected frames can mix raw hex with readable text
	 * passed through ascii.
	 */
	static String hex(byte[] b) throws ISOException {
		return bytesToHex("test", b);
	}

	static String ascii(String s) throws ISOException {
		return hex(s.getBytes(StandardCharsets.US_ASCII));
	}

	/** Filled the way EchoClient.main fills it. */
	static TermappISOMessage.NetworkManagementRequest echoRequest() throws ISOException {
		TermappISOMessage.NetworkManagementRequest m = new TermappISOMessage.NetworkManagementRequest();
		// STAN, terminal ID and card acceptor ID are zero padded to 6, 8 and 15 characters, so
		// "ACC1" becomes "00000000000ACC1".
		m.setSystemTraceAuditNumber(EchoClient.leftPadZero("42", 6));
		m.setLocalTransactionDateAndTime("261217150503");
		m.setTransmissionDateTime("1217150503");
		m.setFunctionCode("805");
		m.setTerminalID(EchoClient.leftPadZero("77", 8));
		m.setCardAcceptorID(EchoClient.leftPadZero("ACC1", 15));
		return m;
	}

	@Test
	void echoRequestSerializesAsDefined() throws Exception {
		TermappISOMessage.NetworkManagementRequest m = echoRequest();
		// header 42 + MTI, primary bitmap with bits 7, 11, 12, 24, 41, 42, then the fields in order
		String fields = ascii("1217150503" + "000042" + "261217150503" + "805" + "00000077" + "00000000000ACC1");
		// The six fields follow the bitmap back to back with no length bytes, in bit order rather
		// than the order they were set.
		assertEquals("421804" + "0230010000C00000" + fields, hex(m.serialize()));

		// field 104 (above 64) sets bit 1 and brings the secondary bitmap with bit 104; two BCD length bytes
		m.setTransactionDescription("ok");
		// The first bitmap byte goes from 02 to 82 for bit 1, the secondary bitmap flags its bit
		// 40 (64 + 40 = 104), and "0002" is the BCD length of "ok".
		assertEquals("421804" + "8230010000C00000" + "0000000001000000" + fields + "0002" + ascii("ok"), hex(m.serialize()));
	}

	@Test
	void baseDeserializeHandsEachIdentifierToItsClass() throws Exception {
		Object[][] types = { { "1100", TermappISOMessage.AuthorisationRequest.class }, { "1101", TermappISOMessage.AuthorisationRequestRepeat.class },
				{ "1110", TermappISOMessage.AuthorisationResponse.class }, { "1200", TermappISOMessage.TransactionRequest.class },
				{ "1201", TermappISOMessage.TransactionRequestRepeat.class }, { "1210", TermappISOMessage.TransactionResponse.class },
				{ "1220", TermappISOMessage.TransactionAdvice.class }, { "1230", TermappISOMessage.TransactionAdviceResponse.class },
				{ "1304", TermappISOMessage.FileActionRequest.class }, { "1314", TermappISOMessage.FileActionResponse.class },
				{ "1420", TermappISOMessage.TransactionReversalAdvice.class }, { "1430", TermappISOMessage.TransactionReversalAdviceResponse.class },
				{ "1500", TermappISOMessage.TerminalReconciliationRequest.class }, { "1510", TermappISOMessage.TerminalReconciliationRequestResponse.class },
				{ "1520", TermappISOMessage.TerminalReconciliationAdvice.class }, { "1530", TermappISOMessage.TerminalReconciliationAdviceResponse.class },
				{ "1604", TermappISOMessage.AdministrativeRequest.class }, { "1614", TermappISOMessage.AdministrativeRequestResponse.class },
				{ "1624", TermappISOMessage.AdministrativeAdvice.class }, { "1634", TermappISOMessage.AdministrativeAdviceResponse.class },
				{ "1700", TermappISOMessage.EnquiryRequest.class }, { "1701", TermappISOMessage.EnquiryRequestRepeat.class },
				{ "1710", TermappISOMessage.EnquiryResponse.class }, { "1804", TermappISOMessage.NetworkManagementRequest.class },
				{ "1814", TermappISOMessage.NetworkManagementResponse.class } };
		for (Object[] t : types) {
			// A minimal frame: header 42, the identifier, a primary bitmap with only bit 7 set and
			// that field as ten ASCII digits.
			byte[] msg = hexToBytes("42" + t[0] + "0200000000000000" + ascii("0101120000"));
			TermappISOMessage m = new TermappISOMessage().deserialize(msg);
			assertSame(t[1], m.getClass(), (String) t[0]);
			assertEquals("0101120000", m.getTransmissionDateTime());
			// the class's own identifier is the one it is handed, and it takes its own message back
			TermappISOMessage own = (TermappISOMessage) ((Class<?>) t[1]).getConstructor().newInstance();
			assertEquals(t[0], own.getElement().getIdentifier());
			assertSame(t[1], own.deserialize(msg).getClass());
		}

		byte[] request = echoRequest().serialize();
		// A typed instance does not switch class: a response object given a 1804 request throws
		// instead of returning a request.
		ISOException e = assertThrows(ISOException.class, () -> new TermappISOMessage.NetworkManagementResponse().deserialize(request));
		assertEquals("Unable to deserialize message with identifier 1804", e.getMessage());

		TermappISOMessage base = new TermappISOMessage();
		// An identifier with no subclass keeps the base instance and returns it; with an all-zero
		// bitmap no fields follow the header.
		assertSame(base, base.deserialize(hexToBytes("4219990000000000000000")));
		assertEquals("1999", base.getElement().getIdentifier());
	}

	@Test
	void compositeFieldsRoundTrip() throws Exception {
		TermappISOMessage.TransactionRequest m = new TermappISOMessage.TransactionRequest();
		// Each create method attaches a new composite to the message and returns it for filling; a
		// composite never created reads back as null.
		TermappISOMessage.CardAcceptorNameLocation nl = m.createCardAcceptorNameLocation();
		nl.setName("Corner Shop");
		nl.setCity("Cape Town");
		nl.setState("WC");
		nl.setCountry("ZA");
		TermappISOMessage.AdditionalDataPrivate.Sub sub = m.createAdditionalDataPrivate().createSub("A1");
		sub.setAuthorisationProfile("01");
		sub.setCardVerificationData("123");
		sub.setAdditionalNodeData("xyz");
		TermappISOMessage.ICCData icc = m.createICCData();
		icc.setT9F02_Amount("1000");
		icc.setT82_ApplicationInterchangeProfile("5C00");
		TermappISOMessage.AdditionalInformation ai = m.createAdditionalInformation();
		ai.setExtendedTransactionType("12");
		ai.setStructuredData("k=v");

		String h = hex(m.serialize());
		// 43: 23 + 13 + 2 + 2 characters, space padded
		assertTrue(h.contains(ascii("Corner Shop            Cape Town    WCZA")), h);
		// 48: BCD length 17; Sub: identifier A1, binary length 14, bitmap 6800 (2, 3, 5), fields
		assertTrue(h.contains("0017" + "A1000E6800" + ascii("01" + "123 " + "003xyz")), h);
		// 55: BCD length 13; tags in number order, amount left zero padded to 6 bytes
		assertTrue(h.contains("0013" + "82025C00" + "9F0206000000001000"), h);
		// 127: BCD length 27; own text bitmap (22, 33), LLLL structured data, zero padded type
		assertTrue(h.endsWith("0027" + ascii("0000040080000000" + "0003k=v" + "0012")), h);

		TermappISOMessage.TransactionRequest back = (TermappISOMessage.TransactionRequest) new TermappISOMessage().deserialize(hexToBytes(h));
		// special characters include the space, so the padding stays on read
		assertEquals("Corner Shop            ", back.getCardAcceptorNameLocation().getName());
		assertEquals("ZA", back.getCardAcceptorNameLocation().getCountry());
		TermappISOMessage.AdditionalDataPrivate.Sub backSub = back.getAdditionalDataPrivate().getSub();
		assertEquals("A1", backSub.getElement().getIdentifier());
		assertEquals("01", backSub.getAuthorisationProfile());
		// Unlike the name in field 43, the card verification data loses its padding space on read.
		assertEquals("123", backSub.getCardVerificationData());
		assertEquals("xyz", backSub.getAdditionalNodeData());
		assertNull(backSub.getPOSData());
		assertEquals("000000001000", back.getICCData().getT9F02_Amount());
		assertEquals("5C00", back.getICCData().getT82_ApplicationInterchangeProfile());
		// The zero padding added on write stays on read: "12" comes back as "0012" and the amount
		// as twelve digits.
		assertEquals("0012", back.getAdditionalInformation().getExtendedTransactionType());
		assertEquals("k=v", back.getAdditionalInformation().getStructuredData());
		assertNull(new TermappISOMessage.TransactionRequest().getICCData());

		// tokenized tags are found by their identifier in any order
		String swapped = h.replace("82025C00" + "9F0206000000001000", "9F0206000000001000" + "82025C00");
		TermappISOMessage.TransactionRequest reordered = new TermappISOMessage.TransactionRequest().deserialize(hexToBytes(swapped));
		assertEquals("5C00", reordered.getICCData().getT82_ApplicationInterchangeProfile());
		assertEquals("000000001000", reordered.getICCData().getT9F02_Amount());
	}

	@Test
	void loggableAndDisplayText() throws Exception {
		TermappISOMessage.AuthorisationRequest m = new TermappISOMessage.AuthorisationRequest();
		m.setPrimaryAccountNumber("4111111111111111");
		m.setTrack2Data("4111111111111111D251");
		m.setAdditionalResponseData("a\tb");
		m.setPINData("0123456789ABCDEF");
		m.serialize();
		String log = m.getLoggableText();
		// bitmap bits 2, 35, 44, 52; BCD lengths and binary data in brackets, a tab as [09]
		assertEquals("[421100][4000000020101000]" + "[16]4111........1111" + "[10][....................]" + "[03]a[09]b" + "[................]", log);
		String disp = m.getDisplayText();
		assertTrue(disp.startsWith("AuthorisationRequest:"), disp);
		assertTrue(disp.contains("PrimaryAccountNumber: (4111........1111)"), disp);
		assertTrue(disp.contains("PINData: [................]"), disp);

		// the loggable text rebuilds the bytes; masked fields come back as the logged dots
		TermappISOMessage back = new TermappISOMessage().deserialize(log);
		assertSame(TermappISOMessage.AuthorisationRequest.class, back.getClass());
		assertEquals("4111........1111", back.getPrimaryAccountNumber());
		assertEquals("a\tb", back.getAdditionalResponseData());
		TermappISOMessage.NetworkManagementRequest echo = echoRequest();
		byte[] bytes = echo.serialize();
		// For the echo request nothing is masked, so reading its loggable text back gives the very
		// bytes it was serialized to.
		assertEquals(hex(bytes), hex(new TermappISOMessage.NetworkManagementRequest().deserialize(echo.getLoggableText()).serialize()));
	}
}
