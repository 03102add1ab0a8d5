/*
 * Turns string settings into Android values: an input type, a color int, a float and a
 * fixed-decimal string.
 */
package altavan.dhcc.com.beanview.helper;

import android.text.InputType;

import com.fenrivan.framework.helper.AttrGet;

public class TypeHelper {
    /**
     * Matching is case-insensitive; any other name returns plain text. A null name throws.
     */
    public static int getInputTypeByName(String name ){
        return name.toLowerCase().equals("number")?InputType.TYPE_CLASS_NUMBER:name.toLowerCase().equals("numberdecimal")?InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL:name.toLowerCase().equals("password")?InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:InputType.TYPE_CLASS_TEXT;
    }

    public static int getColorFromString( String color, int defaultColor) {
        if (color != null) {
            // A "#" value must have 6 or 3 hex digits; other lengths keep the default, and non-hex
            // digits make Integer.parseInt throw.
            if (color.startsWith("#")) {
                color = color.substring(1);
                // subtracting 0x1000000 sets the alpha byte to 0xFF
                if (color.length() == 6) {
                    defaultColor = Integer.parseInt(color, 16) - 16777216;
                }
                if (color.length() == 3) {
                    // Each digit is doubled, so "#abc" is read as "aabbcc".
                    defaultColor = Integer.parseInt("" + color.charAt(0)+ color.charAt(0) + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2), 16)- 16777216;
                }
            } else {
                // Anything without "#" is taken as a color resource name; an id of 0 means none
                // was found and the default stays.
                int id = AttrGet.getId("color", color);
                if (id != 0) {
                    defaultColor = AttrGet.getColorRes(id);
                }
            }
        }
        return defaultColor;
    }

    public static float getFloatFromString( String floatStr,float defaultValue){
        try {
           // A null or malformed string throws inside parseFloat and is caught, yielding
           // defaultValue.
           return Float.parseFloat(floatStr);
        }catch (Exception e){
            return defaultValue;
        }
    }


    public static String roundDown(double number, int dotNum){
        // The pattern "%.Nf" gives dotNum fractional digits in the default locale, e.g. 3.14159
        // with 2 gives "3.14".
        return String.format("%."+dotNum+"f",number);
    }
}
