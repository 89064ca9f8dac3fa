package cyvifen.common.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * The <code>ISOFoilUtil</code> class contains the ISO message definition, serialization and deserialization code in a single file.
 * </p>
 * <p>
 * Version: 1.5.0
 * </p>
 */
public class ISOFoilUtil {

	/**
	 * The version of this code.
	 */
	public static final String VERSION = "1.5.0";

	/**
	 * The standard newline indicator.
	 */
	public static final String EOLN = System.getProperty("line.separator");

	/**
	 * The <code>ISOPadding</code> enumeration defines all the supported types of data padding.
	 */
	public static enum ISOPadding {

		/**
		 * Data padding OK as is.
		 */
		Relaxed,

		/**
		 * No data padding required.
		 */
		None,

		/**
		 * Data has to be of the exact required length.
		 */
		ExactLength,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with zeros on the left.
		 */
		LeftZero,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with zeros on the right.
		 */
		RightZero,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with spaces on the left.
		 */
		LeftSpace,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with spaces on the right.
		 */
		RightSpace,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with BCD zeros on the right (odd data length only).
		 */
		RightBCD,

		/**
		 * Maxmimum required data length is the exact length. Other data length pad with BCD zeros on the left (odd data length only).
		 */
		LeftBCD
	}

	/**
	 * The <code>ISOLoggingType</code> enumeration defines whether the data should be replaced with '.' characters in log and display data.
	 */
	public static enum ISOLoggingType {

		/**
		 * The data is displayed as is.
		 */
		Normal,

		/**
		 * The data is formatted as a Primary Account Number (PAN).
		 */
		PAN,

		/**
		 * The data is formatted as a second track beginning with the Primary Account Number.
		 */
		Track2,

		/**
		 * The data is dotted out with '.' characters (full dotted out).
		 */
		DottedOut
	}

	/**
	 * The <code>ISOLengthType</code> enumeration defines the different types of numeric data that can be used for length, count, or data length.
	 */
	public static enum ISOLengthType {

		/**
		 * Number is a decimal number represented in ASCII text.
		 */
		Decimal,

		/**
		 * Number is a hexadecimal number represented in ASCII text.
		 */
		Hex,

		/**
		 * Number is a binary number.
		 */
		Binary,

		/**
		 * Number is a binary coded decimal.
		 */
		BCD
	}

	/**
	 * The <code>ISODataType</code> defines the different types of data values.
	 */
	public static enum ISODataType {

		/**
		 * Data is alphabetic case sensitive.
		 */
		Alpha,

		/**
		 * Data is numeric ('0' to '9').
		 */
		Numeric,

		/**
		 * Data is alphanumeric.
		 */
		AlphaNumeric,

		/**
		 * Data is alphanumeric or space.
		 */
		AlphaNumericSpace,

		/**
		 * Data is alphanumeric or special.
		 */
		AlphaNumericSpecial,

		/**
		 * Data is binary represented in ASCII hexadecimal.
		 */
		Hex,

		/**
		 * Data is binary and a separate field has the length in ASCII hexadecimal.
		 */
		BinaryLengthHex,

		/**
		 * Data is binary.
		 */
		Binary,

		/**
		 * Data is BCD and a separate field has the length in binary.
		 */
		BCDLengthBinary
	}

	/**
	 * The <code>ISODataDef</code> class represents a single ISO data definition.
	 */
	public static class ISODataDef {

		public static final String Valid_Numeric = "0123456789";
		public static final String Valid_Alpha = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		public static final String Valid_AlphaNumeric = Valid_Numeric + Valid_Alpha;
		public static final String Valid_AlphaNumericSpace = Valid_AlphaNumeric + ' ';
		/**
		 * Includes tab, CR and LF, and the default delimiters '[' and ']', which checkValidChars
		 * still rejects.
		 */
		public static final String Valid_AlphaNumericSpecial = Valid_AlphaNumeric + "\t\r\n !\"#$%&'()*+,-./:;<=>?@\\^_`{|}~[]";
		public static final String Valid_Hex = "0123456789abcdefABCDEF";

		/**
		 * The maximum required length for the data.
		 */
		public int maxLength;
		/**
		 * The data type.
		 */
		public ISODataType dataType;
		/**
		 * The valid data characters.
		 */
		public String validChars;
		/**
		 * The required padding type for data lengths not the maximum.
		 */
		public ISOPadding padding;
		/**
		 * The logging type for the data to disguise the data for logging purposes.
		 */
		public ISOLoggingType loggingType;

		public void appendXml(StringBuilder s, String prefix) {
			s.append(prefix + "<DataDef");
			s.append(" maxLength=\"" + maxLength + "\" ");
			s.append("dataType=\"" + dataType + "\" ");
			s.append("padding=\"" + padding + "\" ");
			if (loggingType != ISOLoggingType.Normal)
				s.append("loggingType=\"" + loggingType + "\" ");
			s.append("/>" + EOLN);

		}

		/**
		 * maxLength is required. dataType defaults to AlphaNumericSpecial, padding to None and
		 * loggingType to Normal. Data types accept a full or a short name.
		 */
		public ISODataDef(Element e, String name) throws ISOException {

			String s = e.getAttribute("maxLength");
			if (s.length() > 0)
				maxLength = Integer.parseInt(s);
			else
				throw new ISOException("Required attribute (" + name + ".maxLength) not specified");

			s = e.getAttribute("dataType");
			if (s.length() > 0) {
				if (s.equals("Alpha") || s.equals("A")) {
					dataType = ISODataType.Alpha;
					validChars = Valid_Alpha;
				} else if (s.equals("Numeric") || s.equals("N")) {
					dataType = ISODataType.Numeric;
					validChars = Valid_Numeric;
				} else if (s.equals("AlphaNumeric") || s.equals("AN")) {
					dataType = ISODataType.AlphaNumeric;
					validChars = Valid_AlphaNumeric;
				} else if (s.equals("AlphaNumericSpace") || s.equals("ANP")) {
					dataType = ISODataType.AlphaNumericSpace;
					validChars = Valid_AlphaNumericSpace;
				} else if (s.equals("AlphaNumericSpecial") || s.equals("ANS")) {
					dataType = ISODataType.AlphaNumericSpecial;
					validChars = Valid_AlphaNumericSpecial;
				} else if (s.equals("Hex") || s.equals("H")) {
					// Every binary type is checked against hex characters, since its value is held
					// as hex text.
					dataType = ISODataType.Hex;
					validChars = Valid_Hex;
				} else if (s.equals("BinaryLengthHex") || s.equals("BLH")) {
					dataType = ISODataType.BinaryLengthHex;
					validChars = Valid_Hex;
				} else if (s.equals("Binary") || s.equals("B")) {
					dataType = ISODataType.Binary;
					validChars = Valid_Hex;
				} else if (s.equals("BCDLengthBinary") || s.equals("BCDLB")) {
					dataType = ISODataType.BCDLengthBinary;
					validChars = Valid_Hex;
				} else
					throw new ISOException("Attribute (" + name + ".validChars) invalid value (" + s + ")");
			} else {
				dataType = ISODataType.AlphaNumericSpecial;
				validChars = Valid_AlphaNumericSpecial;
			}

			s = e.getAttribute("padding");
			if (s.length() > 0) {
				if (s.equals("Relaxed"))
					padding = ISOPadding.Relaxed;
				else if (s.equals("None"))
					padding = ISOPadding.None;
				else if (s.equals("ExactLength"))
					padding = ISOPadding.ExactLength;
				else if (s.equals("LeftZero"))
					padding = ISOPadding.LeftZero;
				else if (s.equals("RightZero"))
					padding = ISOPadding.RightZero;
				else if (s.equals("LeftSpace"))
					padding = ISOPadding.LeftSpace;
				else if (s.equals("RightSpace"))
					padding = ISOPadding.RightSpace;
				else if (s.equals("RightBCD"))
					padding = ISOPadding.RightBCD;
				else if (s.equals("LeftBCD"))
					padding = ISOPadding.LeftBCD;
				else
					throw new ISOException("Attribute (" + name + ".padding) invalid value (" + s + ")");
			} else
				padding = ISOPadding.None;

			s = e.getAttribute("loggingType");
			if (s.length() > 0) {
				if (s.equals("Normal"))
					loggingType = ISOLoggingType.Normal;
				else if (s.equals("PAN"))
					loggingType = ISOLoggingType.PAN;
				else if (s.equals("Track2"))
					loggingType = ISOLoggingType.Track2;
				else if (s.equals("DottedOut"))
					loggingType = ISOLoggingType.DottedOut;
				else
					throw new ISOException("Attribute (" + name + ".loggingType) invalid value (" + s + ")");
			} else
				loggingType = ISOLoggingType.Normal;
		}
	}

	/**
	 * The <code>ISOBitMapDef</code> class represents a single ISO bitmap definition.
	 */
	public static class ISOBitMapDef {

		/**
		 * The bitmap block length for the first bitmap.
		 */
		public int firstBlockLength;
		/**
		 * The bitmap block length for the second bitmap.
		 */
		public int secondBlockLength;
		/**
		 * Whether the second bitmap should be chained to the first bitmap if present.
		 */
		public boolean isSecondBlockChained;
		/**
		 * Whether the bitmap is binary.
		 */
		public boolean isBinary;
		/**
		 * The starting number.
		 */
		public int startNumber;
		/**
		 * The ending number.
		 */
		public int endNumber = -1;

		public void appendXml(StringBuilder s, String prefix) {
			s.append(prefix + "<BitMapDef");
			s.append(" firstBlockLength=\"" + firstBlockLength + "\" ");
			if (secondBlockLength > 0)
				s.append("secondBlockLength=\"" + secondBlockLength + "\" ");
			if (isSecondBlockChained)
				s.append("isSecondBlockChained=\"true\" ");
			if (isBinary)
				s.append("isBinary=\"true\" ");
			// startNumber is also written when only endNumber is set.
			if (startNumber > 0 || endNumber >= 0)
				s.append("startNumber=\"" + (startNumber + 1) + "\" ");
			if (endNumber >= 0)
				s.append("endNumber=\"" + (endNumber + 1) + "\" ");
			s.append("/>" + EOLN);
		}

		/**
		 * firstBlockLength is required and counts bitmap bytes. secondBlockLength 0 means a single
		 * block. startNumber is 1-based in the XML and stored 0-based. endNumber -1 means no upper
		 * bound.
		 */
		public ISOBitMapDef(Element e, String name) throws ISOException {

			String s = e.getAttribute("firstBlockLength");
			if (s.length() > 0)
				firstBlockLength = Integer.parseInt(s);
			else
				throw new ISOException("Required attribute (" + name + ".firstBlockLength) not specified");

			s = e.getAttribute("secondBlockLength");
			if (s.length() > 0)
				secondBlockLength = Integer.parseInt(s);
			else
				secondBlockLength = 0;

			s = e.getAttribute("isSecondBlockChained");
			if (s.length() > 0)
				isSecondBlockChained = ISOElementDef.getBool("Attribute (isSecondBlockChained)", s);
			else
				isSecondBlockChained = false;

			s = e.getAttribute("isBinary");
			if (s.length() > 0)
				isBinary = ISOElementDef.getBool("Attribute (isBinary)", s);
			else
				isBinary = false;

			s = e.getAttribute("startNumber");
			if (s.length() > 0)
				startNumber = Integer.parseInt(s) - 1;
			else
				startNumber = 0;

			s = e.getAttribute("endNumber");
			if (s.length() > 0)
				endNumber = Integer.parseInt(s) - 1;
			else
				endNumber = -1;
		}
	}

	/**
	 * The <code>ISOElementDef</code> class represents a single ISO data element definition. There are three types of element definitions: DataDef, BitMapDef, and ElementDef; and the type is determined by checking which of dataDef, bitMapDef, or numberedDefs is not null.
	 */
	public static class ISOElementDef {

		/**
		 * The parent name if this is a subelement.
		 */
		String parentName;

		/**
		 * The element name.
		 */
		public String name;
		/**
		 * The optional element number.
		 */
		public int number = -1;
		/**
		 * Whether the element is required.
		 */
		public boolean isRequired;

		/**
		 * Whether this is bitmap data. Cannot be true if dataDef != null.
		 */
		public boolean isBitMapData;
		/**
		 * Whether the parent's header values are binary values.
		 */
		boolean isParentHeaderBinary;
		/**
		 * Whether the header values are binary values.
		 */
		public boolean isHeaderBinary;
		/**
		 * The default header.
		 */
		public byte[] defaultHeader;
		/**
		 * The length of the optional identifier in the header.
		 */
		public int lengthOfIdentifier;
		/**
		 * The 0-based start position of the identifier in the header.
		 */
		public int startOfIdentifier;
		/**
		 * Whether the identifier is a child selector.
		 */
		public boolean isIdentifierChildSelector;
		/**
		 * The required parent identifier.
		 */
		public byte[] parentIdentifier;
		/**
		 * Whether children are tokenized.
		 */
		public boolean isChildrenTokenized;
		/**
		 * The length of the optional count of subelements in the header.
		 */
		public int lengthOfCount;
		/**
		 * The 0-based start position of the count in the header.
		 */
		public int startOfCount;
		/**
		 * An increment to the subelement count.
		 */
		public int addToCount;
		/**
		 * The length of the optional top-level length in the header.
		 */
		public int lengthOfLength;
		/**
		 * The 0-based start position of the length in the header.
		 */
		public int startOfLength;
		/**
		 * An increment to the length.
		 */
		public int addToLength;
		/**
		 * The optional top-level length-type (applicable only if there is a lengthOfLength).
		 */
		public ISOLengthType lengthType;

		/**
		 * Character to indicate start of binary hexadecimal data.
		 */
		public char binHexOpen = '[';
		/**
		 * Character to indicate end of binary hexadecimal data.
		 */
		public char binHexClose = ']';

		/**
		 * Used to specify only one of the three possible definitions. Cannot be present if any other definition types.
		 */
		public ISODataDef dataDef;
		/**
		 * Used to specify only one of the three possible definitions. Cannot be present if any other definition types.
		 */
		public ISOBitMapDef bitMapDef;
		/**
		 * Used to specify 0 or more subelements keyed by number. Cannot be present if any other definition types.
		 */
		public TreeMap<Integer, ISOElementDef> numberedDefs;

		/**
		 * The subelement definitions keyed by name.
		 */
		public TreeMap<String, ISOElementDef> namedDefs;

		public String getXml() throws ISOException {
			StringBuilder s = new StringBuilder();
			appendXml(s, "");
			return s.toString();
		}

		/**
		 * Header fields are written only when their length is non-zero, and lengthType only when
		 * it is not Decimal. The root writes its delimiters instead of a number, and children
		 * follow in number order.
		 */
		public void appendXml(StringBuilder s, String prefix) throws ISOException {
			s.append(prefix + "<ElementDef");
			s.append(" name=\"" + name + "\" ");
			if (name.equals("ROOT")) {
				s.append("binHexOpenChar=\"" + binHexOpen + "\" ");
				s.append("binHexCloseChar=\"" + binHexClose + "\" ");
			} else
				s.append("number=\"" + (number + 1) + "\" ");
			if (isRequired)
				s.append("isRequired=\"true\" ");
			if (isBitMapData)
				s.append("isBitMapData=\"true\" ");
			if (isHeaderBinary)
				s.append("isHeaderBinary=\"true\" ");
			if (defaultHeader.length > 0) {
				s.append("defaultHeaderText=\"" + bytesToText(getFullName(), defaultHeader, isHeaderBinary) + "\" ");
			}
			if (lengthOfIdentifier > 0) {
				s.append("lengthOfIdentifier=\"" + lengthOfIdentifier + "\" ");
				s.append("startOfIdentifier=\"" + (startOfIdentifier + 1) + "\" ");
				if (isIdentifierChildSelector)
					s.append("isIdentifierChildSelector=\"true\" ");
			}
			if (parentIdentifier.length > 0)
				s.append("parentIdentifier=\"" + bytesToText(getFullName(), parentIdentifier, isParentHeaderBinary) + "\" ");
			if (isChildrenTokenized)
				s.append("isChildrenTokenized=\"true\" ");
			if (lengthOfCount > 0) {
				s.append("lengthOfCount=\"" + lengthOfCount + "\" ");
				s.append("startOfCount=\"" + (startOfCount + 1) + "\" ");
				if (addToCount > 0)
					s.append("addToCount=\"" + addToCount + "\" ");
			}
			if (lengthOfLength > 0) {
				s.append("lengthOfLength=\"" + lengthOfLength + "\" ");
				s.append("startOfLength=\"" + (startOfLength + 1) + "\" ");
				if (addToLength > 0)
					s.append("addToLength=\"" + addToLength + "\" ");
				if (lengthType != ISOLengthType.Decimal)
					s.append("lengthType=\"" + lengthType + "\" ");
			}
			s.append(">" + EOLN);
			if (dataDef != null)
				dataDef.appendXml(s, prefix + "	");
			if (bitMapDef != null)
				bitMapDef.appendXml(s, prefix + "	");
			if (numberedDefs != null)
				for (ISOElementDef r : numberedDefs.values())
					r.appendXml(s, prefix + "	");
			s.append(prefix + "</ElementDef>" + EOLN);
		}

		public ISOElementDef(Element e) throws ISOException {
			this(e, "", false);
		}

		public ISOElementDef(Element e, String parentName, boolean isParentHeaderBinary, char binHexOpen, char binHexClose) throws ISOException {
			this(e, parentName, isParentHeaderBinary);
			this.binHexOpen = binHexOpen;
			this.binHexClose = binHexClose;
		}

		public ISOElementDef(Element e, String parentName, boolean isParentHeaderBinary) throws ISOException {

			this.parentName = parentName;
			String s;
			// An empty parentName marks the root. It is always named ROOT, takes the delimiters
			// from single-character attributes and reads no name attribute. Other elements may not
			// use ROOT.
			if (this.parentName.length() == 0) { // root
				this.name = "ROOT";
				s = e.getAttribute("binHexOpenChar");
				if (s.length() == 1)
					this.binHexOpen = s.charAt(0);
				s = e.getAttribute("binHexCloseChar");
				if (s.length() == 1)
					this.binHexClose = s.charAt(0);
			} else {
				s = e.getAttribute("name");
				if (s.length() > 0)
					this.name = s;
				else
					throw new ISOException("Required attribute (name) not specified for ElementDef element under parent (" + parentName + ")");
				if (this.name.equals("ROOT"))
					throw new ISOException("Attribute (name): ROOT reverved value");
			}
			this.isParentHeaderBinary = isParentHeaderBinary;

			// Numbers and start positions are 1-based in the XML and stored 0-based; appendXml
			// adds 1 back. -1 means unnumbered.
			s = e.getAttribute("number");
			if (s.length() > 0)
				number = Integer.parseInt(s) - 1;
			else
				number = -1;

			s = e.getAttribute("isRequired");
			if (s.length() > 0)
				isRequired = getBool("Attribute (isRequired)", s);
			else
				isRequired = false;

			s = e.getAttribute("isBitMapData");
			if (s.length() > 0)
				isBitMapData = getBool("Attribute (isBitMapData)", s);
			else
				isBitMapData = false;

			s = e.getAttribute("isHeaderBinary");
			if (s.length() > 0)
				isHeaderBinary = getBool("Attribute (isHeaderBinary)", s);
			else
				isHeaderBinary = false;

			// isHeaderBinary must be read first, because it decides whether this text is decoded
			// as hex. parentIdentifier below uses the parent's flag, since it is matched against
			// the parent's identifier.
			defaultHeader = textToBytes(getFullName(), e.getAttribute("defaultHeaderText"), isHeaderBinary);

			s = e.getAttribute("lengthOfIdentifier");
			if (s.length() > 0) {
				lengthOfIdentifier = Integer.parseInt(s);
				// Without defaultHeaderText a placeholder header is built from the first field
				// present: 'X' for identifier, 'C' for count, 'L' for length. Later fields see a
				// non-empty header and add nothing. A header with more than one of these fields
				// therefore needs defaultHeaderText, or the check below fails: an identifier of 2
				// and a length of 3 give "XX", shorter than 5.
				if (lengthOfIdentifier > 0 && defaultHeader.length == 0)
					defaultHeader = getASCIIBytes(getFullName(), replicate('X', lengthOfIdentifier));
			} else
				lengthOfIdentifier = 0;

			s = e.getAttribute("startOfIdentifier");
			if (s.length() > 0)
				startOfIdentifier = Integer.parseInt(s) - 1;
			else
				startOfIdentifier = 0;

			s = e.getAttribute("isIdentifierChildSelector");
			if (s.length() > 0) {
				isIdentifierChildSelector = getBool("Attribute (isIdentifierChildSelector)", s);
				if (isIdentifierChildSelector && lengthOfIdentifier == 0)
					throw new ISOException("Attribute (" + getFullName() + ".isIdentifierChildSelector) true, but lengthOfIdentifier = 0");
			} else
				isIdentifierChildSelector = false;

			parentIdentifier = textToBytes(getFullName(), e.getAttribute("parentIdentifier"), isParentHeaderBinary);

			s = e.getAttribute("isChildrenTokenized");
			if (s.length() > 0)
				isChildrenTokenized = getBool("Attribute (isChildrenTokenized)", s);
			else
				isChildrenTokenized = false;

			s = e.getAttribute("lengthOfCount");
			if (s.length() > 0) {
				lengthOfCount = Integer.parseInt(s);
				if (lengthOfCount > 0 && defaultHeader.length == 0)
					defaultHeader = getASCIIBytes(getFullName(), replicate('C', lengthOfCount));
			} else
				lengthOfCount = 0;

			s = e.getAttribute("startOfCount");
			if (s.length() > 0)
				startOfCount = Integer.parseInt(s) - 1;
			else
				startOfCount = 0;

			s = e.getAttribute("addToCount");
			if (s.length() > 0)
				addToCount = Integer.parseInt(s);
			else
				addToCount = 0;

			s = e.getAttribute("lengthOfLength");
			if (s.length() > 0) {
				lengthOfLength = Integer.parseInt(s);
				if (lengthOfLength > 0 && defaultHeader.length == 0)
					defaultHeader = getASCIIBytes(getFullName(), replicate('L', lengthOfLength));
			} else
				lengthOfLength = 0;

			s = e.getAttribute("startOfLength");
			if (s.length() > 0)
				startOfLength = Integer.parseInt(s) - 1;
			else
				startOfLength = 0;

			s = e.getAttribute("addToLength");
			if (s.length() > 0)
				addToLength = Integer.parseInt(s);
			else
				addToLength = 0;

			s = e.getAttribute("lengthType");
			if (s.length() > 0) {
				if (s.equals("Decimal") || s.equals("D"))
					lengthType = ISOLengthType.Decimal;
				else if (s.equals("Hex") || s.equals("H"))
					lengthType = ISOLengthType.Hex;
				else if (s.equals("Binary") || s.equals("B"))
					lengthType = ISOLengthType.Binary;
				else if (s.equals("BCD"))
					lengthType = ISOLengthType.BCD;
				else
					throw new ISOException("Attribute (" + getFullName() + ".lengthType) invalid value (" + s + ")");
			} else
				lengthType = ISOLengthType.Decimal;

			// Each field must fit inside the default header, and the three lengths together must
			// not exceed its size.
			if (lengthOfIdentifier > 0 && startOfIdentifier + lengthOfIdentifier > defaultHeader.length
					|| lengthOfCount > 0 && startOfCount + lengthOfCount > defaultHeader.length
					|| lengthOfLength > 0 && startOfLength + lengthOfLength > defaultHeader.length
					|| defaultHeader.length < lengthOfIdentifier + lengthOfCount + lengthOfLength)
				throw new ISOException("Attribute (" + getFullName() + ".defaultHeaderText) length invalid");

			// DataDef excludes BitMapDef and ElementDef children, while BitMapDef may sit beside
			// ElementDef children. isBitMapData requires a BitMapDef and forbids the other two.
			// Children get this element's header binary flag as their parent flag. Text and
			// comment nodes are skipped.
			NodeList nl = e.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node cn = nl.item(i);
				if (cn.getNodeType() == Node.ELEMENT_NODE) {
					String nn = cn.getNodeName();
					if (nn.equals("DataDef")) {
						if (isBitMapData)
							throw new ISOException("ElementDef " + getFullName() + ": DataDef node cannot be present if isBitMapData=true");
						else if (bitMapDef != null)
							throw new ISOException("ElementDef " + getFullName() + ": Both DataDef and bitMapDef nodes cannot be present");
						else if (numberedDefs != null)
							throw new ISOException("ElementDef " + getFullName() + ": Both DataDef and ElementDef nodes cannot be present");
						else
							dataDef = new ISODataDef((Element) cn, getFullName());
					} else if (nn.equals("BitMapDef")) {
						if (dataDef != null)
							throw new ISOException("ElementDef " + getFullName() + ": Both DataDef and bitMapDef nodes cannot be present");
						else
							bitMapDef = new ISOBitMapDef((Element) cn, getFullName());
					} else if (nn.equals("ElementDef")) {
						if (isBitMapData)
							throw new ISOException("ElementDef " + getFullName() + ": ElementDef node cannot be present if isBitMapData=true");
						else if (dataDef != null)
							throw new ISOException("ElementDef " + getFullName() + ": Both DataDef and ElementDef nodes cannot be present");
						else
							add(new ISOElementDef((Element) cn, getFullName(), isHeaderBinary, binHexOpen, binHexClose));
					} else
						throw new ISOException("ElementDef " + getFullName() + ": XML node (" + nn + ") has no definition");
				}
			}

			if (isBitMapData && bitMapDef == null)
				throw new ISOException("ElementDef " + getFullName() + ": BitMapDef node required if isBitMapData=true");
		}

		/**
		 * A dotted path without the ROOT prefix: child B of root child A is "A.B", while the root
		 * itself is "ROOT".
		 */
		public String getFullName() {
			return parentName.length() > 0 && !parentName.equals("ROOT") ? parentName + "." + name : name;
		}

		/**
		 * Returns the subelement definitions corresponding to a particular parent identifier.
		 * 
		 * @param parentIdentifier
		 *            a serialized byte stream describing the identifier value
		 * 
		 * @return list of subelement definitions
		 * 
		 * @throws ISOException
		 *             in case of an error
		 */
		public ArrayList<ISOElementDef> getForParentIdentifier(byte[] parentIdentifier) throws ISOException {
			// Returns children in number order whose parentIdentifier equals the given bytes. A
			// child with no parentIdentifier matches only an empty identifier.
			ArrayList<ISOElementDef> ret = new ArrayList<ISOElementDef>();
			for (ISOElementDef ed : numberedDefs.values())
				if (isEqual(ed.parentIdentifier, parentIdentifier))
					ret.add(ed);
			return ret;
		}

		/**
		 * Returns the first subelement definition that matches the specified token pattern at the specified location.
		 * 
		 * @return the matching subelement definition
		 * 
		 * @throws ISOException
		 *             in case of an error or if no definition matches
		 */
		public static ISOElementDef getForToken(Collection<ISOElementDef> edl, String name, int pos, int len, byte[] tokenPattern) throws ISOException {
			for (ISOElementDef dh : edl)
				if (isEqual(subarray(dh.defaultHeader, pos, len), tokenPattern))
					return dh;
			throw new ISOException("Element " + name + ": No definition found for token " + bytesToHex(name, tokenPattern));
		}

		/**
		 * An unnumbered child takes the current child count, giving 0, 1, 2 in document order when
		 * no child is numbered. Both maps are created together, so namedDefs is null exactly when
		 * numberedDefs is.
		 */
		public void add(ISOElementDef d) {
			if (numberedDefs == null) {
				numberedDefs = new TreeMap<Integer, ISOElementDef>();
				namedDefs = new TreeMap<String, ISOElementDef>();
			}
			if (d.number < 0)
				d.number = numberedDefs.size();
			numberedDefs.put(d.number, d);
			namedDefs.put(d.name, d);
		}

		/**
		 * Accepts only lowercase "true" or "false".
		 */
		public static boolean getBool(String f, String bs) throws ISOException {
			if (bs.equals("true"))
				return true;
			else if (bs.equals("false"))
				return false;
			else
				throw new ISOException(f + " invalid boolean value");
		}

		public void checkValidChars(String s) throws ISOException {
			final String validChars = dataDef.validChars;
			// The delimiters are rejected even when validChars holds them; AlphaNumericSpecial
			// includes the default '[' and ']'. Otherwise getBytesFromLog would read data text as
			// hex.
			if (s.indexOf(binHexOpen) >= 0 || s.indexOf(binHexClose) >= 0)
				throw new ISOException(getFullName() + ": data contains binary hex delimiters " + binHexOpen + " or " + binHexClose);
			for (int i = 0; i < s.length(); i++)
				if (validChars.indexOf(s.charAt(i)) < 0)
					throw new ISOException(getFullName() + ": data contains invalid " + dataDef.dataType + " characters");
		}

		/**
		 * The inverse of the log text: text outside the delimiters is written as ASCII and text
		 * between them as hex bytes. An opening delimiter with no closing one ends parsing, and
		 * the text after it is not written. Fields logged as PAN, Track2 or DottedOut come back as
		 * the dots that were logged.
		 */
		public byte[] getBytesFromLog(String s) throws ISOException {
			ByteArrayWriter w = new ByteArrayWriter(1024);
			for (int i = 0; i < s.length();) {
				int j = s.indexOf(binHexOpen, i);
				if (j < 0) {
					w.writeASCII("Method getBytesFromLog", s.substring(i));
					break;
				}
				w.writeASCII("Method getBytesFromLog", s.substring(i, j));
				i = j + 1;
				j = s.indexOf(binHexClose, i);
				if (j < 0)
					break;
				w.writeBinary(s.substring(i, j));
				i = j + 1;
			}
			return w.bytes();
		}

		public String getLogText(String s, boolean isBinaryType) throws ISOException {
			return isBinaryType ? binHexOpen + s + binHexClose : getLoggableString(s);
		}

		public String getDisplayText(String s, boolean isBinaryType) throws ISOException {
			return isBinaryType ? binHexOpen + s + binHexClose : "(" + getLoggableString(s) + ")";
		}

		public String getLoggableString(String s) throws ISOException {
			StringBuilder l = new StringBuilder(s.length());
			// Characters below 32 become two uppercase hex digits between the delimiters, so a tab
			// becomes "[09]" with the default delimiters and getBytesFromLog can turn it back into
			// a byte.
			for (int i = 0; i < s.length(); i++)
				if (s.charAt(i) < 32)
					l.append(binHexOpen + getASCIIString(getFullName(), getHex((byte) s.charAt(i))) + binHexClose);
				else
					l.append(s.charAt(i));
			return l.toString();
		}
	}

	/**
	 * The <code>ISOElement</code> class represents a single ISO data element.
	 */
	public static class ISOElement {

		/**
		 * The element definition.
		 */
		ISOElementDef elementDef;
		/**
		 * The deserialized header.
		 */
		byte[] header;
		/**
		 * The deserialized identifier.
		 */
		byte[] identifier;
		/**
		 * The element data (set only for DataDef element).
		 */
		String data;
		/**
		 * The serialized bitmap in hexadecimal (set only for BitMapDef element).
		 */
		String bitMapHex;
		/**
		 * The bitmap display string (set only for BitMapDef element).
		 */
		StringBuilder bitMapDisplay;

		/**
		 * The subelements in a collection keyed by name, or null if a value element.
		 */
		public TreeMap<String, ISOElement> namedElements;

		public String getDefXml() throws ISOException {
			return elementDef.getXml();
		}

		public ISOElement(ISOElementDef e) throws ISOException {
			this(e, "");
		}


		/**
		 * A blank identifier takes the one in the default header, unless one is already set. A
		 * given identifier must decode (as hex for a binary header) to exactly lengthOfIdentifier
		 * bytes. Only data elements lack namedElements.
		 */
		public ISOElement(ISOElementDef e, String identifier) throws ISOException {
			this.elementDef = e;
			setIdentifier(identifier);
			if (e.dataDef == null)
				namedElements = new TreeMap<String, ISOElement>();
		}

		public String getFullName() {
			return elementDef.getFullName();
		}

		public String getHeaderText() throws ISOException {
			// In a text header the length field goes through getLengthLogText, so a Binary or BCD
			// length shows as delimited hex while the rest stays ASCII.
			if (header == null)
				return "";
			else if (elementDef.isHeaderBinary)
				return bytesToHex(getFullName(), header);
			else if (elementDef.lengthOfLength > 0)
				return getASCIIString(getFullName(), header, 0, elementDef.startOfLength) + getLengthLogText() + getASCIIString(getFullName(), header, elementDef.startOfLength + elementDef.lengthOfLength,
						header.length - (elementDef.startOfLength + elementDef.lengthOfLength));
			else
				return getASCIIString(getFullName(), header);
		}

		public void setHeaderText(String v) throws ISOException {
			// The length must match the default header: one character per byte, or two hex
			// characters per byte for a binary header.
			if (v.length() != (elementDef.isHeaderBinary ? elementDef.defaultHeader.length * 2 : elementDef.defaultHeader.length))
				throw new ISOException("Invalid header length for " + getFullName());
			header = textToBytes(getFullName(), v, elementDef.isHeaderBinary);
		}

		String getLengthLogText() throws ISOException {
			// Binary and BCD lengths are raw bytes; Decimal and Hex lengths are ASCII text.
			boolean b = elementDef.lengthType == ISOLengthType.Binary || elementDef.lengthType == ISOLengthType.BCD;
			return elementDef.getLogText(bytesToText(getFullName(), header, elementDef.startOfLength, elementDef.lengthOfLength, b), b);
		}

		public String getIdentifier() throws ISOException {
			if (identifier == null)
				return "";
			else
				return bytesToText(getFullName(), identifier, elementDef.isHeaderBinary);
		}

		public void setIdentifier(String v) throws ISOException {
			if (v.length() == 0) {
				if (elementDef.lengthOfIdentifier > 0 && identifier == null)
					identifier = subarray(elementDef.defaultHeader, elementDef.startOfIdentifier, elementDef.lengthOfIdentifier);
			} else {
				byte[] b = textToBytes(getFullName(), v, elementDef.isHeaderBinary);
				if (b.length == elementDef.lengthOfIdentifier)
					identifier = b;
				else
					throw new ISOException("Data element " + getFullName() + " incorrect identifier length " + b.length);
			}
		}

		public String getBitMapHex() {
			return bitMapHex == null ? "" : bitMapHex;
		}

		public String getBitMapDisplay() {
			return bitMapDisplay == null ? "" : bitMapDisplay.toString();
		}

		/**
		 * The path is dot-separated names relative to this element. An undefined name throws; a
		 * defined but absent one returns null. An empty path returns this element.
		 */
		public ISOElement getElement(String elementName) throws ISOException {
			String[] ms = split(elementName, '.');
			ISOElementDef ked = elementDef;
			ISOElement ke = this;
			for (String m : ms) {
				if (!ked.namedDefs.containsKey(m))
					throw new ISOException(elementName + " not defined");
				ked = ked.namedDefs.get(m);
				if (!ke.namedElements.containsKey(m))
					return null;
				ke = ke.namedElements.get(m);
			}
			return ke;
		}

		/**
		 * The same identifier is applied at every new level of the path. A parent already present
		 * is kept with its other children; the last level is always created anew.
		 */
		public ISOElement createElement(String elementName, String identifier) throws ISOException {
			String[] ms = split(elementName, '.');
			ISOElementDef ked = elementDef;
			ISOElement ke = this;
			for (int i = 0; i < ms.length; i++) {
				String m = ms[i];
				if (!ked.namedDefs.containsKey(m))
					throw new ISOException(elementName + " not defined");
				ked = ked.namedDefs.get(m);
				if (i == ms.length - 1 || !ke.namedElements.containsKey(m))
					ke.add(new ISOElement(ked, identifier));
				ke = ke.namedElements.get(m);
			}
			return ke;
		}

		public String get(String elementName) throws ISOException {
			ISOElement e = getElement(elementName);
			return e == null ? null : e.getData();
		}

		/**
		 * A null value creates nothing and leaves the message unchanged.
		 */
		public void set(String elementName, String v) throws ISOException {
			if (v == null)
				return;
			ISOElement e = createElement(elementName, "");
			e.setData(v);
		}

		/**
		 * Returns null when unset. When spaces are not valid the value is trimmed, which strips
		 * space padding added by setData or received on the wire.
		 */
		public String getData() throws ISOException {
			if (elementDef.dataDef == null)
				throw new ISOException("Data element " + getFullName() + " not a value element");
			else if (data == null)
				return null;
			else
				return elementDef.dataDef.validChars.indexOf(' ') < 0 ? data.trim() : data;
		}

		/**
		 * For Binary and BinaryLengthHex maxLength counts bytes while the value is hex text, so
		 * twice as many characters are allowed. Without a length header a shorter value must be
		 * padded by a zero or space padding or kept by Relaxed; other paddings throw. With a
		 * length header, None, Relaxed and both BCD paddings keep the value as is, while the zero
		 * and space paddings still fill it to maxLength.
		 */
		public void setData(String v) throws ISOException {
			ISODataDef dataDef = elementDef.dataDef;
			if (dataDef == null)
				throw new ISOException("Data element " + getFullName() + " not a value element");
			else {
				if (dataDef.validChars.indexOf(' ') < 0)
					v = v.trim();
				// Runs before padding, so a space pad is allowed on a type that rejects spaces.
				elementDef.checkValidChars(v);
				int maxLen = dataDef.dataType != ISODataType.Binary && dataDef.dataType != ISODataType.BinaryLengthHex ? dataDef.maxLength : dataDef.maxLength * 2;
				if (v.length() > maxLen)
					throw new ISOException("Invalid length for " + getFullName());
				else if (v.length() == maxLen)
					data = v;
				else if (elementDef.lengthOfLength == 0)
					switch (dataDef.padding) {
					case LeftZero:
						data = padLeft(v, maxLen, '0');
						break;
					case RightZero:
						data = padRight(v, maxLen, '0');
						break;
					case LeftSpace:
						data = padLeft(v, maxLen, ' ');
						break;
					case RightSpace:
						data = padRight(v, maxLen, ' ');
						break;
					case Relaxed:
						data = v;
						break;
					default:
						throw new ISOException("Invalid fixed length data for " + getFullName());
					}
				else
					switch (dataDef.padding) {
					case LeftZero:
						data = padLeft(v, maxLen, '0');
						break;
					case RightZero:
						data = padRight(v, maxLen, '0');
						break;
					case LeftSpace:
						data = padLeft(v, maxLen, ' ');
						break;
					case RightSpace:
						data = padRight(v, maxLen, ' ');
						break;
					case Relaxed:
					case None:
					case RightBCD:
					case LeftBCD:
						data = v;
						break;
					default:
						throw new ISOException("Invalid variable length data for " + getFullName());
					}
			}
		}

		/**
		 * One element per name; adding a second one replaces the first.
		 */
		public void add(ISOElement e) {
			if (namedElements.containsKey(e.elementDef.name))
				namedElements.remove(e.elementDef.name);
			namedElements.put(e.elementDef.name, e);
		}

		/* *******************************************************************************************************
		 * 
		 * Log and display text
		 * 
		 * ********************************************************************************************************/

		String getForLogging(String s, ISOLoggingType loggingType) {
			switch (loggingType) {
			case PAN:
				// Values under 9 characters are shown in full. Longer ones keep the first and last
				// 4 characters and dot out the middle at the same length, so 16 characters become
				// 4 characters, 8 dots and 4 characters.
				return s.length() < 9 ? s : padRight(s.substring(0, 4), s.length() - 4, '.') + s.substring(s.length() - 4);
			case Track2: {
				// The separator is '=' or, failing that, 'D'; with neither, the value is shown
				// unchanged.
				int i = s.indexOf('=');
				if (i < 0)
					i = s.indexOf('D');
				if (i < 0)
					return s;
				// A leading ';' adds one kept character at the front and one at the back. Before
				// the separator, fewer than 9 characters are kept whole; otherwise the first 4 and
				// the last 4 plus the separator are kept and the rest is dotted. After the
				// separator, fewer than 8 characters are kept whole; otherwise the first 7 are
				// kept. The output always has the input's length.
				int a = s.startsWith(";") ? 1 : 0;
				String track1 = i - a < 9 ? s.substring(0, i + 1) : padRight(s.substring(0, 4 + a), i - 4, '.') + s.substring(i - 4, i + 1);
				i++;
				String track2 = s.length() - a - i < 8 ? s.substring(i) : padRight(substring(s, i, 7), s.length() - a - i, '.') + s.substring(s.length() - a);
				return track1 + track2;
			}
			case DottedOut:
				return replicate('.', s.length());
			default:
				return s;
			}
		}

		/**
		 * Inserts rather than appends. Callers capture the insert positions before writing
		 * children, so this element's header, bitmap and data text come before its children's text
		 * even though it is written after them.
		 */
		void writeForLogging(StringBuilder log, int logInsertPos, StringBuilder disp, int dispInsertPos) throws ISOException {
			if (log == null && disp == null)
				return;
			StringBuilder tl = log == null ? null : new StringBuilder();
			StringBuilder td = disp == null ? null : new StringBuilder();
			if (header != null) {
				if (log != null)
					tl.append(elementDef.getLogText(getHeaderText(), elementDef.isHeaderBinary));
				if (disp != null)
					td.append(getFullName() + "-Header: " + elementDef.getDisplayText(getHeaderText(), elementDef.isHeaderBinary) + EOLN);
			}
			if (bitMapHex != null) {
				if (log != null)
					tl.append(elementDef.getLogText(bitMapHex, elementDef.bitMapDef.isBinary));
				if (disp != null)
					td.append(getFullName() + "-BitMap: " + elementDef.getDisplayText(getBitMapDisplay(), elementDef.bitMapDef.isBinary) + EOLN);
			}
			if (data != null) {
				String logData = null;
				if (log != null) {
					logData = getForLogging(data, elementDef.dataDef.loggingType);
					tl.append(elementDef.getLogText(logData, elementDef.dataDef.dataType == ISODataType.Binary || elementDef.dataDef.dataType == ISODataType.BCDLengthBinary));
				}
				if (disp != null) {
					if (logData == null)
						logData = getForLogging(data, elementDef.dataDef.loggingType);
					td.append(getFullName() + ": " + elementDef.getDisplayText(logData, elementDef.dataDef.dataType == ISODataType.Binary || elementDef.dataDef.dataType == ISODataType.BCDLengthBinary)
							+ EOLN);
				}
			}
			if (log != null)
				log.insert(logInsertPos, tl.toString());
			if (disp != null)
				disp.insert(dispInsertPos, td.toString());
		}

		/**
		 * Serializes the entire element hierarchy into a byte stream and a loggable string.
		 * 
		 * @param logBuilder
		 *            string builder containing the loggable text (optional - if null then a log is not recorded)
		 * 
		 * @param dispBuilder
		 *            string builder containing the displayable text (optional - if null then a display is not recorded)
		 * 
		 * @return a serialized byte stream representing the contents of this ISO message
		 * 
		 * @throws ISOException
		 *             in case of a serialization error
		 */
		public byte[] serialize(StringBuilder logBuilder, StringBuilder dispBuilder) throws ISOException {
			// A single writer serves the whole hierarchy, and each element inserts its header into
			// it after its body.
			ByteArrayWriter w = new ByteArrayWriter(1024);
			serialize_(w, logBuilder, dispBuilder, this);
			return w.bytes();
		}

		static int serializeBitMap(ByteArrayWriter w, int eleLen, ISOElement parentbme, ISOElement bme) throws ISOException {
			int startHeader = w.length();
			TreeMap<String, ISOElement> subelements = parentbme.namedElements;
			ISOBitMapDef bh = bme.elementDef.bitMapDef;
			byte[] bitMap = new byte[bh.firstBlockLength];
			int lastBlockStart = 0;
			int blocks = 1;
			// Grows the bitmap until it covers the highest element number in range. A second block
			// is possible only when secondBlockLength > 0, and any block after the second only
			// when isSecondBlockChained; every added block is secondBlockLength bytes.
			for (ISOElement e : subelements.values()) {
				if (e.elementDef.number >= bh.startNumber && (bh.endNumber < 0 || bh.endNumber >= e.elementDef.number))
					while ((e.elementDef.number - bh.startNumber) / 8 >= bitMap.length) {
						// Fails with one block when no second block is defined, or with two blocks
						// when chaining is off. From the third block on, growth is not limited.
						if (blocks <= 2 && (blocks != 2 || !bh.isSecondBlockChained) && (blocks != 1 || bh.secondBlockLength <= 0))
							throw new ISOException(e.getFullName() + ": Invalid element number " + e.elementDef.number + " for bitmap length");
						// flag the next block in the high bit of the current one
						bitMap[lastBlockStart] |= 0x80;
						lastBlockStart = bitMap.length;
						bitMap = extendArray(bitMap, bh.secondBlockLength);
						blocks++;
					}
			}
			// The bit for element number n sits in byte (n - startNumber) / 8 under mask 0x80 >>
			// ((n - startNumber) % 8). With startNumber 0, number 10 sets 0x20 in byte 1. Numbers
			// here are 0-based, one less than in the XML. Bits are OR-ed, so the block flags set
			// above stay set.
			for (ISOElement sme : subelements.values())
				if (sme.elementDef.number >= bh.startNumber && (bh.endNumber < 0 || bh.endNumber >= sme.elementDef.number))
					bitMap[(sme.elementDef.number - bh.startNumber) / 8] |= (byte) (0x80 >> ((sme.elementDef.number - bh.startNumber) % 8));

			bme.bitMapDisplay = new StringBuilder();

			// Lists the present elements in range as 1-based numbers in number order, such as
			// "2,3,11". The leading comma is removed below.
			for (ISOElementDef ked : parentbme.elementDef.numberedDefs.values())
				if (subelements.containsKey(ked.name)) {
					int num = ked.number;
					if (num >= bh.startNumber && (bh.endNumber < 0 || bh.endNumber >= num))
						bme.bitMapDisplay.append("," + (num + 1));
				}
			if (bme.bitMapDisplay.length() > 0)
				bme.bitMapDisplay.delete(0, 1);

			bme.bitMapHex = bytesToHex(bme.getFullName(), bitMap);
			// A text bitmap is written as uppercase hex, two characters per bitmap byte.
			if (bh.isBinary)
				w.writeBytes(bitMap);
			else
				w.writeASCII(bme.getFullName(), bme.bitMapHex);
			// When the bitmap element has its own length header, the bitmap bytes count toward
			// that length.
			if (bme.elementDef.lengthOfLength > 0)
				eleLen += w.length() - startHeader;
			return eleLen;
		}

		static boolean existsElementInRange(Collection<ISOElement> elements, int startNumber, int endNumber) {
			for (ISOElement e1 : elements)
				if (e1.elementDef.number >= startNumber && (endNumber < 0 || e1.elementDef.number <= endNumber))
					return true;
			return false;
		}

		/**
		 * Serialization method.
		 * 
		 * @param w
		 *            the byte array writer
		 * 
		 * @param parent
		 *            the parent element
		 * 
		 * @throws ISOException
		 *             in case of a serialization error
		 */
		void serialize_(ByteArrayWriter w, StringBuilder log, StringBuilder disp, ISOElement parent) throws ISOException {

			try {
				// Captured before any child writes to the log or display; see writeForLogging.
				int logInsertPos = log != null ? log.length() : -1;
				int dispInsertPos = disp != null ? disp.length() : -1;
				int startHeader = w.length();
				int eleLen = 0;
				int eleCount = 0;

				// Binary and BCDLengthBinary are written from hex text, with the BCD paddings
				// packing digits. Everything else, BinaryLengthHex included, is written as ASCII.
				if (elementDef.dataDef != null) // data
				{
					int startData = w.length();
					if (elementDef.dataDef.dataType == ISODataType.Binary || elementDef.dataDef.dataType == ISODataType.BCDLengthBinary)
						w.writeBinary(data, elementDef.dataDef.padding);
					else
						w.writeASCII(getFullName(), data);
					if (elementDef.lengthOfLength > 0) {
						// The length counts wire bytes for most types, wire characters halved for
						// BinaryLengthHex and digits for BCDLengthBinary, which is what the reader
						// compares with maxLength. BCD "12345" counts 5 though it takes 3 bytes.
						if (elementDef.dataDef.dataType == ISODataType.BinaryLengthHex)
							eleLen += (w.length() - startData) / 2;
						else if (elementDef.dataDef.dataType == ISODataType.BCDLengthBinary)
							eleLen += data.length();
						else
							eleLen += w.length() - startData;
					}
				} else if (elementDef.isBitMapData)
					eleLen = serializeBitMap(w, eleLen, parent, this);
				else {
					// Bitmap-data children are added when required or when existsElementInRange
					// finds an element between their startNumber and endNumber.
					if (elementDef.bitMapDef != null) {

						// add bitmap subelements if not present

						for (ISOElementDef ked : elementDef.numberedDefs.values())
							if (ked.isBitMapData && !namedElements.containsKey(ked.name))
								if (ked.isRequired || existsElementInRange(namedElements.values(), ked.bitMapDef.startNumber, ked.bitMapDef.endNumber))
									add(new ISOElement(ked));

						// serialize the bitmap

						eleLen = serializeBitMap(w, eleLen, this, this);
					}
					int startData = w.length();
					Collection<ISOElementDef> ledcs;
					// Only children whose parentIdentifier equals this element's identifier are
					// written, and any present child that does not match is an error.
					if (elementDef.isIdentifierChildSelector) {
						ledcs = elementDef.getForParentIdentifier(identifier); // if defined children, then write them if they exist
						for (ISOElement ce : namedElements.values())
							if (!isEqual(ce.elementDef.parentIdentifier, identifier))
								throw new ISOException(ce.getFullName() + ": Expected parentIdentifier (" + identifier + ")");
					} else
						ledcs = elementDef.numberedDefs.values();
					// Children are written in number order, and a missing required child throws.
					for (ISOElementDef ked : ledcs)
						if (namedElements.containsKey(ked.name)) {
							namedElements.get(ked.name).serialize_(w, log, disp, this);
							eleCount++;
						} else if (ked.isRequired)
							throw new ISOException("Element " + ked.getFullName() + " not set");
					if (elementDef.lengthOfLength > 0)
						eleLen += w.length() - startData;
				}

				// The header is built only after the body has been written, because its length and
				// count depend on the body. It is then inserted at startHeader, which shifts the
				// body right; no space is reserved for it beforehand.
				if (elementDef.defaultHeader.length > 0) {

					// if no header, then clone the default header

					if (header == null)
						header = clonearray(elementDef.defaultHeader);

					// complete the header with the total length info

					if (elementDef.lengthOfLength > 0) {
						// Header bytes after the length field, plus addToLength, count toward the
						// length; bytes before it do not. With a 6-byte header whose length sits
						// in bytes 0 to 2, 10 body bytes and addToLength 0, the value written is
						// 13. Deserialization subtracts the same amount, so the two must change
						// together.
						eleLen += header.length - (elementDef.startOfLength + elementDef.lengthOfLength) + elementDef.addToLength;

						byte[] nb;
						// Decimal writes ASCII digits zero-padded to lengthOfLength. BCD pads to
						// twice lengthOfLength decimal digits and reads them as hex nibbles, so
						// 123 in a 2-byte field becomes 0x01 0x23.
						if (elementDef.lengthType == ISOLengthType.Decimal)
							nb = getASCIIBytes(getFullName(), padLeft(Integer.toString(eleLen), elementDef.lengthOfLength, '0'));
						else if (elementDef.lengthType == ISOLengthType.BCD)
							nb = hexToBytes(padLeft(Integer.toString(eleLen), elementDef.lengthOfLength * 2, '0'));
						else {
							nb = new byte[elementDef.lengthOfLength];
							intToBytes(nb, eleLen);
							// Hex keeps the last lengthOfLength hex characters of the big-endian
							// bytes, so 300 with lengthOfLength 4 goes 00 00 01 2C, then
							// "0000012C", then "012C".
							if (elementDef.lengthType == ISOLengthType.Hex) {
								String nh = bytesToHex(getFullName(), nb);
								nb = getASCIIBytes(getFullName(), nh.substring(nh.length() - elementDef.lengthOfLength));
							}
						}
						for (int i = elementDef.startOfLength, j = 0; j < nb.length; i++, j++)
							header[i] = nb[j];
					}

					// complete the header with the total count info

					if (elementDef.lengthOfCount > 0) {
						// The count is always zero-padded ASCII decimal, whatever lengthType says.
						// addToCount is added here and subtracted again on reading.
						eleCount += elementDef.addToCount;
						byte[] nb = getASCIIBytes(getFullName(), padLeft(Integer.toString(eleCount), elementDef.lengthOfCount, '0'));
						for (int i = elementDef.startOfCount, j = 0; j < nb.length; i++, j++)
							header[i] = nb[j];
					}

					// complete the header with the identifier value

					if (elementDef.lengthOfIdentifier > 0)
						for (int i = elementDef.startOfIdentifier, j = 0; j < identifier.length; i++, j++)
							header[i] = identifier[j];

					// now we have built the header, insert it before the data

					w.writeBytes(startHeader, header);
				}

				// add to the log

				writeForLogging(log, logInsertPos, disp, dispInsertPos);
			} catch (ISOException e) {
				throw e;
			} catch (Exception e) {
				// Other exceptions, such as number parsing or index errors, are reported with the
				// element name and the full stack trace. ISOException passes through unwrapped.
				throw new ISOException(getFullName() + ": " + getStackTrace(e));
			}
		}

		/* *******************************************************************************************************
		 * 
		 * Deserialize from a byte stream
		 * 
		 * ********************************************************************************************************/

		/**
		 * Deserializes byte stream and inserts into the element hieararchy.
		 * 
		 * @param msg
		 *            a serialized byte stream representing this ISO message
		 * 
		 * @param logBuilder
		 *            string builder containing the loggable text (optional - if null then a log is not recorded)
		 * 
		 * @param dispBuilder
		 *            string builder containing the displayable text (optional - if null then a display is not recorded)
		 * 
		 * @throws ISOException
		 *             in case of a deserialization error
		 */
		public void deserialize(byte[] msg, StringBuilder logBuilder, StringBuilder dispBuilder) throws ISOException {
			ByteArrayReader r = new ByteArrayReader(msg);
			deserialize_(r, msg.length, logBuilder, dispBuilder, this);
			// The whole message must be consumed; trailing bytes are an error.
			if (r.getPos() < msg.length)
				throw new ISOException("Extra " + (msg.length - r.getPos()) + " bytes at end of message");
		}

		static int deserializeBitMapElement(ByteArrayReader r, int end, int t, int nsubel, ISOElement parentbme, ISOElement bme, StringBuilder log, int logInsertPos, StringBuilder disp, int dispInsertPos,
				ArrayList<ISOElement> nextBitMapElements) throws ISOException {
			ISOBitMapDef bh = bme.elementDef.bitMapDef;
			int pos = r.getPos();
			byte[] b = null;
			int blocks = 1;
			int bs = bh.firstBlockLength;
			ByteArrayWriter bi = new ByteArrayWriter(bs);
			// the high bit of a block flags a following block, unless no further block is allowed
			for (boolean cont = true; cont;) {
				if (bh.isBinary)
					b = r.readBytes(bme.getFullName(), bs, end);
				else
					b = hexToBytes(r.readASCII(bme.getFullName(), bs * 2, end));
				// Block one continues only if secondBlockLength is non-zero, block two only if
				// isSecondBlockChained, and any block only if its first byte has the high bit set.
				// A continued block has that flag cleared before it is kept, so it is not read as
				// an element. The last block is kept as read, because its high bit is then either
				// clear or an ordinary presence bit.
				cont = !(blocks == 1 && bh.secondBlockLength == 0 || blocks == 2 && !bh.isSecondBlockChained || (b[0] & 0xff & 0x80) == 0);
				if (cont) {
					b[0] = (byte) (b[0] ^ 0x80);
					bi.writeBytes(b);
					blocks++;
					bs = bh.secondBlockLength;
				}
			}
			bi.writeBytes(b);
			b = bi.bytes();

			// Rewinds and reads the whole bitmap again, so that bitMapHex holds the bytes as
			// received while b has the block flags cleared.
			r.setPos(pos);
			if (bh.isBinary)
				bme.bitMapHex = bytesToHex(bme.getFullName(), r.readBytes(bme.getFullName(), b.length, end));
			else
				bme.bitMapHex = r.readASCII(bme.getFullName(), b.length * 2, end);

			// now have the full hex bitmap; now read all subelements and add to log
			bme.bitMapDisplay = new StringBuilder();
			// Bit j stands for element number j + startNumber. A set bit with no definition, or
			// one beyond the header count, is an error.
			for (int j = 0; j < b.length * 8; j++)
				if ((b[j / 8] & 0xff & 0x80 >> j % 8) != 0) {
					if (!parentbme.elementDef.numberedDefs.containsKey(j + bh.startNumber))
						throw new ISOException(parentbme.getFullName() + ": Subelement " + (j + bh.startNumber + 1) + " not defined");
					else if (t == nsubel)
						throw new ISOException(parentbme.getFullName() + ": Invalid number of subelements");
					bme.bitMapDisplay.append("," + (j + bh.startNumber + 1));
					ISOElement se = new ISOElement(parentbme.elementDef.numberedDefs.get(j + bh.startNumber));
					parentbme.add(se);
					// For a bitmap-data element the subelements are only created here; their data
					// comes later and is read by the parent's loop over nextSubelementBitMaps. For
					// a bitMapDef element each subelement is read at once in bit order. Any that
					// is itself a bitmap element is queued, so the fields it flags are read after
					// all fields flagged by this bitmap.
					if (!bme.elementDef.isBitMapData) {
						se.deserialize_(r, end, log, disp, parentbme);
						if (se.elementDef.isBitMapData)
							nextBitMapElements.add(se);
					}
					t++;
				}
			if (bme.bitMapDisplay.length() > 0)
				bme.bitMapDisplay.delete(0, 1);
			// Inserted at the position captured before the subelements were read, so the bitmap
			// text comes before theirs.
			bme.writeForLogging(log, logInsertPos, disp, dispInsertPos);
			return t;
		}

		/**
		 * Deserializer method.
		 * 
		 * @param r
		 *            the byte array reader
		 * 
		 * @param log
		 *            string builder containing the loggable text (optional - if null then a log is not recorded)
		 * 
		 * @param parent
		 *            the parent element
		 * 
		 * @throws ISOException
		 *             in case of a deserialization error
		 */
		void deserialize_(ByteArrayReader r, int end, StringBuilder log, StringBuilder disp, ISOElement parent) throws ISOException {
			try {
				int logInsertPos = log != null ? log.length() : -1;
				int dispInsertPos = disp != null ? disp.length() : -1;
				// -1 means the header carries no count, so the count checks below never match.
				int nsubel = -1;
				int eleLen = -1;

				// deserialize the header

				int headerLen = elementDef.defaultHeader.length;
				if (headerLen > 0) {

					header = r.readBytes(getFullName(), headerLen, end);

					if (elementDef.lengthOfIdentifier > 0)
						identifier = subarray(header, elementDef.startOfIdentifier, elementDef.lengthOfIdentifier);

					if (elementDef.lengthOfCount > 0) {
						// Read as ASCII decimal regardless of lengthType; after removing
						// addToCount it must not be negative.
						nsubel = Integer.parseInt(getASCIIString(getFullName(), header, elementDef.startOfCount, elementDef.lengthOfCount));
						nsubel -= elementDef.addToCount;
						if (nsubel < 0)
							throw new ISOException(getFullName() + ": Invalid element count");
					}

					if (elementDef.lengthOfLength > 0) {
						byte[] lenb = subarray(header, elementDef.startOfLength, elementDef.lengthOfLength);
						// Decodes the length the way serialize_ encodes it: Binary as big-endian
						// unsigned, BCD by reading the nibbles as decimal digits, Hex as ASCII hex
						// text, otherwise ASCII decimal.
						if (elementDef.lengthType == ISOLengthType.Binary)
							eleLen = bytesToInt(lenb);
						else if (elementDef.lengthType == ISOLengthType.BCD)
							eleLen = Integer.parseInt(bytesToHex(getFullName(), lenb));
						else {
							String lens = getASCIIString(getFullName(), lenb);
							eleLen = elementDef.lengthType == ISOLengthType.Hex ? bytesToInt(hexToBytes(lens)) : Integer.parseInt(lens);
						}

						// Reverses the adjustment made when serializing, leaving only the bytes
						// that follow the header. A declared length smaller than the trailing
						// header bytes plus addToLength is rejected.
						eleLen -= header.length - (elementDef.startOfLength + elementDef.lengthOfLength) + elementDef.addToLength;
						if (eleLen < 0)
							throw new ISOException(getFullName() + ": Invalid element length");
					}
				}

				if (elementDef.dataDef != null) // data element
				{
					int bcdLen = 0;

					// check the length

					if (elementDef.lengthOfLength >= 0) {
						// For a fixed-length field maxLength counts bytes, with two exceptions.
						// BinaryLengthHex data travels as ASCII hex, two characters per byte.
						// BCDLengthBinary counts digits packed two per byte, so 19 digits take 10
						// bytes. Relaxed padding lets a fixed field that runs past end take
						// whatever is left; for BinaryLengthHex only an even count qualifies.
						if (elementDef.lengthOfLength == 0) {
							// fixed length field
							eleLen = elementDef.dataDef.maxLength;
							if (elementDef.dataDef.dataType == ISODataType.BinaryLengthHex) {
								eleLen *= 2;
								if (elementDef.dataDef.padding == ISOPadding.Relaxed && r.getPos() + eleLen > end && (end - r.getPos()) % 2 == 0)
									eleLen = end - r.getPos();
							} else if (elementDef.dataDef.dataType == ISODataType.BCDLengthBinary) {
								bcdLen = eleLen;
								// Rounds up, since an odd digit count still needs a whole last
								// byte.
								eleLen = (eleLen + 1) / 2;
								if (elementDef.dataDef.padding == ISOPadding.Relaxed && r.getPos() + eleLen > end)
									eleLen = end - r.getPos();
							} else if (elementDef.dataDef.padding == ISOPadding.Relaxed && r.getPos() + eleLen > end)
								eleLen = end - r.getPos();
						} else if (eleLen > elementDef.dataDef.maxLength)
							throw new ISOException(getFullName() + ": Invalid length " + eleLen + " for data");
						else if (elementDef.dataDef.dataType == ISODataType.BinaryLengthHex)
							eleLen *= 2;
						else if (elementDef.dataDef.dataType == ISODataType.BCDLengthBinary) {
							bcdLen = eleLen;
							eleLen = (eleLen + 1) / 2;
						}
						// The header length is compared with maxLength before it is scaled, so it
						// counts bytes for BinaryLengthHex and digits for BCDLengthBinary,
						// matching what serialize_ writes. From here on end bounds this element,
						// so the reads below cannot run into the next one.
						if (r.getPos() + eleLen <= end)
							end = r.getPos() + eleLen;
						else
							throw new ISOException(getFullName() + ": Invalid message length");
					} else if (end - r.getPos() > elementDef.dataDef.maxLength)
						throw new ISOException(getFullName() + ": Invalid data element length");

					// read the data

					if (elementDef.dataDef.dataType == ISODataType.Binary)
						data = r.readBinary(getFullName(), end - r.getPos(), end);
					else if (elementDef.dataDef.dataType == ISODataType.BCDLengthBinary) {
						data = r.readBinary(getFullName(), end - r.getPos(), end);
						// An odd digit count leaves one extra nibble. RightBCD drops the last hex
						// character and every other padding drops the first. LeftBCD "12345"
						// travels as 01 23 45 and reads back as "012345" before the leading 0 is
						// dropped.
						if (data.length() > bcdLen) {
							switch (elementDef.dataDef.padding) {
							case RightBCD:
								data = data.substring(0, data.length() - 1);
								break;
							default:
								data = data.substring(1);
							}
						}
					} else
						data = r.readASCII(getFullName(), end - r.getPos(), end);
					writeForLogging(log, logInsertPos, disp, dispInsertPos);
				} else {
					// for bitmaps and other elements having children

					int t = 0;
					if (elementDef.lengthOfLength > 0) {
						// With a length header the children are bounded by it; without one they
						// share the parent's end.
						if (r.getPos() + eleLen <= end)
							end = r.getPos() + eleLen;
						else
							throw new ISOException(getFullName() + ": Invalid message length");
					}

					// special deserialization code for "isBitMapData" element

					if (elementDef.isBitMapData) // bitmap element
					{
						ArrayList<ISOElement> nextSubelementBitMaps = new ArrayList<ISOElement>();
						t = deserializeBitMapElement(r, end, t, nsubel, parent, this, log, logInsertPos, disp, dispInsertPos, nextSubelementBitMaps);
					}

					// special deserialization code for "bitMapDef" element

					else if (elementDef.bitMapDef != null) {
						ArrayList<ISOElement> nextSubelementBitMaps = new ArrayList<ISOElement>(); // potential list of elements add to next
						t = deserializeBitMapElement(r, end, t, nsubel, this, this, log, logInsertPos, disp, dispInsertPos, nextSubelementBitMaps);
						// Each round reads, in bit order, the fields flagged by the bitmaps found
						// in the previous round, and collects any bitmap elements among them for
						// the next round. Those elements were created when their bitmap was read,
						// so namedElements.get finds them.
						while (!nextSubelementBitMaps.isEmpty()) {
							ArrayList<ISOElement> subelementBitMaps = new ArrayList<ISOElement>(nextSubelementBitMaps);
							nextSubelementBitMaps = new ArrayList<ISOElement>();
							for (ISOElement bme : subelementBitMaps) {
								byte[] b = hexToBytes(bme.bitMapHex);
								// bitMapHex is as received: clear the flag of every block but the last,
								// as deserializeBitMapElement did, so it is not read as an element.
								ISOBitMapDef bh = bme.elementDef.bitMapDef;
								for (int k = 0, bs = bh.firstBlockLength; k + bs < b.length; k += bs, bs = bh.secondBlockLength)
									b[k] &= 0x7f;
								for (int j = 0; j < b.length * 8; j++) {
									if ((b[j / 8] & 0xff & 0x80 >> j % 8) != 0) {
										ISOElement se = namedElements.get(elementDef.numberedDefs.get(j + bh.startNumber).name);
										se.deserialize_(r, end, log, disp, this);
										if (se.elementDef.isBitMapData)
											nextSubelementBitMaps.add(se);
									}
								}
							}
						}
					}

					// standard deserialization code for "normal" element (having children)

					else {
						writeForLogging(log, logInsertPos, disp, dispInsertPos);

						// deserialize the subelements in order
						Collection<ISOElementDef> dl;
						if (elementDef.isIdentifierChildSelector)
							dl = elementDef.getForParentIdentifier(identifier);
						else
							dl = elementDef.numberedDefs.values();
						// A header count larger than the number of candidate definitions can never
						// be met.
						if (nsubel > dl.size())
							throw new ISOException(getFullName() + ": Invalid subelement count");
						// Tokenized children may come in any order; each one is identified by
						// peeking at its identifier.
						if (elementDef.isChildrenTokenized)
							do {
								// With a length header the loop ends at the element end, and more
								// children than the count is an error. Without one it ends when
								// the count is reached. Tokenized children therefore need a length
								// or a count to finish without an exception.
								if (elementDef.lengthOfLength != 0) {
									if (r.getPos() == end)
										break;
									if (t == nsubel)
										throw new ISOException(getFullName() + ": Invalid number of subelements");
								} else if (t == nsubel)
									break;
								int startPos = r.getPos();
								boolean found = false;
								for (ISOElementDef dh : dl) {
									byte[] tb;
									try {
										// Reads up to the end of the candidate's identifier only
										// to compare it, and finally always rewinds. A candidate
										// whose identifier would pass end is skipped. The first
										// definition in number order whose default header holds a
										// matching identifier wins.
										tb = subarray(r.readBytes(getFullName(), dh.startOfIdentifier + dh.lengthOfIdentifier, end), dh.startOfIdentifier, dh.lengthOfIdentifier);
									} catch (ISOException f) {
										continue;
									} finally {
										r.setPos(startPos);
									}
									if (!isEqual(tb, subarray(dh.defaultHeader, dh.startOfIdentifier, dh.lengthOfIdentifier)))
										continue;
									ISOElement c = new ISOElement(dh);
									add(c);
									c.deserialize_(r, end, log, disp, this);
									found = true;
									break;
								}
								if (found)
									t++;
								else
									throw new ISOException("Element " + getFullName() + ": No definition found for token");
							} while (true);
						else
							for (ISOElementDef ked : dl) {
								// Children are positional and read in number order, and reading
								// stops at the element end or at the count. Only trailing children
								// can be absent.
								if (elementDef.lengthOfLength != 0) {
									if (r.getPos() == end)
										break;
									if (t == nsubel)
										throw new ISOException(getFullName() + ": Invalid number of subelements");
								} else if (t == nsubel)
									break;
								ISOElement c = new ISOElement(ked);
								add(c);
								c.deserialize_(r, end, log, disp, this);
								t++;
							}
					}
					// With a count in the header, exactly that many subelements must have been
					// read.
					if (nsubel >= 0 && t != nsubel)
						throw new ISOException(getFullName() + ": Invalid number of subelements");
				}

				// data left unprocessed within an element having a length is an error

				if (elementDef.lengthOfLength != 0 && r.getPos() < end)
					throw new ISOException(getFullName() + ": Invalid element length");
			} catch (ISOException e) {
				throw e;
			} catch (Exception e) {
				throw new ISOException(getFullName() + ": " + getStackTrace(e));
			}
		}
	}

	/**
	 * Wraps a root element definition and its element, recording the loggable and display text on serialization and deserialization.
	 */
	public static class ISOMessage {

		protected ISOElementDef elementDef;
		protected ISOElement element;
		protected StringBuilder logBuilder;
		protected StringBuilder dispBuilder;

		public ISOElement getElement() {
			return element;
		}

		public String getLoggableText() {
			return logBuilder == null ? "" : logBuilder.toString();
		}

		public String getDisplayText() {
			// Uses the runtime class name, so subclasses show their own name.
			return getClass().getSimpleName() + (dispBuilder == null ? "" : ":" + EOLN + dispBuilder.toString());
		}

		public ISOMessage(ISOElementDef elementDef) throws ISOException {
			this.elementDef = elementDef;
			element = new ISOElement(elementDef);
		}

		public ISOMessage(ISOElementDef elementDef, String identifier) throws ISOException {
			this.elementDef = elementDef;
			element = new ISOElement(elementDef, identifier);
		}

		/**
		 * Rebuilds the bytes from log text as getBytesFromLog reads it.
		 */
		public ISOMessage deserialize(String loggableText) throws ISOException {
			return deserialize(elementDef.getBytesFromLog(loggableText));
		}

		/**
		 * Each call replaces both builders, so the log and display cover only the latest
		 * operation.
		 */
		public ISOMessage deserialize(byte[] msg) throws ISOException {
			logBuilder = new StringBuilder(1024);
			dispBuilder = new StringBuilder(2048);
			element.deserialize(msg, logBuilder, dispBuilder);
			return this;
		}

		public byte[] serialize() throws ISOException {
			logBuilder = new StringBuilder(1024);
			dispBuilder = new StringBuilder(2048);
			return element.serialize(logBuilder, dispBuilder);
		}

	}

	/**
	 * Represents an exception that will be thrown when anything goes wrong during parsing, serialization, or deserialization of ISO messages.
	 */
	public static class ISOException extends Exception {
		
		private static final long serialVersionUID = 609309662991408098L;

		/**
		 * Constructor to build an ISOException with a specified message indicating what went wrong.
		 * 
		 * @param description
		 *            describes what went wrong
		 */
		public ISOException(String description) {
			super(description);
		}

	}

	/**
	 * Empty pieces between doubled delimiters are kept, but a trailing delimiter adds none. An
	 * empty string gives an empty array.
	 */
	public static String[] split(String s, char delim) {
		ArrayList<String> ms = new ArrayList<String>();
		for (int i = 0; i < s.length();) {
			int j = s.indexOf(delim, i);
			if (j < 0)
				j = s.length();
			ms.add(s.substring(i, j));
			i = j + 1;
		}
		String[] r = new String[ms.size()];
		return ms.toArray(r);
	}

	/**
	 * Neither pad method ever shortens its input.
	 */
	public static String padRight(String s, int c, char cc) {
		if (s.length() >= c)
			return s;
		else
			return s + replicate(cc, c - s.length());
	}

	public static String padLeft(String s, int c, char cc) {
		if (s.length() >= c)
			return s;
		else
			return replicate(cc, c - s.length()) + s;
	}

	public static String replicate(char c, int length) {
		char[] ca = new char[length];
		for (int i = 0; i < length; i++)
			ca[i] = c;
		return new String(ca);
	}

	public static String getASCIIString(String elementName, byte[] b) throws ISOException {
		return getASCIIString(elementName, b, 0, b.length);
	}

	public static String getASCIIString(String elementName, byte[] b, int pos, int len) throws ISOException {
		ByteArrayOutputStream oo = new ByteArrayOutputStream(len);
		try {
			oo.write(b, pos, len);
			// Decodes as US-ASCII, so bytes above 0x7F become the replacement character.
			return oo.toString("US-ASCII");
		} catch (Exception e) {
			throw new ISOException(elementName + ": " + e.getClass().getName());
		}
	}

	public static byte[] getASCIIBytes(String elementName, String s) throws ISOException {
		try {
			return s.getBytes("US-ASCII");
		} catch (Exception e) {
			throw new ISOException(elementName + ": " + e.getClass().getName());
		}
	}

	/**
	 * Returns a subset of a given string.
	 * 
	 * @param s
	 *            the string from which to take the substring
	 * 
	 * @param pos
	 *            the 0-based position in the string from which to take the substring
	 * 
	 * @param len
	 *            the length from the position for the substring
	 * 
	 * @return the substring
	 */
	public static String substring(String s, int pos, int len) {
		return s.substring(pos, pos + len);
	}

	/**
	 * Extends the specified array to a bigger array adding extra space at the end of the array.
	 * 
	 * @param a
	 *            the array source
	 * 
	 * @param extend
	 *            the number of bytes the new array will be extended by
	 * 
	 * @return a new array having the contents of the source array with the original length and extra space at the end
	 */
	public static byte[] extendArray(byte[] a, int extend) {
		byte[] c = new byte[a.length + extend];
		System.arraycopy(a, 0, c, 0, a.length);
		return c;
	}

	/**
	 * Searches a target array to see if another array exists within it.
	 * 
	 * @param parent
	 *            the array to be searched
	 * 
	 * @param pos
	 *            the position to start searching within the first array
	 * 
	 * @param child
	 *            the array being searched for
	 * 
	 * @return the position of the first occurrence in the hexadecimal text of the first array, or -1 if not found
	 */
	public static int search(byte[] parent, int pos, byte[] child) throws ISOException {
		// Compares hex text, so pos is doubled and the result is a character index.
		String parentHex = bytesToHex("ISOFoilUtil.search", parent);
		String childHex = bytesToHex("ISOFoilUtil.search", child);
		return parentHex.indexOf(childHex, pos * 2);
	}

	/**
	 * Returns a clone of an array.
	 * 
	 * @param a
	 *            the array to be cloned
	 * 
	 * @return a new array with the same content and length as the array to be cloned
	 */
	public static byte[] clonearray(byte[] a) {
		return subarray(a, 0, a.length);
	}

	/**
	 * Returns the subset of an array.
	 * 
	 * @param a
	 *            the source array
	 * 
	 * @param pos
	 *            the position in the array
	 * 
	 * @param len
	 *            the length of the subset
	 * 
	 * @return a new array with the content of the subset
	 */
	public static byte[] subarray(byte[] a, int pos, int len) {
		byte[] b = new byte[len];
		System.arraycopy(a, pos, b, 0, len);
		return b;
	}

	/**
	 * Returns true if the first array is equal to the second array.
	 * 
	 * @param a
	 *            the first array
	 * 
	 * @param b
	 *            the second array
	 * 
	 * @return true if the first array is equal to the second array
	 */
	public static boolean isEqual(byte[] a, byte[] b) throws ISOException {
		// Compares via hex text; two empty arrays are equal.
		return bytesToHex("ISOFoilUtil.isEqual", a).equals(bytesToHex("ISOFoilUtil.isEqual", b));
	}

	/**
	 * Big-endian unsigned: {0x01, 0x2C} gives 300. More than 4 bytes exceed an int.
	 */
	public static int bytesToInt(byte[] b) {
		int h = 0;
		for (int i = 0; i < b.length; i++) {
			h *= 256;
			h += b[i] < 0 ? 256 + b[i] : b[i];
		}
		return h;
	}

	/**
	 * Writes big-endian, so 300 in 3 bytes gives 00 01 2C. Leading bytes are zeroed, and high
	 * bytes that do not fit are dropped.
	 */
	public static byte[] intToBytes(byte[] b, int n) {
		int i = b.length - 1;
		for (; i >= 0 && n != 0; i--, n /= 256)
			b[i] = (byte) (n % 256);
		for (; i >= 0; i--)
			b[i] = 0;
		return b;
	}

	public static byte[] getHex(byte b) {
		int n = (b < 0 ? 256 + b : b) & 0xff;
		byte u = (byte) (n / 16);
		byte l = (byte) (n % 16);
		return new byte[] { (byte) (u >= 10 ? u - 10 + 'A' : u + '0'), (byte) (l >= 10 ? l - 10 + 'A' : l + '0') };
	}

	public static String bytesToHex(String elementName, byte[] b) throws ISOException {
		return bytesToHex(elementName, b, 0, b.length);
	}

	public static String bytesToHex(String elementName, byte[] b, int pos, int len) throws ISOException {
		byte[] chex = new byte[len * 2];
		for (int i = pos, max = pos + len, j = 0; i < max; i++, j += 2)
			System.arraycopy(getHex(b[i]), 0, chex, j, 2);
		return getASCIIString(elementName, chex);
	}

	public static String bytesToText(String name, byte[] b, int pos, int len, boolean isBinary) throws ISOException {
		return isBinary ? bytesToHex(name, b, pos, len) : getASCIIString(name, b, pos, len);
	}

	public static String bytesToText(String name, byte[] b, boolean isBinary) throws ISOException {
		return isBinary ? bytesToHex(name, b) : getASCIIString(name, b);
	}

	public static byte[] textToBytes(String name, String s, boolean isBinary) throws ISOException {
		return isBinary ? hexToBytes(s) : getASCIIBytes(name, s);
	}

	/**
	 * An odd length gets a leading '0', so "ABC" gives 0A BC. Characters are assumed to be hex
	 * digits.
	 */
	public static byte[] hexToBytes(String s) {
		if (s.length() % 2 != 0)
			s = "0" + s;
		byte ret[] = new byte[s.length() / 2];
		for (int i = 0; i < s.length(); i += 2)
			ret[i / 2] = getByte(s.charAt(i), s.charAt(i + 1));
		return ret;
	}

	static byte getByte(char high, char low) {
		return (byte) (getByte(high) << 4 | getByte(low) & 0xff);
	}

	static byte getByte(char c) {
		if (c >= 'a' && c <= 'f')
			return (byte) (c - 'a' + 10);
		return (byte) (c >= 'A' && c <= 'F' ? c - 'A' + 10 : c - '0');
	}

	public static String IntToHex(String elementName, int len, int amount) throws ISOException {
		return ISOFoilUtil.bytesToHex(elementName, ISOFoilUtil.intToBytes(new byte[len], amount));
	}

	public static int HexToInt(String s) {
		return bytesToInt(hexToBytes(s));
	}

	/**
	 * Packs two digits per byte, high nibble first. For an odd length, adjust puts the pad nibble
	 * in front, otherwise at the end: "123" gives 01 23 adjusted and 12 30 otherwise. Digits are
	 * OR-ed in, so the target bytes must start at zero.
	 */
	public static byte[] StringToBcd(String s, boolean adjust, byte[] d, int offset) {
		int len = s.length();
		int start = (len & 1) == 1 && adjust ? 1 : 0;
		for (int i = start; i < len + start; i++)
			d[offset + (i >> 1)] |= (s.charAt(i - start) - '0') << ((i & 1) == 1 ? 0 : 4);
		return d;
	}

	public static byte[] StringToBcd(String s, boolean adjust) {
		int len = s.length();
		byte d[] = new byte[len + 1 >> 1];
		return StringToBcd(s, adjust, d, 0);
	}

	/**
	 * Reverses StringToBcd. With adjust and an odd length the leading nibble is skipped. Nibble D
	 * is shown as '=' and other letters in uppercase.
	 */
	public static String BcdToString(byte[] b, int offset, int len, boolean adjust) {
		String s = "";
		int start = (len & 1) == 1 && adjust ? 1 : 0;
		for (int i = start; i < len + start; i++) {
			int shift = (i & 1) == 1 ? 0 : 4;
			char digit = Character.forDigit(b[offset + (i >> 1)] >> shift & 0xf, 16);
			if (digit == 'd')
				digit = '=';
			s += Character.toUpperCase(digit);
		}
		return s;
	}

	/**
	 * Returns the full stack trace text for use in an exception message.
	 */
	public static String getStackTrace(Throwable exception) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			pw.close();
			return sw.toString();
		} catch (Exception e) {
			return exception.toString();
		}
	}

	/**
	 * This class provides the ability to write to a byte array at any position, either inserting in the middle via a shift or appending at the end. It also converts ASCII and hexadecimal text to bytes.
	 */
	public static class ByteArrayWriter {

		byte[] b;
		int bpos;
		int minAlloc;

		public ByteArrayWriter(int minAlloc) {
			this.minAlloc = minAlloc;
			b = new byte[minAlloc];
		}

		public int length() {
			return bpos;
		}

		public byte[] bytes() {
			byte[] b1 = new byte[bpos];
			System.arraycopy(b, 0, b1, 0, bpos);
			return b1;
		}

		/**
		 * Writes an ASCII string to the byte array at the end. Positions the insert point at the end.
		 * 
		 * @param elementName
		 *            the data element name (passed here for debugging purposes if an exception occurs during conversion)
		 * 
		 * @param s
		 *            the input string
		 * 
		 * @throws ISOException
		 *             if an error occurs during conversion
		 */
		public void writeASCII(String elementName, String s) throws ISOException {
			add(bpos, getASCIIBytes(elementName, s));
		}

		/**
		 * Writes an ASCII string to the array at a specified position.
		 * 
		 * @param elementName
		 *            the data element name (passed here for debugging purposes if an exception occurs during conversion)
		 * 
		 * @param insert
		 *            the insert position
		 * 
		 * @param s
		 *            the input string
		 * 
		 * @throws ISOException
		 *             if an error occurs during conversion
		 */
		public void writeASCII(String elementName, int insert, String s) throws ISOException {
			add(insert, getASCIIBytes(elementName, s));
		}

		/**
		 * Writes a binary array in ASCII hexadecimal to the byte array at the end. Positions the insert point at the end.
		 * 
		 * @param s
		 *            the ASCII hexadecimal input string
		 */
		public void writeBinary(String s) {
			add(bpos, hexToBytes(s));
		}

		/**
		 * Writes a binary array in ASCII hexadecimal to the byte array at the end. Positions the insert point at the end.
		 * 
		 * @param s
		 *            the ASCII hexadecimal input string
		 * 
		 * @param padding
		 *            the padding style that applies
		 */
		public void writeBinary(String s, ISOPadding padding) {
			switch (padding) {
			case RightBCD:
				add(bpos, StringToBcd(s, false));
				break;
			case LeftBCD:
				add(bpos, StringToBcd(s, true));
				break;
			default:
				writeBinary(s);
			}
		}

		/**
		 * Writes a binary array in ASCII hexadecimal to the byte array at the specified position.
		 * 
		 * @param insert
		 *            the insert position
		 * 
		 * @param s
		 *            the ASCII hexadecimal input string
		 */
		public void writeBinary(int insert, String s) {
			add(insert, hexToBytes(s));
		}

		/**
		 * Writes a binary array to the byte array at the end. Positions the insert point at the end.
		 * 
		 * @param b
		 *            the binary input bytes
		 */
		public void writeBytes(byte[] b) {
			add(bpos, b);
		}

		/**
		 * Writes a binary array to the byte array at the specified position.
		 * 
		 * @param insert
		 *            the insert position
		 * 
		 * @param b
		 *            the binary input bytes
		 */
		public void writeBytes(int insert, byte[] b) {
			add(insert, b);
		}

		/**
		 * Inserting before bpos shifts the tail right, while writing past bpos leaves a gap of
		 * unwritten bytes. The buffer grows to the next multiple of minAlloc above the need, so
		 * with minAlloc 1024 a need of 1500 gives 2048.
		 */
		void add(int i, byte[] add) {
			if (i > bpos) // writing past the end leaves a gap
				bpos = i;
			if (bpos + add.length > b.length) {
				byte[] newb = new byte[((bpos + add.length) / minAlloc) * minAlloc + minAlloc];
				System.arraycopy(b, 0, newb, 0, b.length);
				b = newb;
			}
			if (i == bpos)
				System.arraycopy(add, 0, b, bpos, add.length);
			else {
				System.arraycopy(b, i, b, i + add.length, bpos - i);
				System.arraycopy(add, 0, b, i, add.length);
			}
			bpos += add.length;
		}

	}

	public static class ByteArrayReader {

		/**
		 * The byte stream being read.
		 */
		byte[] b;

		/**
		 * The current read position in the byte stream.
		 */
		int bpos;

		/**
		 * Works on its own copy of the input.
		 */
		public ByteArrayReader(byte[] b) {
			this.b = new byte[b.length];
			System.arraycopy(b, 0, this.b, 0, b.length);
		}

		/**
		 * Returns the current position in the byte array for reading.
		 */
		public int getPos() {
			return bpos;
		}

		/**
		 * Sets the current position in the byte array for reading.
		 * 
		 * @param i
		 *            the new position
		 */
		public void setPos(int i) {
			bpos = i;
		}

		/**
		 * Returns the total length of the byte array source.
		 */
		public int totalLength() {
			return b.length;
		}

		/**
		 * Returns the length of the byte array from the current read position.
		 */
		public int lengthRemaining() {
			return b.length - bpos;
		}

		/**
		 * Returns the byte at a specified position. Does not advance the read position.
		 * 
		 * @param pos
		 *            the position
		 * 
		 * @return the byte at a specified position
		 */
		public byte byteAt(int pos) {
			return b[pos];
		}

		/**
		 * Returns the byte array from a specified position with a specified length. Does not advance the read position.
		 * 
		 * @param pos
		 *            the start position
		 * 
		 * @param len
		 *            the length
		 * 
		 * @return the byte array from a specified position with a specified length
		 */
		public byte[] bytes(int pos, int len) {
			byte[] b1 = new byte[len];
			System.arraycopy(b, pos, b1, 0, len);
			return b1;
		}

		/**
		 * Reads an ASCII string of a specified length from the byte array at the current read position.
		 * 
		 * @param elementName
		 *            the data element name (passed here for debugging purposes if an exception occurs during conversion)
		 * 
		 * @param len
		 *            the length of the ASCII string to read
		 * 
		 * @param end
		 *            the end position
		 * 
		 * @return the ASCII string read
		 * 
		 * @throws ISOException
		 *             if an error occurs during conversion
		 */
		public String readASCII(String elementName, int len, int end) throws ISOException {
			checkLen(elementName, len, end);
			String s = getASCIIString(elementName, b, bpos, len);
			bpos += len;
			return s;
		}

		/**
		 * Reads a binary array of a specified length from the byte array at the current read position as an output ASCII hex string.
		 * 
		 * @param elementName
		 *            the data element name (passed here for debugging purposes if an exception occurs during conversion)
		 * 
		 * @param len
		 *            the number of bytes to read
		 * 
		 * @param end
		 *            the end position
		 * 
		 * @return the ASCII string (hex) read
		 * 
		 * @throws ISOException
		 *             if an error occurs during conversion
		 */
		public String readBinary(String elementName, int len, int end) throws ISOException {
			checkLen(elementName, len, end);
			String s = bytesToHex(elementName, b, bpos, len);
			bpos += len;
			return s;
		}

		/**
		 * Reads a binary array of a specified length from the byte array at the current read position.
		 * 
		 * @param elementName
		 *            the data element name (passed here for debugging purposes if an exception occurs during conversion)
		 * 
		 * @param len
		 *            the length to read
		 * 
		 * @param end
		 *            the end position
		 * 
		 * @return the binary array
		 * 
		 * @throws ISOException
		 *             if an error occurs during conversion
		 */
		public byte[] readBytes(String elementName, int len, int end) throws ISOException {
			checkLen(elementName, len, end);
			byte[] b1 = new byte[len];
			System.arraycopy(b, bpos, b1, 0, len);
			bpos += len;
			return b1;
		}

		/**
		 * The limit is the caller's end, which bounds the current element, not the array length.
		 */
		void checkLen(String elementName, int len, int end) throws ISOException {
			if (bpos + len > end)
				throw new ISOException(elementName + ": Number of bytes to be read (" + len + ") more than number allowed (" + (end - bpos) + ")");
		}
	}

}
