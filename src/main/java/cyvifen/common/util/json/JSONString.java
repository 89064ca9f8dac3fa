/*
 * Redeclares toJSONString in this package on top of org.json's JSONString contract.
 */
package cyvifen.common.util.json;

public interface JSONString extends org.json.JSONString {

    public String toJSONString();
}
