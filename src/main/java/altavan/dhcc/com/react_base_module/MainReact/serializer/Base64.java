package altavan.dhcc.com.react_base_module.MainReact.serializer;

/**
 * Standard Base64 with no line breaks, as it goes over the bridge and HTTP.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
