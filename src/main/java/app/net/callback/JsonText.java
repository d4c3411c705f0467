/*
 * Converts JSON-like text in two independent ways: unescape turns backslash escape sequences back
 * into characters, and format re-lays out a compact string with line breaks and tab indentation.
 * Both walk the input one character at a time into a new buffer and share no state, and format
 * relies on appendIndent to emit one tab per nesting level.
 */
package app.net.callback;

public class JsonText {

    /**
     * Appends indent tab characters; a zero or negative count appends nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    // Decodes unicode escapes plus tab, CR, LF and form feed escapes; other escaped chars are kept as-is
    public static String unescape(String str) {
        int len = str.length();
        StringBuffer buffer = new StringBuffer(len);
        for (int i = 0; i < len; ) {
            char c = str.charAt(i++);
            if (c != '\\') {
                buffer.append(c);
                continue;
            }
            c = str.charAt(i++);
            switch (c) {
                case 'u': {
                    char unicode = 0;
                    for (int itr = 0; itr < 4; itr++) {
                        char code = str.charAt(i++);
                        switch (code) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                unicode = (char) ((unicode << 4) + code - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                unicode = (char) ((unicode << 4) + 10 + code - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                unicode = (char) ((unicode << 4) + 10 + code - 'A');
                                break;
                            default:
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    buffer.append(unicode);
                    break;
                }
                case 't':
                    c = '\t';
                    buffer.append(c);
                    break;
                case 'r':
                    c = '\r';
                    buffer.append(c);
                    break;
                case 'n':
                    c = '\n';
                    buffer.append(c);
                    break;
                case 'f':
                    c = '\f';
                    buffer.append(c);
                    break;
                // Quotes, slashes and backslashes come through as themselves, and so does b, which
                // stays the letter rather than becoming a backspace.
                default:
                    buffer.append(c);
            }
        }
        return buffer.toString();
    }

    // Pretty-prints a JSON string using tab indentation
    public static String format(String json) {
        // Null and empty input both yield an empty string rather than throwing.
        if (json == null || "".equals(json)) return "";
        StringBuilder result = new StringBuilder();
        int indent = 0;
        char lastChar = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Each character is handled by its value alone, with no tracking of whether it sits
            // inside a quoted string.
            switch (c) {
                // {"a":1} comes out as {, a newline, a tab and "a":1, then a newline and }.
                case '{':
                case '[':
                    result.append(c).append('\n');
                    indent++;
                    appendIndent(result, indent);
                    break;
                case '}':
                case ']':
                    // A closer first drops back a level, so it lines up under the line that opened
                    // its block.
                    result.append('\n');
                    indent--;
                    appendIndent(result, indent);
                    result.append(c);
                    break;
                case ',':
                    result.append(c);
                    // A comma directly after a backslash stays inline, so no break is added for
                    // it.
                    if (lastChar != '\\') {
                        result.append('\n');
                        appendIndent(result, indent);
                    }
                    break;
                default:
                    result.append(c);
            }
            lastChar = c;
        }
        return result.toString();
    }
}
