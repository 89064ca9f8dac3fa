/*
 * JSONStringer gives no text until the outermost object is closed, and it writes a JSONString
 * value as its own unquoted text, as org.json's JSONObject does.
 */
package cyvifen.common.util.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JSONStringerTest {

	@Test
	void textOnlyWhenCompleteAndOwnTextOfJSONString() throws Exception {
		JSONString amount = () -> "12.50";
		JSONStringer stringer = new JSONStringer();
		stringer.object().key("stan").value("000042").key("amount").value(amount);
		assertNull(stringer.toString());
		stringer.endObject();
		assertEquals("{\"stan\":\"000042\",\"amount\":12.50}", stringer.toString());
		// 12.50 keeps its trailing zero because the value's own text is written, not a parsed
		// number.
		assertEquals("{\"amount\":12.50}", new JSONObject().put("amount", amount).toString());
	}
}
