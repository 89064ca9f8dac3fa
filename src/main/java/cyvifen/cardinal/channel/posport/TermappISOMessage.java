/*
 * Builds and parses messages made of numbered, bitmap-flagged fields through ISOFoilUtil. All
 * instances share one element definition, parsed once from embedded XML and cached in a static
 * volatile field. Every constructor fetches that definition first, then hands it to the base
 * message with an optional identifier. Parsing runs the base byte parser, reads the parsed
 * identifier, and moves the parsed element and builders onto a fresh instance of the matching
 * nested class. Typed getters and setters read and write fields by their definition name, and
 * inner wrapper classes cover the nested groups of fields 43, 48, 55 and 127.
 */
package cyvifen.cardinal.channel.posport;

import cyvifen.common.util.ISOFoilUtil;

// =====================================================================================================================
public class TermappISOMessage extends ISOFoilUtil.ISOMessage {

  // ===================================================================================================================
  public static class TransactionReversalAdviceResponse extends TermappISOMessage {

    // =================================================================================================================
    public TransactionReversalAdviceResponse() throws ISOFoilUtil.ISOException { super("1430"); }

    // =================================================================================================================
    public TransactionReversalAdviceResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Turns the logged text back into raw bytes with the shared definition, then calls this
      // class's own byte overload rather than the base one. That overload overrides
      // TermappISOMessage.deserialize(byte[]) with a narrower return type, so text input gets the
      // same identifier check as byte input.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionReversalAdviceResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Runs TermappISOMessage.deserialize(byte[]), which parses msg into this object. It then
      // returns a new instance of whichever nested class matches the parsed identifier, or this
      // object itself when no class matches. Any ISOException from the base parser propagates
      // unchanged before the type check is reached.
      TermappISOMessage ret = super.deserialize(msg);
      // The test passes for a TransactionReversalAdviceResponse result, the class the dispatcher
      // builds for "1430", the value this class's constructor passes up. A "1420" message parsed
      // here instead becomes a TransactionReversalAdvice and falls through to the exception.
      if (ret instanceof TransactionReversalAdviceResponse)
        return (TransactionReversalAdviceResponse)ret;
      // The text quotes the identifier read from this object's element, the same value the base
      // dispatcher compared. A log therefore shows the identifier actually received, not the one
      // this class expects.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionReversalAdvice extends TermappISOMessage {

    // =================================================================================================================
    public TransactionReversalAdvice() throws ISOFoilUtil.ISOException { super("1420"); }

    // =================================================================================================================
    public TransactionReversalAdvice deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Same two-step path as the other String overloads: getBytesFromLog on the definition this
      // object holds, then this class's byte overload, whose check narrows the result to
      // TransactionReversalAdvice.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionReversalAdvice deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The base parse runs on this object, then the dispatcher builds a new
      // TransactionReversalAdvice for identifier "1420". The object returned is that new instance,
      // not this one, although both share the parsed element afterwards.
      TermappISOMessage ret = super.deserialize(msg);
      // A reply parsed here by mistake, identifier "1430", arrives as a
      // TransactionReversalAdviceResponse and fails this test.
      if (ret instanceof TransactionReversalAdvice)
        return (TransactionReversalAdvice)ret;
      // Raised as ISOException, the same type the parse itself throws, so a single catch at the
      // call site covers both a malformed message and a message of the wrong kind.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionResponse extends TermappISOMessage {

    // =================================================================================================================
    public TransactionResponse() throws ISOFoilUtil.ISOException { super("1210"); }

    // =================================================================================================================
    public TransactionResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Entry point for replaying logged traffic: logged text becomes bytes through this object's
      // definition, and the byte overload below enforces the TransactionResponse type.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The dispatch inside the base parse maps "1210" to TransactionResponse. The result carries
      // this object's element, logBuilder and dispBuilder references rather than copies.
      TermappISOMessage ret = super.deserialize(msg);
      // Example: bytes whose identifier is "1200" give a TransactionRequest, which is not a
      // TransactionResponse, so control reaches the throw.
      if (ret instanceof TransactionResponse)
        return (TransactionResponse)ret;
      // In that example the text names "1200", the value the dispatcher compared, not "1210".
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionRequestRepeat extends TermappISOMessage {

    // =================================================================================================================
    public TransactionRequestRepeat() throws ISOFoilUtil.ISOException { super("1201"); }

    // =================================================================================================================
    public TransactionRequestRepeat deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts logged text to bytes and continues with the narrowing byte overload. Any
      // exception getBytesFromLog raises leaves before parsing starts.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionRequestRepeat deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Identifier "1201" is dispatched to this class, while "1200" goes to TransactionRequest.
      // The check below therefore keeps the two request forms apart even though their identifiers
      // differ in one digit.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof TransactionRequestRepeat)
        return (TransactionRequestRepeat)ret;
      // A "1200" message parsed through this class ends here, and the exception text quotes
      // "1200".
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionRequest extends TermappISOMessage {

    // =================================================================================================================
    public TransactionRequest() throws ISOFoilUtil.ISOException { super("1200"); }

    // =================================================================================================================
    public TransactionRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry. The bytes are rebuilt with the definition this object was constructed
      // with, which getElementDef shares among all instances.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Even when the identifier is "1200", the result is a new TransactionRequest created by the
      // dispatcher. The caller must keep the returned reference rather than the object deserialize
      // was called on.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1201" repeat parsed here becomes a TransactionRequestRepeat. That class is a sibling,
      // not a subclass, of TransactionRequest, so it is rejected.
      if (ret instanceof TransactionRequest)
        return (TransactionRequest)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionAdviceResponse extends TermappISOMessage {

    // =================================================================================================================
    public TransactionAdviceResponse() throws ISOFoilUtil.ISOException { super("1230"); }

    // =================================================================================================================
    public TransactionAdviceResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts the logged text and delegates to the byte overload, so the narrowing applies
      // equally to both input forms.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionAdviceResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The base dispatcher maps "1230" to this class.
      TermappISOMessage ret = super.deserialize(msg);
      // Every nested message class extends TermappISOMessage directly and none extends another, so
      // this instanceof test matches no sibling class. For example, a "1220" TransactionAdvice
      // fails it.
      if (ret instanceof TransactionAdviceResponse)
        return (TransactionAdviceResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TransactionAdvice extends TermappISOMessage {

    // =================================================================================================================
    public TransactionAdvice() throws ISOFoilUtil.ISOException { super("1220"); }

    // =================================================================================================================
    public TransactionAdvice deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Rebuilds the bytes from their logged form before the typed parse below. Because of this, a
      // logged advice can be re-parsed exactly like one read from the wire.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TransactionAdvice deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Parses into this object first. The identifier comparison and the hand-off to a new
      // instance both happen inside the base method before the result comes back here.
      TermappISOMessage ret = super.deserialize(msg);
      // Accepts the TransactionAdvice produced for "1220"; its counterpart "1230" becomes a
      // TransactionAdviceResponse and is rejected.
      if (ret instanceof TransactionAdvice)
        return (TransactionAdvice)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TerminalReconciliationRequestResponse extends TermappISOMessage {

    // =================================================================================================================
    public TerminalReconciliationRequestResponse() throws ISOFoilUtil.ISOException { super("1510"); }

    // =================================================================================================================
    public TerminalReconciliationRequestResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Logged text is converted with getBytesFromLog and then checked by the byte overload of
      // this class.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TerminalReconciliationRequestResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Within the reconciliation family the dispatcher maps "1500", "1510", "1520" and "1530" to
      // four distinct classes; this one receives "1510".
      TermappISOMessage ret = super.deserialize(msg);
      // A "1500" request parsed through this response class yields a TerminalReconciliationRequest
      // and does not pass.
      if (ret instanceof TerminalReconciliationRequestResponse)
        return (TerminalReconciliationRequestResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TerminalReconciliationRequest extends TermappISOMessage {

    // =================================================================================================================
    public TerminalReconciliationRequest() throws ISOFoilUtil.ISOException { super("1500"); }

    // =================================================================================================================
    public TerminalReconciliationRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Same log-to-bytes conversion as the other message classes, followed by the typed byte
      // parse.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TerminalReconciliationRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Identifier "1500" selects TerminalReconciliationRequest in the base dispatcher. Because
      // this method overrides the base one, a call through a TermappISOMessage reference that
      // points at an instance of this class also runs the check below.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof TerminalReconciliationRequest)
        return (TerminalReconciliationRequest)ret;
      // For a "1520" advice the text quotes "1520" and the exception leaves to the caller.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TerminalReconciliationAdviceResponse extends TermappISOMessage {

    // =================================================================================================================
    public TerminalReconciliationAdviceResponse() throws ISOFoilUtil.ISOException { super("1530"); }

    // =================================================================================================================
    public TerminalReconciliationAdviceResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for the reconciliation advice response.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TerminalReconciliationAdviceResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The dispatcher creates this class for "1530". Constructing it calls getElementDef again,
      // which returns the cached definition through the unsynchronised fast path.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1520" advice becomes TerminalReconciliationAdvice and fails this test.
      if (ret instanceof TerminalReconciliationAdviceResponse)
        return (TerminalReconciliationAdviceResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class TerminalReconciliationAdvice extends TermappISOMessage {

    // =================================================================================================================
    public TerminalReconciliationAdvice() throws ISOFoilUtil.ISOException { super("1520"); }

    // =================================================================================================================
    public TerminalReconciliationAdvice deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts logged text to bytes, then applies the narrowing byte parse for "1520".
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public TerminalReconciliationAdvice deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The new TerminalReconciliationAdvice built by the dispatcher first gets its own element
      // from its constructor. That element is replaced by the parsed one before the result arrives
      // here.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1530" response parsed here becomes a TerminalReconciliationAdviceResponse and does not
      // pass.
      if (ret instanceof TerminalReconciliationAdvice)
        return (TerminalReconciliationAdvice)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class NetworkManagementResponse extends TermappISOMessage {

    // =================================================================================================================
    public NetworkManagementResponse() throws ISOFoilUtil.ISOException { super("1814"); }

    // =================================================================================================================
    public NetworkManagementResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Logged text of a network management reply is converted and handed to the typed byte parse.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public NetworkManagementResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The dispatcher maps "1814" to this class; the request form "1804" maps to
      // NetworkManagementRequest.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof NetworkManagementResponse)
        return (NetworkManagementResponse)ret;
      // Reached for the "1804" request or for any other identifier the dispatcher assigns to a
      // different class.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class NetworkManagementRequest extends TermappISOMessage {

    // =================================================================================================================
    public NetworkManagementRequest() throws ISOFoilUtil.ISOException { super("1804"); }

    // =================================================================================================================
    public NetworkManagementRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Logged request text goes through getBytesFromLog, then through the narrowing byte
      // overload.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public NetworkManagementRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // Identifier "1804" becomes NetworkManagementRequest.
      TermappISOMessage ret = super.deserialize(msg);
      // The reply form "1814" yields NetworkManagementResponse and is rejected here.
      if (ret instanceof NetworkManagementRequest)
        return (NetworkManagementRequest)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class FileActionResponse extends TermappISOMessage {

    // =================================================================================================================
    public FileActionResponse() throws ISOFoilUtil.ISOException { super("1314"); }

    // =================================================================================================================
    public FileActionResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts the logged file action reply and parses it as bytes.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public FileActionResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The dispatcher maps "1314" to FileActionResponse, and "1304" to the request class.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1304" request parsed here is a FileActionRequest and fails the test.
      if (ret instanceof FileActionResponse)
        return (FileActionResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class FileActionRequest extends TermappISOMessage {

    // =================================================================================================================
    public FileActionRequest() throws ISOFoilUtil.ISOException { super("1304"); }

    // =================================================================================================================
    public FileActionRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Logged file action request text is rebuilt into bytes with the shared definition.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public FileActionRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1304" is the first literal the base dispatcher tests. All twenty-five literals are
      // distinct, so their order in the chain does not change which class is chosen.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof FileActionRequest)
        return (FileActionRequest)ret;
      // Thrown for a "1314" reply parsed through this request class.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class EnquiryResponse extends TermappISOMessage {

    // =================================================================================================================
    public EnquiryResponse() throws ISOFoilUtil.ISOException { super("1710"); }

    // =================================================================================================================
    public EnquiryResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for enquiry replies.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public EnquiryResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The enquiry family maps "1700", "1701" and "1710" to three separate classes; this one
      // receives "1710".
      TermappISOMessage ret = super.deserialize(msg);
      // Either request form, "1700" or "1701", fails this test.
      if (ret instanceof EnquiryResponse)
        return (EnquiryResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class EnquiryRequestRepeat extends TermappISOMessage {

    // =================================================================================================================
    public EnquiryRequestRepeat() throws ISOFoilUtil.ISOException { super("1701"); }

    // =================================================================================================================
    public EnquiryRequestRepeat deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts logged text and continues with the typed byte parse.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public EnquiryRequestRepeat deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1701" selects EnquiryRequestRepeat. The plain request "1700" maps to EnquiryRequest, a
      // sibling class.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1700" message yields EnquiryRequest, so it does not pass here.
      if (ret instanceof EnquiryRequestRepeat)
        return (EnquiryRequestRepeat)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class EnquiryRequest extends TermappISOMessage {

    // =================================================================================================================
    public EnquiryRequest() throws ISOFoilUtil.ISOException { super("1700"); }

    // =================================================================================================================
    public EnquiryRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for enquiry requests.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public EnquiryRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The dispatcher builds a new EnquiryRequest for "1700" and moves the parsed element onto
      // it.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof EnquiryRequest)
        return (EnquiryRequest)ret;
      // Quotes the received identifier, for example "1701" when a repeat was parsed through this
      // class.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AuthorisationResponse extends TermappISOMessage {

    // =================================================================================================================
    public AuthorisationResponse() throws ISOFoilUtil.ISOException { super("1110"); }

    // =================================================================================================================
    public AuthorisationResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts a logged authorisation reply and parses it as bytes.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AuthorisationResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The authorisation family maps "1100", "1101" and "1110" to three classes; "1110" arrives
      // as AuthorisationResponse.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1100" request yields AuthorisationRequest and is rejected.
      if (ret instanceof AuthorisationResponse)
        return (AuthorisationResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AuthorisationRequestRepeat extends TermappISOMessage {

    // =================================================================================================================
    public AuthorisationRequestRepeat() throws ISOFoilUtil.ISOException { super("1101"); }

    // =================================================================================================================
    public AuthorisationRequestRepeat deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Logged text is turned back into bytes before the typed parse.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AuthorisationRequestRepeat deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1101" selects AuthorisationRequestRepeat in the base dispatcher.
      TermappISOMessage ret = super.deserialize(msg);
      // The plain request "1100" is an AuthorisationRequest, a sibling class, and does not pass.
      if (ret instanceof AuthorisationRequestRepeat)
        return (AuthorisationRequestRepeat)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AuthorisationRequest extends TermappISOMessage {

    // =================================================================================================================
    public AuthorisationRequest() throws ISOFoilUtil.ISOException { super("1100"); }

    // =================================================================================================================
    public AuthorisationRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for authorisation requests.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AuthorisationRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // For "1100" the result is a new AuthorisationRequest sharing this object's parsed element,
      // logBuilder and dispBuilder.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof AuthorisationRequest)
        return (AuthorisationRequest)ret;
      // Reached for a "1101" repeat or a "1110" reply parsed through this class.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AdministrativeRequestResponse extends TermappISOMessage {

    // =================================================================================================================
    public AdministrativeRequestResponse() throws ISOFoilUtil.ISOException { super("1614"); }

    // =================================================================================================================
    public AdministrativeRequestResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts logged text of an administrative reply and parses the bytes.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AdministrativeRequestResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // The administrative family maps "1604", "1614", "1624" and "1634" to four classes; "1614"
      // arrives here.
      TermappISOMessage ret = super.deserialize(msg);
      // The request "1604" yields AdministrativeRequest and fails this test.
      if (ret instanceof AdministrativeRequestResponse)
        return (AdministrativeRequestResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AdministrativeRequest extends TermappISOMessage {

    // =================================================================================================================
    public AdministrativeRequest() throws ISOFoilUtil.ISOException { super("1604"); }

    // =================================================================================================================
    public AdministrativeRequest deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for administrative requests.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AdministrativeRequest deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1604" selects AdministrativeRequest.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1614" reply becomes AdministrativeRequestResponse and is rejected.
      if (ret instanceof AdministrativeRequest)
        return (AdministrativeRequest)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AdministrativeAdviceResponse extends TermappISOMessage {

    // =================================================================================================================
    public AdministrativeAdviceResponse() throws ISOFoilUtil.ISOException { super("1634"); }

    // =================================================================================================================
    public AdministrativeAdviceResponse deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Converts the logged administrative advice reply and continues with the typed parse.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AdministrativeAdviceResponse deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1634" selects AdministrativeAdviceResponse.
      TermappISOMessage ret = super.deserialize(msg);
      // A "1624" advice parsed here is an AdministrativeAdvice and does not pass.
      if (ret instanceof AdministrativeAdviceResponse)
        return (AdministrativeAdviceResponse)ret;
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  public static class AdministrativeAdvice extends TermappISOMessage {

    // =================================================================================================================
    public AdministrativeAdvice() throws ISOFoilUtil.ISOException { super("1624"); }

    // =================================================================================================================
    public AdministrativeAdvice deserialize(String loggableText) throws ISOFoilUtil.ISOException {
      // Log-text entry for administrative advices.
      return deserialize(elementDef.getBytesFromLog(loggableText));
    }

    // =================================================================================================================
    public AdministrativeAdvice deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
      // "1624" selects AdministrativeAdvice, the last nested message class declared in this file.
      TermappISOMessage ret = super.deserialize(msg);
      if (ret instanceof AdministrativeAdvice)
        return (AdministrativeAdvice)ret;
      // Thrown for a "1634" reply parsed through this class, among other identifiers.
      throw new ISOFoilUtil.ISOException("Unable to deserialize message with identifier " + element.getIdentifier());
    }
  };

  // ===================================================================================================================
  private static volatile ISOFoilUtil.ISOElementDef elementDefValue = null;

  // ===================================================================================================================
  private static ISOFoilUtil.ISOElementDef getElementDef() throws ISOFoilUtil.ISOException {
    // Fast path: once the definition is cached, readers return it after a single volatile read and
    // take no lock. The volatile modifier makes the fully built definition visible to threads
    // other than the one that created it.
    if (elementDefValue != null)
      return elementDefValue;

    // Slow path, reached while the field is still null. The synchronised method rechecks under the
    // class lock, so when two threads arrive together the first parses and the second returns the
    // first one's result.
    return getElementDefSync();
  }

  // ===================================================================================================================
  private static synchronized ISOFoilUtil.ISOElementDef getElementDefSync() throws ISOFoilUtil.ISOException {
    // Second check under the lock. Without it, a thread that waited here while another finished
    // the parse would parse the XML again and replace the cached definition with another instance.
    if (elementDefValue != null)
      return elementDefValue;

    // Declared outside the try so the parsed tree stays in scope after it. The compiler accepts
    // its use below because the catch always ends in a throw.
    org.w3c.dom.Document doc;

    // Any Exception from factory setup, the secure-processing switch or the parse is caught below
    // and rethrown as an ISOException whose text starts with "Method initialize: ". Callers of
    // getElementDef see that type rather than parser exceptions from this block.
    try {
      // A fresh factory on each attempt. This code runs again only when an earlier attempt failed
      // and left elementDefValue null.
      javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      // Enables the JAXP secure-processing feature. setFeature throws ParserConfigurationException
      // when the implementation does not support a feature, and the catch below turns that into an
      // ISOException.
      factory.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
      // Builder created from the configured factory, so the secure-processing setting applies to
      // the parse that follows.
      javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();

      // Parses the inline definition, encoded as UTF-8 bytes. The root ElementDef carries
      // message-level attributes and a BitMapDef, and each child gives a field number plus a
      // DataDef with maxLength, dataType and padding. In every variable-length entry the count of
      // L characters in defaultHeaderText equals lengthOfLength, for example LL with 2 for field
      // 46. Nested ElementDefs under 43, 48, 55 and 127 form the groups the inner wrapper classes
      // expose. A field added here needs an accessor using the identical name string before it has
      // a typed accessor.
      doc = builder.parse
        (new java.io.ByteArrayInputStream
         (("" +
         "<ElementDef name=\"ROOT\" binHexOpenChar=\"[\" binHexCloseChar=\"]\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"420000\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"2\" >" +
         "\t<BitMapDef firstBlockLength=\"8\" secondBlockLength=\"8\" isBinary=\"true\" />" +
         "\t<ElementDef name=\"PrimaryAccountNumber\" number=\"2\" defaultHeaderText=\"L\" lengthOfLength=\"1\" " +
           "startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"19\" dataType=\"Numeric\" padding=\"None\" loggingType=\"PAN\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ProcessingCode\" number=\"3\" >" +
         "\t\t<DataDef maxLength=\"6\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TransactionAmount\" number=\"4\" >" +
         "\t\t<DataDef maxLength=\"12\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReconciliationAmount\" number=\"5\" >" +
         "\t\t<DataDef maxLength=\"12\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CardHolderBillingAmount\" number=\"6\" >" +
         "\t\t<DataDef maxLength=\"12\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TransmissionDateTime\" number=\"7\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReconciliationConversionRate\" number=\"9\" >" +
         "\t\t<DataDef maxLength=\"8\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SystemTraceAuditNumber\" number=\"11\" >" +
         "\t\t<DataDef maxLength=\"6\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"LocalTransactionDateAndTime\" number=\"12\" >" +
         "\t\t<DataDef maxLength=\"12\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DateExpiration\" number=\"14\" >" +
         "\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DateConversion\" number=\"16\" >" +
         "\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"POSDataCode\" number=\"22\" >" +
         "\t\t<DataDef maxLength=\"15\" dataType=\"AlphaNumeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CardSequenceNumber\" number=\"23\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"FunctionCode\" number=\"24\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"MessageReasonCode\" number=\"25\" >" +
         "\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ApprovalCodeLength\" number=\"27\" >" +
         "\t\t<DataDef maxLength=\"1\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReconciliationDate\" number=\"28\" >" +
         "\t\t<DataDef maxLength=\"6\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReconciliationIndicator\" number=\"29\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AmountsOriginal\" number=\"30\" >" +
         "\t\t<DataDef maxLength=\"24\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AcquirerReferenceNumber\" number=\"31\" >" +
         "\t\t<DataDef maxLength=\"23\" dataType=\"AlphaNumericSpecial\" padding=\"RightSpace\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AcquiringInstitutionIDCode\" number=\"32\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"11\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"Track2Data\" number=\"35\" defaultHeaderText=\"L\" lengthOfLength=\"1\" " +
           "startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"50\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"RetrievalReferenceNumber\" number=\"37\" >" +
         "\t\t<DataDef maxLength=\"12\" dataType=\"AlphaNumericSpace\" padding=\"RightSpace\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ApprovalCode\" number=\"38\" >" +
         "\t\t<DataDef maxLength=\"6\" dataType=\"AlphaNumericSpace\" padding=\"RightSpace\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ActionCode\" number=\"39\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ServiceCode\" number=\"40\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TerminalID\" number=\"41\" >" +
         "\t\t<DataDef maxLength=\"8\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CardAcceptorID\" number=\"42\" >" +
         "\t\t<DataDef maxLength=\"15\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CardAcceptorNameLocation\" number=\"43\" >" +
         "\t\t<ElementDef name=\"Name\" number=\"1\" >" +
         "\t\t\t<DataDef maxLength=\"23\" dataType=\"AlphaNumericSpecial\" padding=\"RightSpace\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"City\" number=\"2\" >" +
         "\t\t\t<DataDef maxLength=\"13\" dataType=\"AlphaNumericSpecial\" padding=\"RightSpace\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"State\" number=\"3\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"AlphaNumericSpecial\" padding=\"RightSpace\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"Country\" number=\"4\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"AlphaNumericSpecial\" padding=\"RightSpace\" />" +
         "\t\t</ElementDef>" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AdditionalResponseData\" number=\"44\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"99\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"Track1Data\" number=\"45\" defaultHeaderText=\"L\" lengthOfLength=\"1\" " +
           "startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"76\" dataType=\"AlphaNumericSpecial\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AmountsFees\" number=\"46\" defaultHeaderText=\"LL\" lengthOfLength=\"2\" " +
           "startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"204\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AdditionalDataPrivate\" number=\"48\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<ElementDef name=\"Sub\" number=\"1\" isHeaderBinary=\"true\" defaultHeaderText=\"F00000\" " +
           "lengthOfIdentifier=\"1\" startOfIdentifier=\"1\" lengthOfLength=\"2\" startOfLength=\"2\" " +
           "lengthType=\"Binary\" >" +
         "\t\t\t<BitMapDef firstBlockLength=\"2\" isSecondBlockChained=\"true\" isBinary=\"true\" />" +
         "\t\t\t<ElementDef name=\"POSData\" number=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"19\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"AuthorisationProfile\" number=\"2\" >" +
         "\t\t\t\t<DataDef maxLength=\"2\" dataType=\"AlphaNumeric\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"CardVerificationData\" number=\"3\" >" +
         "\t\t\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"RightSpace\" loggingType=\"DottedOut\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"ExtendedTransactionType\" number=\"4\" >" +
         "\t\t\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"AdditionalNodeData\" number=\"5\" defaultHeaderText=\"LLL\" " +
           "lengthOfLength=\"3\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"255\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"InquiryResponseData\" number=\"6\" defaultHeaderText=\"LLL\" " +
           "lengthOfLength=\"3\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"RoutingInformation\" number=\"7\" >" +
         "\t\t\t\t<DataDef maxLength=\"48\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"CardholderInformation\" number=\"8\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"50\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"AddressVerificationData\" number=\"9\" >" +
         "\t\t\t\t<DataDef maxLength=\"29\" dataType=\"AlphaNumericSpecial\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"CardVerificationResult\" number=\"10\" >" +
         "\t\t\t\t<DataDef maxLength=\"1\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"AddressVerificationResult\" number=\"11\" >" +
         "\t\t\t\t<DataDef maxLength=\"1\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"RetentionData\" number=\"12\" defaultHeaderText=\"LLL\" " +
           "lengthOfLength=\"3\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"BankDetails\" number=\"13\" >" +
         "\t\t\t\t<DataDef maxLength=\"31\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"PayeeNameAndAddress\" number=\"14\" >" +
         "\t\t\t\t<DataDef maxLength=\"253\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"PayerAccountIdentification\" number=\"15\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"28\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t\t<ElementDef name=\"StructuredData\" number=\"16\" defaultHeaderText=\"LLLL\" " +
           "lengthOfLength=\"4\" startOfLength=\"1\" >" +
         "\t\t\t\t<DataDef maxLength=\"9999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t\t</ElementDef>" +
         "\t\t</ElementDef>" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CurrencyCodeTransaction\" number=\"49\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CurrencyCodeReconciliation\" number=\"50\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"PINData\" number=\"52\" >" +
         "\t\t<DataDef maxLength=\"8\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SecurityRelatedControlInformation\" number=\"53\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"48\" dataType=\"AlphaNumeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AdditionalAmounts\" number=\"54\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"120\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ICCData\" number=\"55\" defaultHeaderText=\"LL\" " +
           "isChildrenTokenized=\"true\" lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<ElementDef name=\"T82_ApplicationInterchangeProfile\" number=\"1\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"8200\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T95_TerminalVerificationResults\" number=\"2\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9500\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"5\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9A_Date\" number=\"3\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9A00\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"3\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9C_TransactionType\" number=\"4\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9C00\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"1\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F35_TerminalType\" number=\"5\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F3500\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"1\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T5F2A_Currency\" number=\"6\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"5F2A00\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F02_Amount\" number=\"7\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F0200\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"6\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F03_CashAmount\" number=\"8\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F0300\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"6\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F10_IssuerApplicationData\" number=\"9\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F1000\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"32\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F1A_Country\" number=\"10\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F1A00\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F1E_DeviceSerialNumber\" number=\"11\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F1E00\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"8\" dataType=\"AlphaNumeric\" padding=\"RightSpace\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F26_ApplicationCryptogram\" number=\"12\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F2600\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"8\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F27_CryptogramInformationData\" number=\"13\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F2700\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"1\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F33_TerminalCapabilities\" number=\"14\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F3300\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"3\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F36_ApplicationTransactionCounter\" number=\"15\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F3600\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F41_TerminalTransactionCounter\" number=\"16\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F4100\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"4\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F37_UnpredictableNumber\" number=\"17\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F3700\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"4\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F6E_FormFactorIndicator\" number=\"18\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F6E00\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"4\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T5F34_ApplicationPanSequenceNumber\" number=\"19\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"5F3400\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"1\" dataType=\"Binary\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T71_IssuerScriptTemplate1\" number=\"20\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"7100\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"255\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T72_IssuerScriptTemplate2\" number=\"21\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"7200\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"255\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T91_IssuerAuthenticationData\" number=\"22\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9100\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"16\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T4F_ApplicationIdentifier\" number=\"23\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"4F00\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"16\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F08_ApplicationVersionNumber\" number=\"24\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F0800\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"RightZero\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9B_TransactionStatusInformation\" number=\"25\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9B00\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T8E_CardHolderVerificationMethodResults\" number=\"26\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"8E00\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"252\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F34_CardHolderVerificationMethod\" number=\"27\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F3400\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"3\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T84_DedicatedFileName\" number=\"28\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"8400\" lengthOfIdentifier=\"1\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"2\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"16\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F09_TerminalApplicationVersionNumber\" number=\"29\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F0900\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"2\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"T9F63_PUNATC1\" number=\"30\" " +
           "isHeaderBinary=\"true\" defaultHeaderText=\"9F6300\" lengthOfIdentifier=\"2\" " +
           "startOfIdentifier=\"1\" lengthOfLength=\"1\" startOfLength=\"3\" lengthType=\"Binary\" >" +
         "\t\t\t<DataDef maxLength=\"16\" dataType=\"Binary\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"OriginalDataElements\" number=\"56\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"35\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AuthorisationLifeCycleCode\" number=\"57\" >" +
         "\t\t<DataDef maxLength=\"3\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AuthorisingAgentInstitutionIDCode\" number=\"58\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"11\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TransportData\" number=\"59\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"200\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"HotcardCapacity\" number=\"62\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"5\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TermappISOPrivateData\" number=\"63\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"AlphaNumeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AmountsOriginalFees\" number=\"66\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"204\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ExtendedPaymentData\" number=\"67\" >" +
         "\t\t<DataDef maxLength=\"2\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"MessageNumber\" number=\"71\" >" +
         "\t\t<DataDef maxLength=\"8\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DataRecord\" number=\"72\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"9999\" dataType=\"Binary\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CreditsNumber\" number=\"74\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CreditsReversalNumber\" number=\"75\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DebitsNumber\" number=\"76\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DebitsReversalNumber\" number=\"77\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AuthorisationsNumber\" number=\"81\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CreditsAmount\" number=\"86\" >" +
         "\t\t<DataDef maxLength=\"16\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CreditsReversalAmount\" number=\"87\" >" +
         "\t\t<DataDef maxLength=\"16\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DebitsAmount\" number=\"88\" >" +
         "\t\t<DataDef maxLength=\"16\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DebitsReversalAmount\" number=\"89\" >" +
         "\t\t<DataDef maxLength=\"16\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AuthorisationsReversalNumber\" number=\"90\" >" +
         "\t\t<DataDef maxLength=\"10\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"PublicKeyManagementData\" number=\"95\" defaultHeaderText=\"LLLL\" " +
           "lengthOfLength=\"4\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"99999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"KeyManagementData\" number=\"96\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AmountNetReconciliation\" number=\"97\" >" +
         "\t\t<DataDef maxLength=\"17\" dataType=\"AlphaNumeric\" padding=\"LeftZero\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"Payee\" number=\"98\" >" +
         "\t\t<DataDef maxLength=\"25\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReceivingInstitutionIDCode\" number=\"100\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"11\" dataType=\"Numeric\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"FileName\" number=\"101\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"99\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AccountIdentification1\" number=\"102\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"28\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AccountIdentification2\" number=\"103\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"28\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"TransactionDescription\" number=\"104\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"9999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"CreditsFeeAmounts\" number=\"109\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"84\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DebitsFeeAmounts\" number=\"110\" defaultHeaderText=\"L\" " +
           "lengthOfLength=\"1\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"84\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload1\" number=\"111\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload2\" number=\"112\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload3\" number=\"113\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload4\" number=\"114\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload5\" number=\"115\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload6\" number=\"116\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"SoftwareDownload7\" number=\"117\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"Binary\" padding=\"None\" loggingType=\"DottedOut\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"ReceiptData\" number=\"123\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"DisplayData\" number=\"124\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<DataDef maxLength=\"999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"AdditionalInformation\" number=\"127\" defaultHeaderText=\"LL\" " +
           "lengthOfLength=\"2\" startOfLength=\"1\" lengthType=\"BCD\" >" +
         "\t\t<BitMapDef firstBlockLength=\"8\" />" +
         "\t\t<ElementDef name=\"StructuredData\" number=\"22\" defaultHeaderText=\"LLLL\" " +
           "lengthOfLength=\"4\" startOfLength=\"1\" >" +
         "\t\t\t<DataDef maxLength=\"99999\" dataType=\"AlphaNumericSpecial\" padding=\"None\" />" +
         "\t\t</ElementDef>" +
         "\t\t<ElementDef name=\"ExtendedTransactionType\" number=\"33\" >" +
         "\t\t\t<DataDef maxLength=\"4\" dataType=\"Numeric\" padding=\"LeftZero\" />" +
         "\t\t</ElementDef>" +
         "\t</ElementDef>" +
         "\t<ElementDef name=\"MessageAuthenticationCodeField\" number=\"128\" >" +
         "\t\t<DataDef maxLength=\"8\" dataType=\"Binary\" padding=\"None\" />" +
         "\t</ElementDef>" +
         "</ElementDef>" +
         ""
          ).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }
    catch (Exception e) { throw new ISOFoilUtil.ISOException("Method initialize: " + e.toString()); }

    // Built from the root element only after the parse succeeded. This statement is outside the
    // try, so an exception from the ISOElementDef constructor propagates as thrown and the field
    // stays null for the next attempt. Only the finished object is written to the volatile field,
    // so the fast path never reads a half-assigned reference.
    elementDefValue = new ISOFoilUtil.ISOElementDef(doc.getDocumentElement());
    // Returned while the class lock is still held. A second thread waiting in getElementDefSync
    // therefore finds the field set on its recheck and returns it without parsing.
    return elementDefValue;
  }

  // =================================================
  public TermappISOMessage() throws ISOFoilUtil.ISOException { super(getElementDef()); }
  /**
   * Both constructors call getElementDef before the base constructor runs, so the first instance
   * created triggers the XML parse. A parse failure surfaces as an ISOException from the
   * constructor, and the nested message classes reach this one-argument form with their own
   * identifiers.
   */
  public TermappISOMessage(String identifier) throws ISOFoilUtil.ISOException { super(getElementDef(), identifier); }

  // ===================================================================================================================
  public TermappISOMessage deserialize(String loggableText) throws ISOFoilUtil.ISOException {
    // Base-class counterpart of the nested String overloads. It rebuilds raw bytes from the logged
    // form and runs the dispatching byte parse, so the result may be a nested class instance
    // rather than this object.
    return deserialize(elementDef.getBytesFromLog(loggableText));
  }

  // ===================================================================================================================
  public TermappISOMessage deserialize(byte[] msg) throws ISOFoilUtil.ISOException {
    // Calls ISOFoilUtil.ISOMessage.deserialize, the actual field parser, rather than this class's
    // own overload. Its return value is ignored, and the parsed identifier is read back from this
    // object's element in the next statement. Parse errors leave from here before any dispatch.
    super.deserialize(msg);
    // The equals calls in the chain below are made on this value, so it has to be non-null for the
    // dispatch to run.
    String identifier = element.getIdentifier();
    // Left unassigned on the fallback branch, which returns this directly, so the statements after
    // the chain run only with ret set to a new nested class instance.
    TermappISOMessage ret;

    // Hand the parsed content over to the message class matching the identifier; unknown ones stay on this object.
    if (identifier.equals("1304"))
      ret = new FileActionRequest();
    else if (identifier.equals("1314"))
      ret = new FileActionResponse();
    else if (identifier.equals("1100"))
      ret = new AuthorisationRequest();
    else if (identifier.equals("1101"))
      ret = new AuthorisationRequestRepeat();
    else if (identifier.equals("1110"))
      ret = new AuthorisationResponse();
    else if (identifier.equals("1200"))
      ret = new TransactionRequest();
    else if (identifier.equals("1201"))
      ret = new TransactionRequestRepeat();
    else if (identifier.equals("1210"))
      ret = new TransactionResponse();
    else if (identifier.equals("1220"))
      ret = new TransactionAdvice();
    else if (identifier.equals("1230"))
      ret = new TransactionAdviceResponse();
    else if (identifier.equals("1420"))
      ret = new TransactionReversalAdvice();
    else if (identifier.equals("1430"))
      ret = new TransactionReversalAdviceResponse();
    else if (identifier.equals("1604"))
      ret = new AdministrativeRequest();
    else if (identifier.equals("1614"))
      ret = new AdministrativeRequestResponse();
    else if (identifier.equals("1624"))
      ret = new AdministrativeAdvice();
    else if (identifier.equals("1634"))
      ret = new AdministrativeAdviceResponse();
    else if (identifier.equals("1500"))
      ret = new TerminalReconciliationRequest();
    else if (identifier.equals("1510"))
      ret = new TerminalReconciliationRequestResponse();
    else if (identifier.equals("1520"))
      ret = new TerminalReconciliationAdvice();
    else if (identifier.equals("1530"))
      ret = new TerminalReconciliationAdviceResponse();
    else if (identifier.equals("1700"))
      ret = new EnquiryRequest();
    else if (identifier.equals("1701"))
      ret = new EnquiryRequestRepeat();
    else if (identifier.equals("1710"))
      ret = new EnquiryResponse();
    else if (identifier.equals("1804"))
      ret = new NetworkManagementRequest();
    else if (identifier.equals("1814"))
      ret = new NetworkManagementResponse();
    else
      return this;

    // Replaces the element the nested class's constructor built with the parsed one, so ret and
    // this now share a single element. Values set through either object are seen by both, and the
    // element ret created for its own identifier is dropped. Example: parsing a "1210" message
    // creates a TransactionResponse whose getters read from the element this object parsed.
    ret.element = element;
    // Carries over this object's logBuilder reference, so the returned object uses the same
    // builder instance rather than the one its own constructor left in place.
    ret.logBuilder = logBuilder;
    // Same for dispBuilder. These three assignments are the only state moved from this object to
    // ret.
    ret.dispBuilder = dispBuilder;
    // Callers must use the returned object to get the nested class type. This object keeps its own
    // class but shares its element with ret.
    return ret;
  }

  /**
   * Field 2: numeric, maxLength 19, no padding, with a one-position BCD length header and
   * loggingType PAN. The name string must match the XML name attribute exactly, since a typo shows
   * only at run time.
   */
  public String getPrimaryAccountNumber() throws ISOFoilUtil.ISOException { return element.get("PrimaryAccountNumber"); }
  public void setPrimaryAccountNumber(String value) throws ISOFoilUtil.ISOException { element.set("PrimaryAccountNumber", value); }

  /**
   * Field 3: numeric, fixed maxLength 6, no padding.
   */
  public String getProcessingCode() throws ISOFoilUtil.ISOException { return element.get("ProcessingCode"); }
  public void setProcessingCode(String value) throws ISOFoilUtil.ISOException { element.set("ProcessingCode", value); }

  /**
   * Field 4: numeric, maxLength 12, LeftZero padding; fields 5 and 6 share this layout.
   */
  public String getTransactionAmount() throws ISOFoilUtil.ISOException { return element.get("TransactionAmount"); }
  public void setTransactionAmount(String value) throws ISOFoilUtil.ISOException { element.set("TransactionAmount", value); }

  /**
   * Field 5: numeric, maxLength 12, LeftZero padding.
   */
  public String getReconciliationAmount() throws ISOFoilUtil.ISOException { return element.get("ReconciliationAmount"); }
  public void setReconciliationAmount(String value) throws ISOFoilUtil.ISOException { element.set("ReconciliationAmount", value); }

  /**
   * Field 6: numeric, maxLength 12, LeftZero padding.
   */
  public String getCardHolderBillingAmount() throws ISOFoilUtil.ISOException { return element.get("CardHolderBillingAmount"); }
  public void setCardHolderBillingAmount(String value) throws ISOFoilUtil.ISOException { element.set("CardHolderBillingAmount", value); }

  /**
   * Field 7: numeric, maxLength 10, no padding.
   */
  public String getTransmissionDateTime() throws ISOFoilUtil.ISOException { return element.get("TransmissionDateTime"); }
  public void setTransmissionDateTime(String value) throws ISOFoilUtil.ISOException { element.set("TransmissionDateTime", value); }

  /**
   * Field 9: numeric, maxLength 8. Field 8 has no entry in the definition and no accessor here.
   */
  public String getReconciliationConversionRate() throws ISOFoilUtil.ISOException { return element.get("ReconciliationConversionRate"); }
  public void setReconciliationConversionRate(String value) throws ISOFoilUtil.ISOException { element.set("ReconciliationConversionRate", value); }

  /**
   * Field 11: numeric, maxLength 6, no padding.
   */
  public String getSystemTraceAuditNumber() throws ISOFoilUtil.ISOException { return element.get("SystemTraceAuditNumber"); }
  public void setSystemTraceAuditNumber(String value) throws ISOFoilUtil.ISOException { element.set("SystemTraceAuditNumber", value); }

  /**
   * Field 12: numeric, maxLength 12, no padding.
   */
  public String getLocalTransactionDateAndTime() throws ISOFoilUtil.ISOException { return element.get("LocalTransactionDateAndTime"); }
  public void setLocalTransactionDateAndTime(String value) throws ISOFoilUtil.ISOException { element.set("LocalTransactionDateAndTime", value); }

  /**
   * Field 14: numeric, maxLength 4.
   */
  public String getDateExpiration() throws ISOFoilUtil.ISOException { return element.get("DateExpiration"); }
  public void setDateExpiration(String value) throws ISOFoilUtil.ISOException { element.set("DateExpiration", value); }

  /**
   * Field 16: numeric, maxLength 4.
   */
  public String getDateConversion() throws ISOFoilUtil.ISOException { return element.get("DateConversion"); }
  public void setDateConversion(String value) throws ISOFoilUtil.ISOException { element.set("DateConversion", value); }

  /**
   * Field 22: AlphaNumeric, maxLength 15, no padding.
   */
  public String getPOSDataCode() throws ISOFoilUtil.ISOException { return element.get("POSDataCode"); }
  public void setPOSDataCode(String value) throws ISOFoilUtil.ISOException { element.set("POSDataCode", value); }

  /**
   * Field 23: numeric, maxLength 3.
   */
  public String getCardSequenceNumber() throws ISOFoilUtil.ISOException { return element.get("CardSequenceNumber"); }
  public void setCardSequenceNumber(String value) throws ISOFoilUtil.ISOException { element.set("CardSequenceNumber", value); }

  /**
   * Field 24: numeric, maxLength 3.
   */
  public String getFunctionCode() throws ISOFoilUtil.ISOException { return element.get("FunctionCode"); }
  public void setFunctionCode(String value) throws ISOFoilUtil.ISOException { element.set("FunctionCode", value); }

  /**
   * Field 25: numeric, maxLength 4.
   */
  public String getMessageReasonCode() throws ISOFoilUtil.ISOException { return element.get("MessageReasonCode"); }
  public void setMessageReasonCode(String value) throws ISOFoilUtil.ISOException { element.set("MessageReasonCode", value); }

  /**
   * Field 27: numeric, maxLength 1.
   */
  public String getApprovalCodeLength() throws ISOFoilUtil.ISOException { return element.get("ApprovalCodeLength"); }
  public void setApprovalCodeLength(String value) throws ISOFoilUtil.ISOException { element.set("ApprovalCodeLength", value); }

  /**
   * Field 28: numeric, maxLength 6.
   */
  public String getReconciliationDate() throws ISOFoilUtil.ISOException { return element.get("ReconciliationDate"); }
  public void setReconciliationDate(String value) throws ISOFoilUtil.ISOException { element.set("ReconciliationDate", value); }

  /**
   * Field 29: numeric, maxLength 3, LeftZero padding.
   */
  public String getReconciliationIndicator() throws ISOFoilUtil.ISOException { return element.get("ReconciliationIndicator"); }
  public void setReconciliationIndicator(String value) throws ISOFoilUtil.ISOException { element.set("ReconciliationIndicator", value); }

  /**
   * Field 30: numeric, maxLength 24, LeftZero padding, the widest fixed numeric field at the top
   * level.
   */
  public String getAmountsOriginal() throws ISOFoilUtil.ISOException { return element.get("AmountsOriginal"); }
  public void setAmountsOriginal(String value) throws ISOFoilUtil.ISOException { element.set("AmountsOriginal", value); }

  /**
   * Field 31: AlphaNumericSpecial, maxLength 23, RightSpace padding.
   */
  public String getAcquirerReferenceNumber() throws ISOFoilUtil.ISOException { return element.get("AcquirerReferenceNumber"); }
  public void setAcquirerReferenceNumber(String value) throws ISOFoilUtil.ISOException { element.set("AcquirerReferenceNumber", value); }

  /**
   * Field 32: numeric, maxLength 11, one-position BCD length header.
   */
  public String getAcquiringInstitutionIDCode() throws ISOFoilUtil.ISOException { return element.get("AcquiringInstitutionIDCode"); }
  public void setAcquiringInstitutionIDCode(String value) throws ISOFoilUtil.ISOException { element.set("AcquiringInstitutionIDCode", value); }

  /**
   * Field 35: Binary, maxLength 50, one-position BCD length header, loggingType DottedOut.
   */
  public String getTrack2Data() throws ISOFoilUtil.ISOException { return element.get("Track2Data"); }
  public void setTrack2Data(String value) throws ISOFoilUtil.ISOException { element.set("Track2Data", value); }

  /**
   * Field 37: AlphaNumericSpace, maxLength 12, RightSpace padding.
   */
  public String getRetrievalReferenceNumber() throws ISOFoilUtil.ISOException { return element.get("RetrievalReferenceNumber"); }
  public void setRetrievalReferenceNumber(String value) throws ISOFoilUtil.ISOException { element.set("RetrievalReferenceNumber", value); }

  /**
   * Field 38: AlphaNumericSpace, maxLength 6, RightSpace padding.
   */
  public String getApprovalCode() throws ISOFoilUtil.ISOException { return element.get("ApprovalCode"); }
  public void setApprovalCode(String value) throws ISOFoilUtil.ISOException { element.set("ApprovalCode", value); }

  /**
   * Field 39: numeric, maxLength 3.
   */
  public String getActionCode() throws ISOFoilUtil.ISOException { return element.get("ActionCode"); }
  public void setActionCode(String value) throws ISOFoilUtil.ISOException { element.set("ActionCode", value); }

  /**
   * Field 40: numeric, maxLength 3.
   */
  public String getServiceCode() throws ISOFoilUtil.ISOException { return element.get("ServiceCode"); }
  public void setServiceCode(String value) throws ISOFoilUtil.ISOException { element.set("ServiceCode", value); }

  /**
   * Field 41: AlphaNumericSpecial, maxLength 8, no padding.
   */
  public String getTerminalID() throws ISOFoilUtil.ISOException { return element.get("TerminalID"); }
  public void setTerminalID(String value) throws ISOFoilUtil.ISOException { element.set("TerminalID", value); }

  /**
   * Field 42: AlphaNumericSpecial, maxLength 15, no padding.
   */
  public String getCardAcceptorID() throws ISOFoilUtil.ISOException { return element.get("CardAcceptorID"); }
  public void setCardAcceptorID(String value) throws ISOFoilUtil.ISOException { element.set("CardAcceptorID", value); }

  // ===================================================================================================================
  public class CardAcceptorNameLocation {
    /**
     * The group's own element, not the message's. Inside this class the name element refers to
     * this field and shadows the outer message's element, so the accessors below resolve names
     * among the four subfields of field 43. It is package-private and not final.
     */
    ISOFoilUtil.ISOElement element;
    /**
     * Exposes the wrapped group element for direct ISOFoilUtil calls beyond the four named
     * accessors.
     */
    public ISOFoilUtil.ISOElement getElement() { return element; }

    // ===============================================================================================================
    public CardAcceptorNameLocation(ISOFoilUtil.ISOElement element) { this.element = element; }

    /**
     * Subfield 1: AlphaNumericSpecial, maxLength 23, RightSpace padding. The four subfields total
     * 23 + 13 + 2 + 2 = 40 by maxLength, and none has a length header.
     */
    public String getName() throws ISOFoilUtil.ISOException { return element.get("Name"); }
    public void setName(String value) throws ISOFoilUtil.ISOException { element.set("Name", value); }

    /**
     * Subfield 2: maxLength 13, RightSpace padding.
     */
    public String getCity() throws ISOFoilUtil.ISOException { return element.get("City"); }
    public void setCity(String value) throws ISOFoilUtil.ISOException { element.set("City", value); }

    /**
     * Subfield 3: maxLength 2, RightSpace padding.
     */
    public String getState() throws ISOFoilUtil.ISOException { return element.get("State"); }
    public void setState(String value) throws ISOFoilUtil.ISOException { element.set("State", value); }

    /**
     * Subfield 4: maxLength 2, RightSpace padding.
     */
    public String getCountry() throws ISOFoilUtil.ISOException { return element.get("Country"); }
    public void setCountry(String value) throws ISOFoilUtil.ISOException { element.set("Country", value); }
  }

  // ===================================================================================================================
  public CardAcceptorNameLocation getCardAcceptorNameLocation() throws ISOFoilUtil.ISOException {
    // Looks up field 43 by name in the message element. When the lookup returns null this method
    // returns null as well, so callers reading a parsed message must check before using the
    // wrapper.
    ISOFoilUtil.ISOElement iso = element.getElement("CardAcceptorNameLocation");
    return iso == null ? null : new CardAcceptorNameLocation(iso);
  }

  // ===================================================================================================================
  public CardAcceptorNameLocation createCardAcceptorNameLocation() throws ISOFoilUtil.ISOException {
    // Creates the field 43 group through createElement with an empty identifier and wraps it. The
    // definition gives this group no identifier attributes, unlike Sub under field 48, whose
    // creator takes one from the caller.
    return new CardAcceptorNameLocation(element.createElement("CardAcceptorNameLocation", ""));
  }

  /**
   * Field 44: AlphaNumericSpecial, maxLength 99, one-position BCD length header.
   */
  public String getAdditionalResponseData() throws ISOFoilUtil.ISOException { return element.get("AdditionalResponseData"); }
  public void setAdditionalResponseData(String value) throws ISOFoilUtil.ISOException { element.set("AdditionalResponseData", value); }

  /**
   * Field 45: AlphaNumericSpecial, maxLength 76, one-position BCD length header, loggingType
   * DottedOut.
   */
  public String getTrack1Data() throws ISOFoilUtil.ISOException { return element.get("Track1Data"); }
  public void setTrack1Data(String value) throws ISOFoilUtil.ISOException { element.set("Track1Data", value); }

  /**
   * Field 46: AlphaNumericSpecial, maxLength 204, two-position BCD length header.
   */
  public String getAmountsFees() throws ISOFoilUtil.ISOException { return element.get("AmountsFees"); }
  public void setAmountsFees(String value) throws ISOFoilUtil.ISOException { element.set("AmountsFees", value); }

  // ===================================================================================================================
  public class AdditionalDataPrivate {
    /**
     * Holds field 48's element, which has a two-position BCD length header. This field shadows the
     * outer message's element, and Sub's field in turn shadows this one, so each level resolves
     * names only within its own group.
     */
    ISOFoilUtil.ISOElement element;
    /**
     * Returns field 48's element for direct ISOFoilUtil access.
     */
    public ISOFoilUtil.ISOElement getElement() { return element; }

    // ===============================================================================================================
    public AdditionalDataPrivate(ISOFoilUtil.ISOElement element) { this.element = element; }

    // ===============================================================================================================
    public class Sub {
      /**
       * Sub's element, the single child numbered 1 inside field 48. Its definition gives it a
       * binary header with a one-position identifier and a two-position Binary length starting at
       * position 2, alongside a BitMapDef with firstBlockLength 2 and isSecondBlockChained.
       */
      ISOFoilUtil.ISOElement element;
      /**
       * Returns Sub's element; names looked up on it are those of subfields 1 to 16.
       */
      public ISOFoilUtil.ISOElement getElement() { return element; }

      // =============================================================================================================
      public Sub(ISOFoilUtil.ISOElement element) { this.element = element; }

      /**
       * Subfield 1: AlphaNumericSpecial, maxLength 19, no padding.
       */
      public String getPOSData() throws ISOFoilUtil.ISOException { return element.get("POSData"); }
      public void setPOSData(String value) throws ISOFoilUtil.ISOException { element.set("POSData", value); }

      /**
       * Subfield 2: AlphaNumeric, maxLength 2.
       */
      public String getAuthorisationProfile() throws ISOFoilUtil.ISOException { return element.get("AuthorisationProfile"); }
      public void setAuthorisationProfile(String value) throws ISOFoilUtil.ISOException { element.set("AuthorisationProfile", value); }

      /**
       * Subfield 3: numeric with RightSpace padding, maxLength 4, loggingType DottedOut.
       */
      public String getCardVerificationData() throws ISOFoilUtil.ISOException { return element.get("CardVerificationData"); }
      public void setCardVerificationData(String value) throws ISOFoilUtil.ISOException { element.set("CardVerificationData", value); }

      /**
       * Subfield 4: numeric, maxLength 4, no padding. Field 127 has a subfield with the same name
       * but LeftZero padding, so the wrapper used decides which one is reached.
       */
      public String getExtendedTransactionType() throws ISOFoilUtil.ISOException { return element.get("ExtendedTransactionType"); }
      public void setExtendedTransactionType(String value) throws ISOFoilUtil.ISOException { element.set("ExtendedTransactionType", value); }

      /**
       * Subfield 5: maxLength 255, three-position length header. Like every variable subfield of
       * Sub, it declares no lengthType, whereas the top-level variable fields all say BCD.
       */
      public String getAdditionalNodeData() throws ISOFoilUtil.ISOException { return element.get("AdditionalNodeData"); }
      public void setAdditionalNodeData(String value) throws ISOFoilUtil.ISOException { element.set("AdditionalNodeData", value); }

      /**
       * Subfield 6: maxLength 999, three-position length header.
       */
      public String getInquiryResponseData() throws ISOFoilUtil.ISOException { return element.get("InquiryResponseData"); }
      public void setInquiryResponseData(String value) throws ISOFoilUtil.ISOException { element.set("InquiryResponseData", value); }

      /**
       * Subfield 7: fixed maxLength 48, no length header.
       */
      public String getRoutingInformation() throws ISOFoilUtil.ISOException { return element.get("RoutingInformation"); }
      public void setRoutingInformation(String value) throws ISOFoilUtil.ISOException { element.set("RoutingInformation", value); }

      /**
       * Subfield 8: maxLength 50, two-position length header.
       */
      public String getCardholderInformation() throws ISOFoilUtil.ISOException { return element.get("CardholderInformation"); }
      public void setCardholderInformation(String value) throws ISOFoilUtil.ISOException { element.set("CardholderInformation", value); }

      /**
       * Subfield 9: maxLength 29, loggingType DottedOut, no length header.
       */
      public String getAddressVerificationData() throws ISOFoilUtil.ISOException { return element.get("AddressVerificationData"); }
      public void setAddressVerificationData(String value) throws ISOFoilUtil.ISOException { element.set("AddressVerificationData", value); }

      /**
       * Subfield 10: one position, AlphaNumericSpecial.
       */
      public String getCardVerificationResult() throws ISOFoilUtil.ISOException { return element.get("CardVerificationResult"); }
      public void setCardVerificationResult(String value) throws ISOFoilUtil.ISOException { element.set("CardVerificationResult", value); }

      /**
       * Subfield 11: one position, AlphaNumericSpecial.
       */
      public String getAddressVerificationResult() throws ISOFoilUtil.ISOException { return element.get("AddressVerificationResult"); }
      public void setAddressVerificationResult(String value) throws ISOFoilUtil.ISOException { element.set("AddressVerificationResult", value); }

      /**
       * Subfield 12: maxLength 999, three-position length header.
       */
      public String getRetentionData() throws ISOFoilUtil.ISOException { return element.get("RetentionData"); }
      public void setRetentionData(String value) throws ISOFoilUtil.ISOException { element.set("RetentionData", value); }

      /**
       * Subfield 13: fixed maxLength 31.
       */
      public String getBankDetails() throws ISOFoilUtil.ISOException { return element.get("BankDetails"); }
      public void setBankDetails(String value) throws ISOFoilUtil.ISOException { element.set("BankDetails", value); }

      /**
       * Subfield 14: maxLength 253 with no length header, the widest fixed subfield in Sub.
       */
      public String getPayeeNameAndAddress() throws ISOFoilUtil.ISOException { return element.get("PayeeNameAndAddress"); }
      public void setPayeeNameAndAddress(String value) throws ISOFoilUtil.ISOException { element.set("PayeeNameAndAddress", value); }

      /**
       * Subfield 15: maxLength 28, two-position length header.
       */
      public String getPayerAccountIdentification() throws ISOFoilUtil.ISOException { return element.get("PayerAccountIdentification"); }
      public void setPayerAccountIdentification(String value) throws ISOFoilUtil.ISOException { element.set("PayerAccountIdentification", value); }

      /**
       * Subfield 16: maxLength 9999, four-position length header. Field 127's group also has a
       * StructuredData, with maxLength 99999, reached through AdditionalInformation instead.
       */
      public String getStructuredData() throws ISOFoilUtil.ISOException { return element.get("StructuredData"); }
      public void setStructuredData(String value) throws ISOFoilUtil.ISOException { element.set("StructuredData", value); }
    }

    // ===============================================================================================================
    public Sub getSub() throws ISOFoilUtil.ISOException {
      // Looks up Sub inside field 48's element, not the message's, and returns null when it is
      // absent.
      ISOFoilUtil.ISOElement iso = element.getElement("Sub");
      return iso == null ? null : new Sub(iso);
    }
    /**
     * Takes the identifier from the caller because Sub's definition declares lengthOfIdentifier 1
     * and a default header text, which the other created groups do not.
     */
    public Sub createSub(String identifier) throws ISOFoilUtil.ISOException { return new Sub(element.createElement("Sub", identifier)); }
  }

  // ===================================================================================================================
  public AdditionalDataPrivate getAdditionalDataPrivate() throws ISOFoilUtil.ISOException {
    // Returns null when the message has no field 48 element.
    ISOFoilUtil.ISOElement iso = element.getElement("AdditionalDataPrivate");
    return iso == null ? null : new AdditionalDataPrivate(iso);
  }

  // ===================================================================================================================
  public AdditionalDataPrivate createAdditionalDataPrivate() throws ISOFoilUtil.ISOException {
    // Creates field 48 with an empty identifier; Sub is created separately through createSub on
    // the returned wrapper.
    return new AdditionalDataPrivate(element.createElement("AdditionalDataPrivate", ""));
  }

  /**
   * Field 49: numeric, maxLength 3.
   */
  public String getCurrencyCodeTransaction() throws ISOFoilUtil.ISOException { return element.get("CurrencyCodeTransaction"); }
  public void setCurrencyCodeTransaction(String value) throws ISOFoilUtil.ISOException { element.set("CurrencyCodeTransaction", value); }

  /**
   * Field 50: numeric, maxLength 3.
   */
  public String getCurrencyCodeReconciliation() throws ISOFoilUtil.ISOException { return element.get("CurrencyCodeReconciliation"); }
  public void setCurrencyCodeReconciliation(String value) throws ISOFoilUtil.ISOException { element.set("CurrencyCodeReconciliation", value); }

  /**
   * Field 52: Binary, fixed maxLength 8, loggingType DottedOut.
   */
  public String getPINData() throws ISOFoilUtil.ISOException { return element.get("PINData"); }
  public void setPINData(String value) throws ISOFoilUtil.ISOException { element.set("PINData", value); }

  /**
   * Field 53: AlphaNumeric, maxLength 48, one-position BCD length header.
   */
  public String getSecurityRelatedControlInformation() throws ISOFoilUtil.ISOException { return element.get("SecurityRelatedControlInformation"); }
  public void setSecurityRelatedControlInformation(String value) throws ISOFoilUtil.ISOException { element.set("SecurityRelatedControlInformation", value); }

  /**
   * Field 54: AlphaNumericSpecial, maxLength 120, two-position BCD length header.
   */
  public String getAdditionalAmounts() throws ISOFoilUtil.ISOException { return element.get("AdditionalAmounts"); }
  public void setAdditionalAmounts(String value) throws ISOFoilUtil.ISOException { element.set("AdditionalAmounts", value); }

  // ===================================================================================================================
  public class ICCData {
    /**
     * Field 55's element. Its definition sets isChildrenTokenized, and each of its thirty children
     * has a binary header with a one- or two-position identifier followed by a one-position Binary
     * length. In every child startOfLength is one past the identifier.
     */
    ISOFoilUtil.ISOElement element;
    /**
     * Returns field 55's element for direct ISOFoilUtil access.
     */
    public ISOFoilUtil.ISOElement getElement() { return element; }

    // ===============================================================================================================
    public ICCData(ISOFoilUtil.ISOElement element) { this.element = element; }

    /**
     * Child 1: Binary, maxLength 2, RightZero padding. It has a one-position identifier and a
     * four-character defaultHeaderText; children with two-position identifiers use six characters.
     */
    public String getT82_ApplicationInterchangeProfile() throws ISOFoilUtil.ISOException { return element.get("T82_ApplicationInterchangeProfile"); }
    public void setT82_ApplicationInterchangeProfile(String value) throws ISOFoilUtil.ISOException { element.set("T82_ApplicationInterchangeProfile", value); }

    /**
     * Child 2: Binary, maxLength 5, RightZero padding.
     */
    public String getT95_TerminalVerificationResults() throws ISOFoilUtil.ISOException { return element.get("T95_TerminalVerificationResults"); }
    public void setT95_TerminalVerificationResults(String value) throws ISOFoilUtil.ISOException { element.set("T95_TerminalVerificationResults", value); }

    /**
     * Child 3: Binary, maxLength 3, no padding.
     */
    public String getT9A_Date() throws ISOFoilUtil.ISOException { return element.get("T9A_Date"); }
    public void setT9A_Date(String value) throws ISOFoilUtil.ISOException { element.set("T9A_Date", value); }

    /**
     * Child 4: Binary, maxLength 1, LeftZero padding.
     */
    public String getT9C_TransactionType() throws ISOFoilUtil.ISOException { return element.get("T9C_TransactionType"); }
    public void setT9C_TransactionType(String value) throws ISOFoilUtil.ISOException { element.set("T9C_TransactionType", value); }

    /**
     * Child 5: Binary, maxLength 1, RightZero padding, two-position identifier with startOfLength
     * 3.
     */
    public String getT9F35_TerminalType() throws ISOFoilUtil.ISOException { return element.get("T9F35_TerminalType"); }
    public void setT9F35_TerminalType(String value) throws ISOFoilUtil.ISOException { element.set("T9F35_TerminalType", value); }

    /**
     * Child 6: Binary, maxLength 2, LeftZero padding.
     */
    public String getT5F2A_Currency() throws ISOFoilUtil.ISOException { return element.get("T5F2A_Currency"); }
    public void setT5F2A_Currency(String value) throws ISOFoilUtil.ISOException { element.set("T5F2A_Currency", value); }

    /**
     * Child 7: Binary, maxLength 6, LeftZero padding; child 8 has the same layout.
     */
    public String getT9F02_Amount() throws ISOFoilUtil.ISOException { return element.get("T9F02_Amount"); }
    public void setT9F02_Amount(String value) throws ISOFoilUtil.ISOException { element.set("T9F02_Amount", value); }

    /**
     * Child 8: Binary, maxLength 6, LeftZero padding.
     */
    public String getT9F03_CashAmount() throws ISOFoilUtil.ISOException { return element.get("T9F03_CashAmount"); }
    public void setT9F03_CashAmount(String value) throws ISOFoilUtil.ISOException { element.set("T9F03_CashAmount", value); }

    /**
     * Child 9: Binary, maxLength 32, no padding.
     */
    public String getT9F10_IssuerApplicationData() throws ISOFoilUtil.ISOException { return element.get("T9F10_IssuerApplicationData"); }
    public void setT9F10_IssuerApplicationData(String value) throws ISOFoilUtil.ISOException { element.set("T9F10_IssuerApplicationData", value); }

    /**
     * Child 10: Binary, maxLength 2, LeftZero padding.
     */
    public String getT9F1A_Country() throws ISOFoilUtil.ISOException { return element.get("T9F1A_Country"); }
    public void setT9F1A_Country(String value) throws ISOFoilUtil.ISOException { element.set("T9F1A_Country", value); }

    /**
     * Child 11: AlphaNumeric, maxLength 8, RightSpace padding, the only ICC child whose dataType
     * is not Binary.
     */
    public String getT9F1E_DeviceSerialNumber() throws ISOFoilUtil.ISOException { return element.get("T9F1E_DeviceSerialNumber"); }
    public void setT9F1E_DeviceSerialNumber(String value) throws ISOFoilUtil.ISOException { element.set("T9F1E_DeviceSerialNumber", value); }

    /**
     * Child 12: Binary, maxLength 8, RightZero padding.
     */
    public String getT9F26_ApplicationCryptogram() throws ISOFoilUtil.ISOException { return element.get("T9F26_ApplicationCryptogram"); }
    public void setT9F26_ApplicationCryptogram(String value) throws ISOFoilUtil.ISOException { element.set("T9F26_ApplicationCryptogram", value); }

    /**
     * Child 13: Binary, maxLength 1, RightZero padding.
     */
    public String getT9F27_CryptogramInformationData() throws ISOFoilUtil.ISOException { return element.get("T9F27_CryptogramInformationData"); }
    public void setT9F27_CryptogramInformationData(String value) throws ISOFoilUtil.ISOException { element.set("T9F27_CryptogramInformationData", value); }

    /**
     * Child 14: Binary, maxLength 3, RightZero padding.
     */
    public String getT9F33_TerminalCapabilities() throws ISOFoilUtil.ISOException { return element.get("T9F33_TerminalCapabilities"); }
    public void setT9F33_TerminalCapabilities(String value) throws ISOFoilUtil.ISOException { element.set("T9F33_TerminalCapabilities", value); }

    /**
     * Child 15: Binary, maxLength 2, LeftZero padding.
     */
    public String getT9F36_ApplicationTransactionCounter() throws ISOFoilUtil.ISOException { return element.get("T9F36_ApplicationTransactionCounter"); }
    public void setT9F36_ApplicationTransactionCounter(String value) throws ISOFoilUtil.ISOException { element.set("T9F36_ApplicationTransactionCounter", value); }

    /**
     * Child 16: Binary, maxLength 4, no padding.
     */
    public String getT9F41_TerminalTransactionCounter() throws ISOFoilUtil.ISOException { return element.get("T9F41_TerminalTransactionCounter"); }
    public void setT9F41_TerminalTransactionCounter(String value) throws ISOFoilUtil.ISOException { element.set("T9F41_TerminalTransactionCounter", value); }

    /**
     * Child 17: Binary, maxLength 4, RightZero padding.
     */
    public String getT9F37_UnpredictableNumber() throws ISOFoilUtil.ISOException { return element.get("T9F37_UnpredictableNumber"); }
    public void setT9F37_UnpredictableNumber(String value) throws ISOFoilUtil.ISOException { element.set("T9F37_UnpredictableNumber", value); }

    /**
     * Child 18: Binary, maxLength 4, RightZero padding.
     */
    public String getT9F6E_FormFactorIndicator() throws ISOFoilUtil.ISOException { return element.get("T9F6E_FormFactorIndicator"); }
    public void setT9F6E_FormFactorIndicator(String value) throws ISOFoilUtil.ISOException { element.set("T9F6E_FormFactorIndicator", value); }

    /**
     * Child 19: Binary, maxLength 1, LeftZero padding.
     */
    public String getT5F34_ApplicationPanSequenceNumber() throws ISOFoilUtil.ISOException { return element.get("T5F34_ApplicationPanSequenceNumber"); }
    public void setT5F34_ApplicationPanSequenceNumber(String value) throws ISOFoilUtil.ISOException { element.set("T5F34_ApplicationPanSequenceNumber", value); }

    /**
     * Child 20: Binary, maxLength 255, one-position identifier; child 21 matches it.
     */
    public String getT71_IssuerScriptTemplate1() throws ISOFoilUtil.ISOException { return element.get("T71_IssuerScriptTemplate1"); }
    public void setT71_IssuerScriptTemplate1(String value) throws ISOFoilUtil.ISOException { element.set("T71_IssuerScriptTemplate1", value); }

    /**
     * Child 21: Binary, maxLength 255, no padding.
     */
    public String getT72_IssuerScriptTemplate2() throws ISOFoilUtil.ISOException { return element.get("T72_IssuerScriptTemplate2"); }
    public void setT72_IssuerScriptTemplate2(String value) throws ISOFoilUtil.ISOException { element.set("T72_IssuerScriptTemplate2", value); }

    /**
     * Child 22: Binary, maxLength 16, no padding.
     */
    public String getT91_IssuerAuthenticationData() throws ISOFoilUtil.ISOException { return element.get("T91_IssuerAuthenticationData"); }
    public void setT91_IssuerAuthenticationData(String value) throws ISOFoilUtil.ISOException { element.set("T91_IssuerAuthenticationData", value); }

    /**
     * Child 23: Binary, maxLength 16, one-position identifier.
     */
    public String getT4F_ApplicationIdentifier() throws ISOFoilUtil.ISOException { return element.get("T4F_ApplicationIdentifier"); }
    public void setT4F_ApplicationIdentifier(String value) throws ISOFoilUtil.ISOException { element.set("T4F_ApplicationIdentifier", value); }

    /**
     * Child 24: Binary, maxLength 2, RightZero padding.
     */
    public String getT9F08_ApplicationVersionNumber() throws ISOFoilUtil.ISOException { return element.get("T9F08_ApplicationVersionNumber"); }
    public void setT9F08_ApplicationVersionNumber(String value) throws ISOFoilUtil.ISOException { element.set("T9F08_ApplicationVersionNumber", value); }

    /**
     * Child 25: Binary, maxLength 2, no padding.
     */
    public String getT9B_TransactionStatusInformation() throws ISOFoilUtil.ISOException { return element.get("T9B_TransactionStatusInformation"); }
    public void setT9B_TransactionStatusInformation(String value) throws ISOFoilUtil.ISOException { element.set("T9B_TransactionStatusInformation", value); }

    /**
     * Child 26: Binary, maxLength 252, the longest one-position-identifier child after 20 and 21.
     */
    public String getT8E_CardHolderVerificationMethodResults() throws ISOFoilUtil.ISOException { return element.get("T8E_CardHolderVerificationMethodResults"); }
    public void setT8E_CardHolderVerificationMethodResults(String value) throws ISOFoilUtil.ISOException { element.set("T8E_CardHolderVerificationMethodResults", value); }

    /**
     * Child 27: Binary, maxLength 3, no padding.
     */
    public String getT9F34_CardHolderVerificationMethod() throws ISOFoilUtil.ISOException { return element.get("T9F34_CardHolderVerificationMethod"); }
    public void setT9F34_CardHolderVerificationMethod(String value) throws ISOFoilUtil.ISOException { element.set("T9F34_CardHolderVerificationMethod", value); }

    /**
     * Child 28: Binary, maxLength 16.
     */
    public String getT84_DedicatedFileName() throws ISOFoilUtil.ISOException { return element.get("T84_DedicatedFileName"); }
    public void setT84_DedicatedFileName(String value) throws ISOFoilUtil.ISOException { element.set("T84_DedicatedFileName", value); }

    /**
     * Child 29: Binary, maxLength 2, no padding.
     */
    public String getT9F09_TerminalApplicationVersionNumber() throws ISOFoilUtil.ISOException { return element.get("T9F09_TerminalApplicationVersionNumber"); }
    public void setT9F09_TerminalApplicationVersionNumber(String value) throws ISOFoilUtil.ISOException { element.set("T9F09_TerminalApplicationVersionNumber", value); }

    /**
     * Child 30, the last ICC child: Binary, maxLength 16.
     */
    public String getT9F63_PUNATC1() throws ISOFoilUtil.ISOException { return element.get("T9F63_PUNATC1"); }
    public void setT9F63_PUNATC1(String value) throws ISOFoilUtil.ISOException { element.set("T9F63_PUNATC1", value); }
  }

  // ===================================================================================================================
  public ICCData getICCData() throws ISOFoilUtil.ISOException {
    // Returns null when field 55 is absent, so callers must check before reading any tag.
    ISOFoilUtil.ISOElement iso = element.getElement("ICCData");
    return iso == null ? null : new ICCData(iso);
  }

  // ===================================================================================================================
  public ICCData createICCData() throws ISOFoilUtil.ISOException {
    // Creates field 55 with an empty identifier; its tagged children are then set by name through
    // the wrapper.
    return new ICCData(element.createElement("ICCData", ""));
  }

  /**
   * Field 56: numeric, maxLength 35, one-position BCD length header.
   */
  public String getOriginalDataElements() throws ISOFoilUtil.ISOException { return element.get("OriginalDataElements"); }
  public void setOriginalDataElements(String value) throws ISOFoilUtil.ISOException { element.set("OriginalDataElements", value); }

  /**
   * Field 57: numeric, maxLength 3.
   */
  public String getAuthorisationLifeCycleCode() throws ISOFoilUtil.ISOException { return element.get("AuthorisationLifeCycleCode"); }
  public void setAuthorisationLifeCycleCode(String value) throws ISOFoilUtil.ISOException { element.set("AuthorisationLifeCycleCode", value); }

  /**
   * Field 58: numeric, maxLength 11, one-position BCD length header.
   */
  public String getAuthorisingAgentInstitutionIDCode() throws ISOFoilUtil.ISOException { return element.get("AuthorisingAgentInstitutionIDCode"); }
  public void setAuthorisingAgentInstitutionIDCode(String value) throws ISOFoilUtil.ISOException { element.set("AuthorisingAgentInstitutionIDCode", value); }

  /**
   * Field 59: AlphaNumericSpecial, maxLength 200, two-position BCD length header.
   */
  public String getTransportData() throws ISOFoilUtil.ISOException { return element.get("TransportData"); }
  public void setTransportData(String value) throws ISOFoilUtil.ISOException { element.set("TransportData", value); }

  /**
   * Field 62: numeric, maxLength 5, two-position BCD length header.
   */
  public String getHotcardCapacity() throws ISOFoilUtil.ISOException { return element.get("HotcardCapacity"); }
  public void setHotcardCapacity(String value) throws ISOFoilUtil.ISOException { element.set("HotcardCapacity", value); }

  /**
   * Field 63: AlphaNumeric, maxLength 999, two-position BCD length header.
   */
  public String getTermappISOPrivateData() throws ISOFoilUtil.ISOException { return element.get("TermappISOPrivateData"); }
  public void setTermappISOPrivateData(String value) throws ISOFoilUtil.ISOException { element.set("TermappISOPrivateData", value); }

  /**
   * Field 66: AlphaNumericSpecial, maxLength 204, the same layout as field 46.
   */
  public String getAmountsOriginalFees() throws ISOFoilUtil.ISOException { return element.get("AmountsOriginalFees"); }
  public void setAmountsOriginalFees(String value) throws ISOFoilUtil.ISOException { element.set("AmountsOriginalFees", value); }

  /**
   * Field 67: numeric, maxLength 2.
   */
  public String getExtendedPaymentData() throws ISOFoilUtil.ISOException { return element.get("ExtendedPaymentData"); }
  public void setExtendedPaymentData(String value) throws ISOFoilUtil.ISOException { element.set("ExtendedPaymentData", value); }

  /**
   * Field 71: numeric, maxLength 8, LeftZero padding.
   */
  public String getMessageNumber() throws ISOFoilUtil.ISOException { return element.get("MessageNumber"); }
  public void setMessageNumber(String value) throws ISOFoilUtil.ISOException { element.set("MessageNumber", value); }

  /**
   * Field 72: Binary, maxLength 9999, two-position BCD length header.
   */
  public String getDataRecord() throws ISOFoilUtil.ISOException { return element.get("DataRecord"); }
  public void setDataRecord(String value) throws ISOFoilUtil.ISOException { element.set("DataRecord", value); }

  /**
   * Field 74: numeric, maxLength 10, LeftZero padding; fields 75 to 77 share it.
   */
  public String getCreditsNumber() throws ISOFoilUtil.ISOException { return element.get("CreditsNumber"); }
  public void setCreditsNumber(String value) throws ISOFoilUtil.ISOException { element.set("CreditsNumber", value); }

  /**
   * Field 75: numeric, maxLength 10, LeftZero padding.
   */
  public String getCreditsReversalNumber() throws ISOFoilUtil.ISOException { return element.get("CreditsReversalNumber"); }
  public void setCreditsReversalNumber(String value) throws ISOFoilUtil.ISOException { element.set("CreditsReversalNumber", value); }

  /**
   * Field 76: numeric, maxLength 10, LeftZero padding.
   */
  public String getDebitsNumber() throws ISOFoilUtil.ISOException { return element.get("DebitsNumber"); }
  public void setDebitsNumber(String value) throws ISOFoilUtil.ISOException { element.set("DebitsNumber", value); }

  /**
   * Field 77: numeric, maxLength 10, LeftZero padding.
   */
  public String getDebitsReversalNumber() throws ISOFoilUtil.ISOException { return element.get("DebitsReversalNumber"); }
  public void setDebitsReversalNumber(String value) throws ISOFoilUtil.ISOException { element.set("DebitsReversalNumber", value); }

  /**
   * Field 81: numeric, maxLength 10, LeftZero padding.
   */
  public String getAuthorisationsNumber() throws ISOFoilUtil.ISOException { return element.get("AuthorisationsNumber"); }
  public void setAuthorisationsNumber(String value) throws ISOFoilUtil.ISOException { element.set("AuthorisationsNumber", value); }

  /**
   * Field 86: numeric, maxLength 16, LeftZero padding; fields 87 to 89 share it.
   */
  public String getCreditsAmount() throws ISOFoilUtil.ISOException { return element.get("CreditsAmount"); }
  public void setCreditsAmount(String value) throws ISOFoilUtil.ISOException { element.set("CreditsAmount", value); }

  /**
   * Field 87: numeric, maxLength 16, LeftZero padding.
   */
  public String getCreditsReversalAmount() throws ISOFoilUtil.ISOException { return element.get("CreditsReversalAmount"); }
  public void setCreditsReversalAmount(String value) throws ISOFoilUtil.ISOException { element.set("CreditsReversalAmount", value); }

  /**
   * Field 88: numeric, maxLength 16, LeftZero padding.
   */
  public String getDebitsAmount() throws ISOFoilUtil.ISOException { return element.get("DebitsAmount"); }
  public void setDebitsAmount(String value) throws ISOFoilUtil.ISOException { element.set("DebitsAmount", value); }

  /**
   * Field 89: numeric, maxLength 16, LeftZero padding.
   */
  public String getDebitsReversalAmount() throws ISOFoilUtil.ISOException { return element.get("DebitsReversalAmount"); }
  public void setDebitsReversalAmount(String value) throws ISOFoilUtil.ISOException { element.set("DebitsReversalAmount", value); }

  /**
   * Field 90: numeric, maxLength 10, LeftZero padding.
   */
  public String getAuthorisationsReversalNumber() throws ISOFoilUtil.ISOException { return element.get("AuthorisationsReversalNumber"); }
  public void setAuthorisationsReversalNumber(String value) throws ISOFoilUtil.ISOException { element.set("AuthorisationsReversalNumber", value); }

  /**
   * Field 95: Binary, maxLength 99999, four-position BCD length header, loggingType DottedOut.
   */
  public String getPublicKeyManagementData() throws ISOFoilUtil.ISOException { return element.get("PublicKeyManagementData"); }
  public void setPublicKeyManagementData(String value) throws ISOFoilUtil.ISOException { element.set("PublicKeyManagementData", value); }

  /**
   * Field 96: Binary, maxLength 999, two-position BCD length header, loggingType DottedOut.
   */
  public String getKeyManagementData() throws ISOFoilUtil.ISOException { return element.get("KeyManagementData"); }
  public void setKeyManagementData(String value) throws ISOFoilUtil.ISOException { element.set("KeyManagementData", value); }

  /**
   * Field 97: AlphaNumeric with LeftZero padding, maxLength 17.
   */
  public String getAmountNetReconciliation() throws ISOFoilUtil.ISOException { return element.get("AmountNetReconciliation"); }
  public void setAmountNetReconciliation(String value) throws ISOFoilUtil.ISOException { element.set("AmountNetReconciliation", value); }

  /**
   * Field 98: AlphaNumericSpecial, fixed maxLength 25.
   */
  public String getPayee() throws ISOFoilUtil.ISOException { return element.get("Payee"); }
  public void setPayee(String value) throws ISOFoilUtil.ISOException { element.set("Payee", value); }

  /**
   * Field 100: numeric, maxLength 11, one-position BCD length header.
   */
  public String getReceivingInstitutionIDCode() throws ISOFoilUtil.ISOException { return element.get("ReceivingInstitutionIDCode"); }
  public void setReceivingInstitutionIDCode(String value) throws ISOFoilUtil.ISOException { element.set("ReceivingInstitutionIDCode", value); }

  /**
   * Field 101: AlphaNumericSpecial, maxLength 99, one-position BCD length header.
   */
  public String getFileName() throws ISOFoilUtil.ISOException { return element.get("FileName"); }
  public void setFileName(String value) throws ISOFoilUtil.ISOException { element.set("FileName", value); }

  /**
   * Field 102: AlphaNumericSpecial, maxLength 28, one-position BCD length header; field 103
   * matches it.
   */
  public String getAccountIdentification1() throws ISOFoilUtil.ISOException { return element.get("AccountIdentification1"); }
  public void setAccountIdentification1(String value) throws ISOFoilUtil.ISOException { element.set("AccountIdentification1", value); }

  /**
   * Field 103: AlphaNumericSpecial, maxLength 28, one-position BCD length header.
   */
  public String getAccountIdentification2() throws ISOFoilUtil.ISOException { return element.get("AccountIdentification2"); }
  public void setAccountIdentification2(String value) throws ISOFoilUtil.ISOException { element.set("AccountIdentification2", value); }

  /**
   * Field 104: AlphaNumericSpecial, maxLength 9999, two-position BCD length header.
   */
  public String getTransactionDescription() throws ISOFoilUtil.ISOException { return element.get("TransactionDescription"); }
  public void setTransactionDescription(String value) throws ISOFoilUtil.ISOException { element.set("TransactionDescription", value); }

  /**
   * Field 109: AlphaNumericSpecial, maxLength 84, one-position BCD length header.
   */
  public String getCreditsFeeAmounts() throws ISOFoilUtil.ISOException { return element.get("CreditsFeeAmounts"); }
  public void setCreditsFeeAmounts(String value) throws ISOFoilUtil.ISOException { element.set("CreditsFeeAmounts", value); }

  /**
   * Field 110: the same layout as field 109.
   */
  public String getDebitsFeeAmounts() throws ISOFoilUtil.ISOException { return element.get("DebitsFeeAmounts"); }
  public void setDebitsFeeAmounts(String value) throws ISOFoilUtil.ISOException { element.set("DebitsFeeAmounts", value); }

  /**
   * Field 111: Binary, maxLength 999, two-position BCD length header, loggingType DottedOut.
   * Fields 112 to 117 repeat this layout.
   */
  public String getSoftwareDownload1() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload1"); }
  public void setSoftwareDownload1(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload1", value); }

  /**
   * Field 112, the same layout as 111.
   */
  public String getSoftwareDownload2() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload2"); }
  public void setSoftwareDownload2(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload2", value); }

  /**
   * Field 113, the same layout as 111.
   */
  public String getSoftwareDownload3() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload3"); }
  public void setSoftwareDownload3(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload3", value); }

  /**
   * Field 114, the same layout as 111.
   */
  public String getSoftwareDownload4() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload4"); }
  public void setSoftwareDownload4(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload4", value); }

  /**
   * Field 115, the same layout as 111.
   */
  public String getSoftwareDownload5() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload5"); }
  public void setSoftwareDownload5(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload5", value); }

  /**
   * Field 116, the same layout as 111.
   */
  public String getSoftwareDownload6() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload6"); }
  public void setSoftwareDownload6(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload6", value); }

  /**
   * Field 117, the last of the seven identical download fields.
   */
  public String getSoftwareDownload7() throws ISOFoilUtil.ISOException { return element.get("SoftwareDownload7"); }
  public void setSoftwareDownload7(String value) throws ISOFoilUtil.ISOException { element.set("SoftwareDownload7", value); }

  /**
   * Field 123: AlphaNumericSpecial, maxLength 999, two-position BCD length header.
   */
  public String getReceiptData() throws ISOFoilUtil.ISOException { return element.get("ReceiptData"); }
  public void setReceiptData(String value) throws ISOFoilUtil.ISOException { element.set("ReceiptData", value); }

  /**
   * Field 124: the same layout as field 123.
   */
  public String getDisplayData() throws ISOFoilUtil.ISOException { return element.get("DisplayData"); }
  public void setDisplayData(String value) throws ISOFoilUtil.ISOException { element.set("DisplayData", value); }

  // ===================================================================================================================
  public class AdditionalInformation {
    /**
     * Field 127's element, which has a two-position BCD length header and its own BitMapDef with
     * firstBlockLength 8. Unlike the root and Sub bitmaps, this one does not set isBinary. This
     * field shadows the outer message's element.
     */
    ISOFoilUtil.ISOElement element;
    /**
     * Returns field 127's element for direct ISOFoilUtil access.
     */
    public ISOFoilUtil.ISOElement getElement() { return element; }

    // ===============================================================================================================
    public AdditionalInformation(ISOFoilUtil.ISOElement element) { this.element = element; }

    /**
     * Subfield 22: AlphaNumericSpecial, maxLength 99999, four-position length header with no
     * lengthType.
     */
    public String getStructuredData() throws ISOFoilUtil.ISOException { return element.get("StructuredData"); }
    public void setStructuredData(String value) throws ISOFoilUtil.ISOException { element.set("StructuredData", value); }

    /**
     * Subfield 33: numeric, maxLength 4, LeftZero padding.
     */
    public String getExtendedTransactionType() throws ISOFoilUtil.ISOException { return element.get("ExtendedTransactionType"); }
    public void setExtendedTransactionType(String value) throws ISOFoilUtil.ISOException { element.set("ExtendedTransactionType", value); }
  }

  // ===================================================================================================================
  public AdditionalInformation getAdditionalInformation() throws ISOFoilUtil.ISOException {
    // Returns null when field 127 is absent from the message element.
    ISOFoilUtil.ISOElement iso = element.getElement("AdditionalInformation");
    return iso == null ? null : new AdditionalInformation(iso);
  }

  // ===================================================================================================================
  public AdditionalInformation createAdditionalInformation() throws ISOFoilUtil.ISOException {
    // Creates field 127 with an empty identifier and wraps it for access to subfields 22 and 33.
    return new AdditionalInformation(element.createElement("AdditionalInformation", ""));
  }

  /**
   * Field 128, the last field in the definition: Binary, fixed maxLength 8, no padding and no
   * loggingType.
   */
  public String getMessageAuthenticationCodeField() throws ISOFoilUtil.ISOException { return element.get("MessageAuthenticationCodeField"); }
  public void setMessageAuthenticationCodeField(String value) throws ISOFoilUtil.ISOException { element.set("MessageAuthenticationCodeField", value); }

}
