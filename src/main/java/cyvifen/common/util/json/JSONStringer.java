/*
 * JSONWriter that writes into a StringWriter, whose toString gives the text only in mode 'd' and
 * null otherwise.
 */
package cyvifen.common.util.json;

import java.io.StringWriter;

import org.json.JSONWriter;

public class JSONStringer extends JSONWriter {

    public JSONStringer() {
        super(new StringWriter());
    }

    @Override
    public String toString() {
        return mode == 'd' ? writer.toString() : null;
    }
}
