package tornerex.com.keylibrary;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the maker's native key library, which can't be had here. It undoes the Base64
 * that the feed API stand-in (stubs/feed) puts on its bodies; a body that is not Base64 comes
 * back as it is.
 */
public class NativeKey {

    public String decryptFromNative(String body) {
        try {
            return new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return body;
        }
    }
}
