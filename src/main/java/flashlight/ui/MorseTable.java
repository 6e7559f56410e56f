/*
 * Encodes text as Morse and decodes single codes back. Both directions use one array whose index
 * fixes the character, so they always agree.
 */
package flashlight.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * International Morse code for the letters A-Z and the digits 0-9.
 */
public class MorseTable {

    /**
     * Codes of A to Z, then 0 to 9.
     */
    private static final String[] CODES = {
            ".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---", "-.-", ".-..", "--",
            "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--", "-..-", "-.--", "--..",
            "-----", ".----", "..---", "...--", "....-", ".....", "-....", "--...", "---..", "----."};

    /**
     * Morse code to its upper-case letter or digit.
     */
    public static final Map<String, String> MORSE_TO_LETTER = new HashMap<>();

    static {
        for (int i = 0; i < 26; i++) {
            // Index i maps to 'A' + i, and 26 + i maps to '0' + i, so the array order must stay A
            // to Z, then 0 to 9. For example, CODES[2], "-.-.", becomes "C".
            MORSE_TO_LETTER.put(CODES[i], String.valueOf((char) ('A' + i)));
        }
        for (int i = 0; i < 10; i++) {
            MORSE_TO_LETTER.put(CODES[26 + i], String.valueOf((char) ('0' + i)));
        }
    }

    /**
     * Letters' codes are joined by one space and words by three, the form MorseKeyActivity
     * decodes and flashes. Case is ignored; characters with no code are left out.
     */
    public static String convertTextToMorse(String text) {
        StringBuilder builder = new StringBuilder();
        boolean wordGap = false;
        for (char c : text.toUpperCase().toCharArray()) {
            String code = null;
            if (c >= 'A' && c <= 'Z') {
                code = CODES[c - 'A'];
            } else if (c >= '0' && c <= '9') {
                code = CODES[26 + c - '0'];
            } else if (Character.isWhitespace(c)) {
                // Whitespace only sets a pending gap, which is written before the next code.
                // Leading, trailing and repeated spaces therefore add nothing extra.
                wordGap = true;
            }
            if (code != null) {
                if (builder.length() > 0) {
                    // For example, "SOS 1" gives "... --- ...   .----", and "a!b" gives ".- -..."
                    // because ! is dropped without a gap.
                    builder.append(wordGap ? "   " : " ");
                }
                builder.append(code);
                wordGap = false;
            }
        }
        return builder.toString();
    }
}
