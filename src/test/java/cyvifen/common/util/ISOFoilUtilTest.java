/*
 * Tests the XML-driven message engine in ISOFoilUtil. An ISOElementDef parsed from XML describes
 * elements, bitmaps, length headers, identifiers, padding and logging. ISOMessage serializes and
 * deserializes the ISOElement tree built on that definition, and ISOElement gets and sets values
 * by name or dotted path. Most tests share DEF, build a fresh ISOMessage from it and compare bytes
 * as hex. The last tests cover the static byte and hex helpers and the ByteArrayWriter and
 * ByteArrayReader buffers.
 */
package cyvifen.common.util;

import static cyvifen.common.util.ISOFoilUtil.bytesToHex;
import static cyvifen.common.util.ISOFoilUtil.hexToBytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

import cyvifen.common.util.ISOFoilUtil.ByteArrayReader;
import cyvifen.common.util.ISOFoilUtil.ByteArrayWriter;
import cyvifen.common.util.ISOFoilUtil.ISOElement;
import cyvifen.common.util.ISOFoilUtil.ISOElementDef;
import cyvifen.common.util.ISOFoilUtil.ISOException;
import cyvifen.common.util.ISOFoilUtil.ISOLoggingType;
import cyvifen.common.util.ISOFoilUtil.ISOMessage;

class ISOFoilUtilTest {

	/**
	 * The root bitmap is text in one-byte blocks whose high bit chains the next block, ending at
	 * 24; More (16) is itself a binary bitmap starting at 25, so Ranged (26) and Farther (35) are
	 * flagged there.
	 */
	static final String DEF = """
			<ElementDef name="ROOT">
				<BitMapDef firstBlockLength="1" secondBlockLength="1" isSecondBlockChained="true" endNumber="24" />
				<ElementDef name="HexLen" number="2" defaultHeaderText="LLL" lengthOfLength="3" lengthType="H">
					<DataDef maxLength="300" />
				</ElementDef>
				<ElementDef name="BinLen" number="3" isHeaderBinary="true" defaultHeaderText="0000" lengthOfLength="2" lengthType="Binary">
					<DataDef maxLength="20" dataType="BLH" />
				</ElementDef>
				<ElementDef name="Left" number="4" defaultHeaderText="L" lengthOfLength="1" lengthType="BCD">
					<DataDef maxLength="19" dataType="BCDLengthBinary" padding="LeftBCD" />
				</ElementDef>
				<ElementDef name="Right" number="5" defaultHeaderText="L" lengthOfLength="1" lengthType="BCD">
					<DataDef maxLength="19" dataType="BCDLB" padding="RightBCD" />
				</ElementDef>
				<ElementDef name="Choice" number="6" defaultHeaderText="A" lengthOfIdentifier="1" isIdentifierChildSelector="true">
					<ElementDef name="ForA" parentIdentifier="A"><DataDef maxLength="2" dataType="N" /></ElementDef>
					<ElementDef name="ForB" parentIdentifier="B"><DataDef maxLength="3" dataType="A" /></ElementDef>
				</ElementDef>
				<ElementDef name="Tags" number="7" defaultHeaderText="LL" lengthOfLength="2" isChildrenTokenized="true">
					<ElementDef name="T1" defaultHeaderText="T10" lengthOfIdentifier="2" lengthOfLength="1" startOfLength="3"><DataDef maxLength="9" /></ElementDef>
					<ElementDef name="T2" defaultHeaderText="T20" lengthOfIdentifier="2" lengthOfLength="1" startOfLength="3"><DataDef maxLength="9" /></ElementDef>
				</ElementDef>
				<ElementDef name="Num" number="10"><DataDef maxLength="3" dataType="Numeric" padding="LeftZero" /></ElementDef>
				<ElementDef name="Exact" number="11"><DataDef maxLength="3" dataType="Numeric" /></ElementDef>
				<ElementDef name="Text" number="12"><DataDef maxLength="5" dataType="AN" padding="RightSpace" /></ElementDef>
				<ElementDef name="Spaced" number="13"><DataDef maxLength="5" dataType="ANP" padding="LeftSpace" /></ElementDef>
				<ElementDef name="Bin" number="14"><DataDef maxLength="2" dataType="B" padding="RightZero" loggingType="DottedOut" /></ElementDef>
				<ElementDef name="Far" number="18"><DataDef maxLength="1" dataType="N" /></ElementDef>
				<ElementDef name="More" number="16" isBitMapData="true">
					<BitMapDef firstBlockLength="1" secondBlockLength="1" startNumber="25" isBinary="true" />
				</ElementDef>
				<ElementDef name="Ranged" number="26"><DataDef maxLength="2" dataType="AN" /></ElementDef>
				<ElementDef name="Farther" number="35"><DataDef maxLength="1" dataType="N" /></ElementDef>
			</ElementDef>
			""";

	/**
	 * HexLen, BinLen, Left, Right and Far as definitionFromXmlSerializesEveryLengthType sets them.
	 * "F88040": text bitmap chained to a third block (F8: continue, 2-5; 80: continue; 40: 18);
	 * "00C" hex length of 12 characters; binary length 2 and "0AFF"; BCD length 5 and 012345
	 * (LeftBCD); BCD length 5 and 123450 (RightBCD); "7".
	 */
	static final String ALL_LENGTH_TYPES = "463838303430" + "303043" + "4142434445464748494A4B4C" + "0002" + "30414646" + "05012345" + "05123450" + "37";

	/**
	 * Parses the XML with the JDK DOM parser and hands its document element to ISOElementDef,
	 * which throws ISOException for definitions it refuses.
	 */
	static ISOElementDef def(String xml) throws Exception {
		return new ISOElementDef(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	static String hex(byte[] b) throws ISOException {
		return bytesToHex("test", b);
	}

	static String ascii(String s) throws ISOException {
		return hex(s.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	void definitionFromXmlSerializesEveryLengthType() throws Exception {
		ISOMessage m = new ISOMessage(def(DEF));
		ISOElement root = m.getElement();
		// Twelve characters give the hex length header "00C", three ASCII digits.
		root.set("HexLen", "ABCDEFGHIJKL");
		// BinLen counts bytes while the data travels as hex text: "0AFF" is four characters behind
		// a binary length of 2.
		root.set("BinLen", "0AFF");
		// Five BCD digits fill three bytes; LeftBCD puts the spare zero nibble first (012345) and
		// RightBCD last (123450), both behind the BCD length 05.
		root.set("Left", "12345");
		root.set("Right", "12345");
		root.set("Far", "7");
		assertEquals(ALL_LENGTH_TYPES, hex(m.serialize()));

		ISOElement back = new ISOMessage(def(DEF)).deserialize(hexToBytes(ALL_LENGTH_TYPES)).getElement();
		assertEquals("ABCDEFGHIJKL", back.get("HexLen"));
		assertEquals("0AFF", back.get("BinLen"));
		assertEquals("12345", back.get("Left"));
		assertEquals("12345", back.get("Right"));
		assertEquals("7", back.get("Far"));
		// A defined but absent element reads as null; a name the definition lacks throws.
		assertNull(back.get("Num"));
		assertThrows(ISOException.class, () -> back.get("Undefined"));
	}

	@Test
	void identifiersSelectChildrenAndTokensFindTheirDefinition() throws Exception {
		ISOMessage m = new ISOMessage(def(DEF));
		// The identifier given to createElement decides the allowed child: B admits only ForB.
		m.getElement().createElement("Choice", "B").set("ForB", "xyz");
		// siblings set by path share their parent
		m.getElement().set("Tags.T2", "bb");
		// Tokens are written in definition order, T1 before T2, whatever order they were set in.
		m.getElement().set("Tags.T1", "a");
		// Bitmap "06" flags 6 and 7; Choice is "B" then "xyz" with no length; Tags is "09" then
		// "T1", length 1, "a" and "T2", 2, "bb", 4 + 5 = 9 characters.
		assertEquals(ascii("06" + "B" + "xyz" + "09" + "T11a" + "T22bb"), hex(m.serialize()));

		// Tokens read in reverse order still land on T1 and T2, as each is matched by its
		// identifier.
		ISOElement back = new ISOMessage(def(DEF)).deserialize(hexToBytes(ascii("06" + "B" + "xyz" + "09" + "T22bb" + "T11a"))).getElement();
		assertEquals("B", back.getElement("Choice").getIdentifier());
		assertEquals("xyz", back.get("Choice.ForB"));
		assertEquals("a", back.get("Tags.T1"));
		assertEquals("bb", back.get("Tags.T2"));

		ISOMessage wrong = new ISOMessage(def(DEF));
		wrong.getElement().createElement("Choice", "B").set("ForA", "12");
		// The mismatch is accepted by set and caught only at serialize.
		assertTrue(assertThrows(ISOException.class, wrong::serialize).getMessage().contains("Expected parentIdentifier"));
		// "02" flags only bit 7, so Tags follows with length 04 and the token T3, which no child
		// defines.
		ISOException token = assertThrows(ISOException.class, () -> new ISOMessage(def(DEF)).deserialize(hexToBytes(ascii("02" + "04T31x"))));
		assertEquals("Element Tags: No definition found for token", token.getMessage());
	}

	@Test
	void bitmapDataFlagsItsOwnRange() throws Exception {
		ISOMessage m = new ISOMessage(def(DEF));
		m.getElement().set("Ranged", "zz");
		// the More bitmap, with no end number, is added for field 26; the root bitmap flags 16 and More flags 26
		String expected = ascii("8001") + "40" + ascii("zz");
		// Root "80" chains to "01", which flags 16; More's single byte 40 flags 26 with its high
		// bit clear, so no second More block follows.
		assertEquals(expected, hex(m.serialize()));
		assertEquals("zz", new ISOMessage(def(DEF)).deserialize(hexToBytes(expected)).getElement().get("Ranged"));
		// field 35 takes More's second block, flagged in the high bit of its first
		m.getElement().set("Farther", "5");
		// More's first byte C0 now adds the chaining bit to 26, and its second byte 20 flags 35 in
		// the 33 to 40 block.
		expected = ascii("8001") + "C020" + ascii("zz5");
		assertEquals(expected, hex(m.serialize()));
		ISOElement back = new ISOMessage(def(DEF)).deserialize(hexToBytes(expected)).getElement();
		assertEquals("zz", back.get("Ranged"));
		assertEquals("5", back.get("Farther"));
	}

	@Test
	void xmlWrittenBackReadsTheSame() throws Exception {
		// getXml writes values in long form, H as Hex and BLH as BinaryLengthHex, and parsing that
		// output gives the same text again.
		String xml = def(DEF).getXml();
		assertEquals(xml, def(xml).getXml());
		assertTrue(xml.contains("lengthType=\"Hex\""), xml);
		assertTrue(xml.contains("dataType=\"BinaryLengthHex\""), xml);
	}

	@Test
	void invalidDefinitionsAreRefused() {
		assertEquals("Required attribute (A.maxLength) not specified",
				assertThrows(ISOException.class, () -> def("<ElementDef><ElementDef name=\"A\"><DataDef /></ElementDef></ElementDef>")).getMessage());
		assertEquals("Attribute (A.validChars) invalid value (Z)",
				assertThrows(ISOException.class, () -> def("<ElementDef><ElementDef name=\"A\"><DataDef maxLength=\"1\" dataType=\"Z\" /></ElementDef></ElementDef>")).getMessage());
		// an identifier of 2 and a length of 3 give the placeholder header "XX", shorter than 5
		assertEquals("Attribute (A.defaultHeaderText) length invalid", assertThrows(ISOException.class,
				() -> def("<ElementDef><ElementDef name=\"A\" lengthOfIdentifier=\"2\" lengthOfLength=\"3\"><DataDef maxLength=\"1\" /></ElementDef></ElementDef>")).getMessage());
		// An element may not carry both a DataDef and a BitMapDef, and isBitMapData needs a
		// BitMapDef.
		assertThrows(ISOException.class, () -> def("<ElementDef><ElementDef name=\"A\"><DataDef maxLength=\"1\" /><BitMapDef firstBlockLength=\"1\" /></ElementDef></ElementDef>"));
		assertThrows(ISOException.class, () -> def("<ElementDef><ElementDef name=\"A\" isBitMapData=\"true\" /></ElementDef>"));
	}

	@Test
	void setDataRules() throws Exception {
		ISOElement e = new ISOMessage(def(DEF)).getElement();
		assertEquals("Num: data contains invalid Numeric characters", assertThrows(ISOException.class, () -> e.set("Num", "1a")).getMessage());
		// Brackets are refused as binary hex delimiters, the characters that frame binary in
		// loggable text such as [09].
		assertTrue(assertThrows(ISOException.class, () -> e.set("HexLen", "a[b")).getMessage().contains("binary hex delimiters"));
		assertEquals("Invalid length for Num", assertThrows(ISOException.class, () -> e.set("Num", "1234")).getMessage());
		// Exact has no padding, so its three digits must be given in full, while Num pads up to 3
		// but never cuts 4.
		assertEquals("Invalid fixed length data for Exact", assertThrows(ISOException.class, () -> e.set("Exact", "12")).getMessage());
		// Binary maxLength counts bytes of hex text
		assertEquals("Invalid length for Bin", assertThrows(ISOException.class, () -> e.set("Bin", "0102030")).getMessage());

		// The spaces are trimmed before LeftZero padding, so " 7 " becomes "007".
		e.set("Num", " 7 ");
		e.set("Text", "ab");
		e.set("Spaced", "ab");
		e.set("Bin", "AB");
		e.set("HexLen", "x");
		assertEquals("007", e.get("Num"));
		assertEquals("ab", e.get("Text"));
		// Text reads back without its RightSpace padding, while Spaced keeps its LeftSpace padding
		// and Bin is zero padded to two bytes, AB00.
		assertEquals("   ab", e.get("Spaced"));
		assertEquals("AB00", e.get("Bin"));
		assertEquals("x", e.get("HexLen"));
		ISOMessage m = new ISOMessage(def(DEF));
		m.getElement().set("Text", "ab");
		byte[] b = m.serialize();
		// "8010" flags bit 12 in the second block; the padding exists only on the wire and is
		// stripped again on read.
		assertEquals(ascii("8010") + ascii("ab   "), hex(b));
		assertEquals("ab", new ISOMessage(def(DEF)).deserialize(b).getElement().get("Text"));
	}

	@Test
	void malformedInputIsRefused() throws Exception {
		assertEquals("Extra 1 bytes at end of message", deserializeError(ALL_LENGTH_TYPES + "00"));
		// Cutting the last byte leaves Far nothing to read.
		assertEquals("Far: Invalid message length", deserializeError(ALL_LENGTH_TYPES.substring(0, ALL_LENGTH_TYPES.length() - 2)));
		// F88020 flags 19 instead of 18, and 19 is not defined.
		assertEquals("ROOT: Subelement 19 not defined", deserializeError(ALL_LENGTH_TYPES.replace(ascii("F88040"), ascii("F88020"))));
		// A BCD length of 20 exceeds Left's maxLength of 19.
		assertEquals("Left: Invalid length 20 for data", deserializeError(ALL_LENGTH_TYPES.replace("05012345", "20012345")));
		// Bitmap "40" flags only 2, whose header 00F asks for 15 characters where only 3 remain.
		assertEquals("HexLen: Invalid message length", deserializeError(ascii("40") + ascii("00Fabc")));
	}

	@Test
	void headerCarriesIdentifierLengthAndCountWithTheirAdditions() throws Exception {
		// The header IDLLCC holds a 2-character identifier, a 2-digit length from position 3 and a
		// 2-digit count from position 5; with no bitmap, A, B and C follow in order.
		ISOElementDef d = def("""
				<ElementDef name="ROOT" defaultHeaderText="IDLLCC" lengthOfIdentifier="2" lengthOfLength="2" startOfLength="3" lengthOfCount="2" startOfCount="5" addToCount="1" addToLength="2">
					<ElementDef name="A"><DataDef maxLength="3" /></ElementDef>
					<ElementDef name="B" defaultHeaderText="L" lengthOfLength="1"><DataDef maxLength="5" /></ElementDef>
					<ElementDef name="C"><DataDef maxLength="4" padding="Relaxed" /></ElementDef>
				</ElementDef>""");
		ISOMessage m = new ISOMessage(d, "Z9");
		m.getElement().set("A", "abc");
		m.getElement().set("B", "xy");
		// C goes out as the single character q, not padded to 4.
		m.getElement().set("C", "q");
		// length 7 body bytes + 2 header bytes after the length + 2 added; count 3 + 1 added
		assertEquals(ascii("Z9" + "11" + "04" + "abc" + "2xy" + "q"), hex(m.serialize()));
		ISOElement back = new ISOMessage(d).deserialize("Z91104abc2xyq".getBytes(StandardCharsets.US_ASCII)).getElement();
		assertEquals("Z9", back.getIdentifier());
		assertEquals("q", back.get("C"));
		// A count of 03 less the added 1 means 2 subelements, but 3 follow.
		assertEquals("ROOT: Invalid number of subelements",
				assertThrows(ISOException.class, () -> new ISOMessage(d).deserialize("Z91103abc2xyq".getBytes(StandardCharsets.US_ASCII))).getMessage());
	}

	@Test
	void loggingMasks() throws Exception {
		ISOElement e = new ISOMessage(def(DEF)).getElement();
		// A 16-digit PAN keeps its first four and last four digits; an 8-digit one is logged
		// unchanged.
		assertEquals("4111........1111", e.getForLogging("4111111111111111", ISOLoggingType.PAN));
		assertEquals("41111111", e.getForLogging("41111111", ISOLoggingType.PAN));
		// The PAN part is masked and, after the separator, seven characters (2512101) stay before
		// the rest is dotted; the sentinels and a D separator stay in place, and with no separator
		// or a short PAN nothing is masked.
		assertEquals(";4111........1111=2512101..........?", e.getForLogging(";4111111111111111=25121011234567890?", ISOLoggingType.Track2));
		assertEquals("4111........1111D2512101..........", e.getForLogging("4111111111111111D25121011234567890", ISOLoggingType.Track2));
		assertEquals("41111111=2512", e.getForLogging("41111111=2512", ISOLoggingType.Track2));
		assertEquals("4111111111111111", e.getForLogging("4111111111111111", ISOLoggingType.Track2));
		assertEquals("...", e.getForLogging("abc", ISOLoggingType.DottedOut));
	}

	static String deserializeError(String hex) throws Exception {
		ISOMessage m = new ISOMessage(def(DEF));
		return assertThrows(ISOException.class, () -> m.deserialize(hexToBytes(hex))).getMessage();
	}

	@Test
	void byteHelpers() throws Exception {
		// An odd-length hex string gains a leading zero nibble and lower case is accepted; output
		// is upper case.
		assertEquals("0ABC", hex(hexToBytes("ABC")));
		assertEquals("7F80FF", hex(hexToBytes("7f80ff")));
		assertEquals(300, ISOFoilUtil.bytesToInt(new byte[] { 0x01, 0x2C }));
		// The value is right aligned over the whole given array, replacing its old contents.
		assertEquals("00012C", hex(ISOFoilUtil.intToBytes(new byte[] { 9, 9, 9 }, 300)));
		assertEquals("012C", ISOFoilUtil.IntToHex("t", 2, 300));
		assertEquals(300, ISOFoilUtil.HexToInt("12C"));
		// For an odd digit count, true puts the padding nibble on the left and false on the right.
		assertEquals("0123", hex(ISOFoilUtil.StringToBcd("123", true)));
		assertEquals("1230", hex(ISOFoilUtil.StringToBcd("123", false)));
		assertEquals("123", ISOFoilUtil.BcdToString(new byte[] { 0x01, 0x23 }, 0, 3, true));
		// A D nibble reads back as '='.
		assertEquals("12=4", ISOFoilUtil.BcdToString(new byte[] { 0x12, (byte) 0xD4 }, 0, 4, false));
		// Empty pieces between separators are kept, but a trailing empty one is dropped, and ""
		// gives no pieces.
		assertArrayEquals(new String[] { "a", "", "b" }, ISOFoilUtil.split("a..b.", '.'));
		assertEquals(0, ISOFoilUtil.split("", '.').length);
		assertEquals("00ab", ISOFoilUtil.padLeft("ab", 4, '0'));
		assertEquals("ab..", ISOFoilUtil.padRight("ab", 4, '.'));
		assertEquals("abc", ISOFoilUtil.padLeft("abc", 2, '0'));
		assertEquals("", ISOFoilUtil.replicate('x', 0));
		byte[] abc = { 0x01, 0x02, 0x03, 0x02 };
		// Matches at byte 1 and byte 3 come back as 2 and 6, twice the byte index; starting at 2
		// skips the first match, and -1 means not found.
		assertEquals(2, ISOFoilUtil.search(abc, 0, new byte[] { 0x02 }));
		assertEquals(6, ISOFoilUtil.search(abc, 2, new byte[] { 0x02 }));
		assertEquals(-1, ISOFoilUtil.search(abc, 0, new byte[] { 0x04 }));
		// The arguments are an offset and a length: two bytes from index 1.
		assertEquals("0203", hex(ISOFoilUtil.subarray(abc, 1, 2)));
		assertTrue(ISOFoilUtil.isEqual(new byte[0], new byte[0]));
		// Arrays of different length differ even when the shorter one is a prefix.
		assertFalse(ISOFoilUtil.isEqual(new byte[] { 1 }, new byte[] { 1, 0 }));
	}

	@Test
	void byteArrayWriterAndReader() throws Exception {
		ByteArrayWriter w = new ByteArrayWriter(4);
		w.writeASCII("t", "ACD");
		// A position argument inserts: "B" at 1 turns ACD into ABCD, and 00 at 0 shifts everything
		// right.
		w.writeASCII("t", 1, "B");
		w.writeBinary("0A0B");
		w.writeBytes(0, new byte[] { 0x00 });
		// grown past its first 4 bytes, the insertions shift the tail
		assertEquals("00" + ascii("ABCD") + "0A0B", hex(w.bytes()));
		// Writing two past the end fills the gap with zero bytes: 7 + 2 + 1 = 10.
		w.writeBytes(w.length() + 2, new byte[] { 0x01 });
		assertEquals(10, w.length());
		assertEquals("0000" + "01", hex(w.bytes()).substring(14));

		byte[] src = hexToBytes(ascii("ab") + "0102");
		ByteArrayReader r = new ByteArrayReader(src);
		// Zeroing the caller's array after construction does not change what the reader returns.
		src[0] = 0;
		assertEquals("ab", r.readASCII("t", 2, 4));
		// The last argument is an end the read may not pass: from position 2 with end 4 only 2
		// bytes are allowed, and the failed read leaves the position at 2.
		assertEquals("ROOT: Number of bytes to be read (3) more than number allowed (2)", assertThrows(ISOException.class, () -> r.readBytes("ROOT", 3, 4)).getMessage());
		assertEquals(2, r.getPos());
		assertEquals("01", r.readBinary("t", 1, 3));
		// Position 3 already equals the end 3, so even one byte is refused; one byte, 02, remains.
		assertThrows(ISOException.class, () -> r.readBytes("t", 1, 3));
		assertEquals(1, r.lengthRemaining());
	}
}
