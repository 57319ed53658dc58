package codec;

/**
 * The one place the program's hidden strings pass through. It decodes nothing: each text is
 * handed back as it is written, so hidden texts, asset names and selectors stay hidden.
 */
public class StringDecoder {
    private static StringDecoder instance;

    public static StringDecoder getInstance() {
        if (instance == null) {
            instance = new StringDecoder();
        }
        return instance;
    }

    public String decode(String text) {
        return text;
    }
}
