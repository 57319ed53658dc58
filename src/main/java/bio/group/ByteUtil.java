/*
 * Static helpers for a cocos2d-based game: big-endian byte and int conversion, text measurement
 * and truncation, emotion-code substitution, two string ciphers over a shared alphabet,
 * password-based decryption of asset files, input validators, and Android device, account and
 * package lookups. Most methods are independent, but several come in pairs: toByte and byteToInt
 * are inverses, encrypt and decrypt share alphabet, and adaptEmotionText writes characters from
 * U+4000 up that getWidthEP measures as fixed-width icons. Shared state lives in GameConfig
 * (emotion codes, unit and position scales, user money, failed-load counter) and AppDelegate.
 * Every string literal is routed through StringDecoder before use.
 */
package bio.group;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import app.widget.FontStyle;
import game.board.ItemEntry;
import codec.StringDecoder;

public class ByteUtil {
    /**
     * Account type whose accounts getSystemAccountName scans.
     */
    private static String accountType = StringDecoder.getInstance().decode("IQYKYQkKOw4CHA==");
    // 8-byte PBE salt (placeholder)
    private static final byte[] salt = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Shared by encrypt and decrypt: its length is the wrap-around modulus and half its length is
     * the starting running index.
     */
    static String alphabet = StringDecoder.getInstance().decode("bDZMYl9XZ11bT3VRXn8PBzcNCx8lAQ4lBQk5BwEJMxsUOxsTIxEXAwMrJAsrIxMhJzMJJSoBITUFOz0tFz8wFzc/");

    /**
     * Returns the digest of str as lowercase hex, two digits per byte, or null when the decoded
     * algorithm name is not available.
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.getInstance().decode("Dy1S")).digest(str.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 256 into the unsigned byte forces a three-digit hex string, and dropping
                // its first digit keeps the leading zero: byte 0x0A becomes 0x10A, "10a", then
                // "0a".
                hexString.append(Integer.toHexString(digest[i] & 255 | 256).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // Replaces each emotion code with a single character: 0x4000 plus the code's index
    public static String adaptEmotionText(String str) {
        // readPos indexes the unchanged input str while writePos indexes stringBuffer, which is
        // edited in place, so the two positions drift apart once a code has been collapsed.
        int end;
        int readPos = 0;
        int length = str.length();
        StringBuffer stringBuffer = new StringBuffer(str);
        int writePos = 0;
        while (readPos < length) {
            // The window is at most four characters, so a code longer than four characters can
            // never match.
            if (length > readPos + 4) {
                end = readPos + 4;
            } else {
                end = length;
            }
            // Only the window is upper-cased, so a code matches case-insensitively only if it is
            // stored in upper case.
            String upperCase = str.substring(readPos, end).toUpperCase();
            int code = 0;
            int found = -1;
            // All 25 codes are tested and the last one that matches wins, so when one code is a
            // prefix of another, the one with the higher index takes the window.
            while (code < 25) {
                if (upperCase.startsWith(GameConfig.emotionCodes[code])) {
                    found = code;
                }
                code++;
            }
            if (found == -1) {
                readPos++;
                writePos++;
            } else {
                String emotionCode = GameConfig.emotionCodes[found];
                // The code's index is offset by 0x4000, the same threshold getWidthEP uses to
                // recognise icon characters.
                stringBuffer.setCharAt(writePos, (char) (found + 16384));
                stringBuffer.replace(writePos + 1, writePos + emotionCode.length(), StringDecoder.getInstance().decode(""));
                readPos += emotionCode.length();
                writePos++;
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns str unchanged when it fits maxWidth; otherwise grows a prefix one character at a
     * time and returns the longest prefix that still fit.
     */
    public static String adaptTextByWidth(String str, float maxWidth, String fontName, int fontSize) {
        if (org.cocos2d.opengl.CCTexture2D.calculateTextSize(str, fontName, fontSize).width <= maxWidth) {
            return str;
        }
        StringDecoder.getInstance().decode("");
        int count = 1;
        while (count < str.length()) {
            // The count <= 1 clause makes count 1 always advance, so the result keeps at least one
            // character even if that character alone is too wide.
            if (org.cocos2d.opengl.CCTexture2D.calculateTextSize(str.substring(0, count), fontName, fontSize).width <= maxWidth || count <= 1) {
                count++;
            } else {
                // Example: if the first 5 characters fit and the first 6 do not, count is 6 here
                // and 5 characters are returned.
                return str.substring(0, count - 1);
            }
        }
        // The loop stops before measuring the full string, so it ends here only when every shorter
        // prefix fit.
        return str;
    }

    /**
     * Reads the first four bytes as a big-endian int; the array must hold at least four bytes.
     */
    public static int byteToInt(byte[] bytes) {
        int[] masks = new int[]{-16777216, 16711680, 65280, 255};
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // A byte widens with sign extension, so the mask keeps only the eight bits for this
            // position: {0, 0, 1, (byte) 0xFF} gives 511, where an unmasked 0xFF would fill every
            // bit with ones.
            result |= (bytes[i] << ((3 - i) * 8)) & masks[i];
        }
        return result;
    }

    /**
     * Same big-endian decoding as byteToInt(byte[]), starting at offset; bytes offset to offset+3
     * must exist.
     */
    public static int byteToInt(byte[] bytes, int offset) {
        int[] masks = new int[]{-16777216, 16711680, 65280, 255};
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result |= (bytes[i + offset] << ((3 - i) * 8)) & masks[i];
        }
        return result;
    }

    public static long byteToLong(byte[] bytes) {
        // Bytes 0 to 3 form the high word and bytes 4 to 7 the low word; the low word is masked so
        // its sign does not spill into the high 32 bits. The array needs at least eight bytes.
        return (-4294967296L & (((long) byteToInt(bytes)) << 32)) | (((long) byteToInt(subArray(bytes, 4, 4))) & 4294967295L);
    }

    public static void clearItemULayer(Vector vector, ItemEntry itemEntry) {
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); i++) {
                // Entries are matched by id, not by identity, so every entry sharing the id is
                // removed.
                if (((ItemEntry) vector.get(i)).id == itemEntry.id) {
                    vector.remove(i);
                    // Stepping back re-tests the element that shifted into slot i after the
                    // removal; without it, two adjacent matches would leave the second one behind.
                    i--;
                }
            }
        }
    }

    public static byte[] concat(byte[] first, byte[] second) {
        int length = first.length;
        int secondLength = second.length;
        byte[] result = new byte[(length + secondLength)];
        for (int i = 0; i < length; i++) {
            result[i] = first[i];
        }
        for (int i = 0; i < secondLength; i++) {
            result[i + length] = second[i];
        }
        return result;
    }

    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        // The width times height capacity is only a starting size; the stream grows to whatever
        // the PNG needs.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight());
        // PNG is lossless, so Android ignores the quality argument of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds a horizontally stretchable sprite from one texture: a left cap of width left, a right
     * cap of width right, and a middle slice stretched to width middle, all in units multiplied by
     * GameConfig.unitScale.
     */
    public static org.cocos2d.nodes.CCNode create3PatchSprite(String fileName, float left, float right, float middle) {
        org.cocos2d.nodes.CCNode node = org.cocos2d.nodes.CCNode.node();
        org.cocos2d.nodes.CCSprite sprite = org.cocos2d.nodes.CCSprite.sprite(fileName);
        // Node width is the sum of the three widths; height is the texture's full height.
        node.setContentSize(org.cocos2d.types.CGSize.make(((middle + left) + right) * GameConfig.unitScale, sprite.getContentSize().height));
        sprite.setTextureRect(org.cocos2d.types.CGRect.make(0.0f, 0.0f, left * GameConfig.unitScale, sprite.getContentSize().height));
        sprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        sprite.setPosition(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        org.cocos2d.nodes.CCSprite rightSprite = org.cocos2d.nodes.CCSprite.sprite(fileName);
        // The right cap takes the last right-unit strip of the texture and is anchored at its
        // right edge, so positioning it at the node's width pins it to the node's right end.
        rightSprite.setTextureRect(org.cocos2d.types.CGRect.make(rightSprite.getContentSize().width - (right * GameConfig.unitScale), 0.0f, right * GameConfig.unitScale, rightSprite.getContentSize().height));
        rightSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(1.0f, 0.0f));
        rightSprite.setPosition(org.cocos2d.types.CGPoint.ccp(node.getContentSize().width * GameConfig.positionScale, 0.0f));
        org.cocos2d.nodes.CCSprite middleSprite = org.cocos2d.nodes.CCSprite.sprite(fileName);
        middleSprite.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        middleSprite.setPosition(org.cocos2d.types.CGPoint.ccp(left, 0.0f));
        // The middle slice starts one unit after the left cap and is one unit narrower on each
        // side than the texture between the caps; after setTextureRect its content width is this
        // trimmed slice width.
        middleSprite.setTextureRect(org.cocos2d.types.CGRect.make((1.0f + left) * GameConfig.unitScale, 0.0f, middleSprite.getContentSize().width - ((2.0f + (left + right)) * GameConfig.unitScale), sprite.getContentSize().height));
        // The middle is added first so the two caps draw over its ends.
        node.addChild(middleSprite);
        node.addChild(sprite);
        node.addChild(rightSprite);
        if (middle > 0.0f) {
            // Scale factor turns the slice's width into middle units: a 10-unit slice stretched to
            // 30 units gets scaleX 3.
            middleSprite.setScaleX((middle * GameConfig.unitScale) / middleSprite.getContentSize().width);
            middleSprite.setVisible(true);
        } else {
            middleSprite.setVisible(false);
        }
        return node;
    }

    public static org.cocos2d.extensions.scroll.CCScrollView createScrollViewForNode(org.cocos2d.layers.CCLayer cardLayer, org.cocos2d.types.CGSize size) {
        org.cocos2d.extensions.scroll.CCScrollView view = org.cocos2d.extensions.scroll.CCScrollView.view(org.cocos2d.types.CGSize.zero());
        cardLayer.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        // Offset y equals view height minus layer height, which is negative for a taller layer and
        // so shows the top of the layer first.
        view.setContentOffset(org.cocos2d.types.CGPoint.ccp(0.0f, (size.height * GameConfig.positionScale) - (cardLayer.getContentSize().height * GameConfig.positionScale)));
        view.setAnchorPoint(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        view.setPosition(org.cocos2d.types.CGPoint.ccp(0.0f, 0.0f));
        view.setViewSize(size);
        view.direction = 2;
        view.setContentSize(cardLayer.getContentSize());
        view.addChild(cardLayer);
        return view;
    }

    /**
     * Inverse of encrypt: each output index is the alphabet index of the input character minus the
     * previous input character's index, wrapped into range, starting from half the alphabet
     * length.
     */
    public static String decrypt(String entered) {
        String decode = StringDecoder.getInstance().decode("");
        int length = alphabet.length() / 2;
        for (char s : entered.toCharArray()) {
            int indexOf = alphabet.indexOf(s) - length;
            if (indexOf < 0) {
                indexOf += alphabet.length();
            }
            decode = new StringBuilder(String.valueOf(decode)).append(alphabet.charAt(indexOf)).toString();
            // The next step subtracts this character's index, mirroring encrypt's running sum.
            length = alphabet.indexOf(s);
        }
        return decode;
    }

    /**
     * Decrypts a whole asset file with the password-based cipher and then strips a trailing pad
     * count of 1 to 8 bytes.
     */
    public static byte[] decryptFile(String fileName, String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte padding = (byte) 0;
        InputStream open = AppDelegate.getInstance().getAssets().open(fileName);
        Cipher makeCipher = makeCipher(password, Boolean.valueOf(false));
        // The buffer is sized from available() and filled with one read, so the whole asset has to
        // be available at once.
        byte[] encrypted = new byte[open.available()];
        open.read(encrypted);
        open.close();
        byte[] doFinal = makeCipher.doFinal(encrypted);
        byte last = doFinal[doFinal.length - 1];
        // A final byte from 1 to 8 is read as the number of pad bytes: a last byte of 3 drops
        // three bytes. Any other final byte leaves the plaintext untouched.
        if (last >= (byte) 1 && last <= (byte) 8) {
            padding = last;
        }
        return Arrays.copyOfRange(doFinal, 0, doFinal.length - padding);
    }

    /**
     * Each character's alphabet index is added to a running index that starts at half the alphabet
     * length and wraps at its length; the character at the running index is emitted. With a
     * 10-character alphabet, indices 3 then 4 give running 8 then 2, and decrypt recovers 8-5=3
     * and 2-8+10=4.
     */
    public static String encrypt(String entered) {
        String decode = StringDecoder.getInstance().decode("");
        int length = alphabet.length() / 2;
        for (char s : entered.toCharArray()) {
            length += alphabet.indexOf(s);
            if (length >= alphabet.length()) {
                length -= alphabet.length();
            }
            decode = new StringBuilder(String.valueOf(decode)).append(alphabet.charAt(length)).toString();
        }
        return decode.replace('.', '=');
    }

    /**
     * Fetches the URL body; any failure returns null and increments GameConfig.failedLoads.
     */
    public static byte[] getBytesFromURL(String str) {
        byte[] bytes = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                bytes = readBytes(inputStream);
            } finally {
                // The inner finally closes the stream even if reading fails; the outer finally
                // always disconnects.
                inputStream.close();
            }
            return bytes;
        } catch (Exception e) {
            GameConfig.failedLoads++;
            return bytes;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Inserts separator every three digits counting from the right.
     */
    public static String getDisplayAmount(int amount, char separator) {
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(amount));
        int length = stringBuffer.length() - 3;
        // For negatives the loop stops at position 1, so no separator follows the minus sign:
        // -1234567 gives "-1,234,567", while -123 stays unchanged.
        while (length > (amount < 0 ? 1 : 0)) {
            stringBuffer.insert(length, separator);
            length -= 3;
        }
        return stringBuffer.toString();
    }

    public static long getLong(int low, byte high) {
        // Places high's unsigned value in bits 32 to 39 above low's unsigned 32 bits: high 1 and
        // low -1 give 8589934591.
        return (((long) high) & 255) << 32 | (((long) low) & 4294967295L);
    }

    /**
     * Digests str, encoded in the decoded charset, and formats it with the decoded format string;
     * BigInteger(1, ...) treats the digest as a non-negative magnitude. Unlike MD5, a missing
     * algorithm throws IllegalStateException instead of returning null.
     */
    public static String getMD5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.getInstance().decode("Dy1S"));
            instance.update(str.getBytes(Charset.forName(StringDecoder.getInstance().decode("Fz0hYlY="))));
            return String.format(Locale.ROOT, StringDecoder.getInstance().decode("Z1lUfRY="), new Object[]{new BigInteger(1, instance.digest())});
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A positive bet is kept; otherwise a default is chosen from the user's money, for example
     * 5000 money gives 100, and under 100 money gives 0.
     */
    public static int getMinBet(int bet) {
        if (bet > 0) {
            return bet;
        }
        if (GameConfig.user.money >= 10000) {
            return 1000;
        }
        if (GameConfig.user.money >= 1000) {
            return 100;
        }
        if (GameConfig.user.money >= 100) {
            return 10;
        }
        return 0;
    }

    public static long getSizeInBytes(Bitmap bitmap) {
        // Bytes per row times row count gives the pixel buffer size.
        return (long) (bitmap.getRowBytes() * bitmap.getHeight());
    }

    public static String getSysId(Activity activity) {
        try {
            return ((TelephonyManager) activity.getBaseContext().getSystemService("phone")).getDeviceId();
        } catch (Exception e) {
            return StringDecoder.getInstance().decode("c1hWfkNVZFle");
        }
    }

    public static String getSystemAccountName(Activity activity) {
        Account[] accountsByType = AccountManager.get(activity).getAccountsByType(accountType);
        int i = 0;
        while (i < accountsByType.length) {
            // Returns the first account whose name is null or differs from the decoded string, so
            // a null name can be returned.
            if (accountsByType[i].name == null || !accountsByType[i].name.equals(StringDecoder.getInstance().decode(""))) {
                return accountsByType[i].name;
            }
            i++;
        }
        return StringDecoder.getInstance().decode("");
    }

    /**
     * Reads a raw resource character by character with the default charset; on any failure the
     * decoded initial value is returned.
     */
    public static String getTextFromFile(Context context, int resId) {
        String decode = StringDecoder.getInstance().decode("");
        InputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream == null) {
                return decode;
            }
            reader = new InputStreamReader(inputStream);
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                int read = reader.read();
                if (read == -1) {
                    break;
                }
                stringBuffer.append((char) read);
            }
            decode = stringBuffer.toString();
        } catch (Exception e) {
            // read failures yield the empty text
        } finally {
            // Both the stream and its reader are closed, and close errors are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return decode;
    }

    // Characters from U+4000 up count as fixed-width icons
    public static float getWidthEP(FontStyle fontStyle, String str) {
        int length = str.length();
        float width = 0.0f;
        // segmentStart marks the first character of the plain-text run not yet measured.
        int segmentStart = 0;
        int pos = 0;
        while (pos < length) {
            int nextStart;
            float nextWidth;
            // Each icon adds 22 units and flushes the pending run: for "ab" then an icon then "c",
            // the icon adds 22 units plus the width of "ab", and the final "c" is measured after
            // the loop.
            if (str.charAt(pos) >= '\u4000') {
                width += (float) (GameConfig.unitScale * 22);
                if (segmentStart != pos) {
                    width += sizeWithFont(str.substring(segmentStart, pos), fontStyle).width;
                }
                nextStart = pos + 1;
                nextWidth = width;
            } else {
                nextStart = segmentStart;
                nextWidth = width;
            }
            pos++;
            width = nextWidth;
            segmentStart = nextStart;
        }
        if (segmentStart < length) {
            return width + sizeWithFont(str.substring(segmentStart, length), fontStyle).width;
        }
        return width;
    }

    /**
     * Both launchers only queue a task on the UI thread, so the work happens after these methods
     * return.
     */
    public static void goApp(String str, Context context) {
        AppDelegate.getInstance().runOnUiThread(new LaunchAppTask(context, str));
    }

    public static void goLink(String str) {
        AppDelegate.getInstance().runOnUiThread(new OpenLinkTask(str));
    }

    public static short hashCodeShort(short s, int value) {
        // The remainder keeps the sign of value, then XOR mixes in s and a constant: value 12345
        // with s 0 gives 2345 ^ 206 = 2535.
        return (short) ((((short) (value % 10000)) ^ s) ^ 206);
    }

    public static short hashCodeShort(short s, String str) {
        return (short) ((((short) (str.hashCode() % 10000)) ^ s) ^ 175);
    }

    /**
     * Each character is XOR-ed with s and 29; XOR undoes itself, so applying this again with the
     * same s restores the input.
     */
    public static String hashCodeStr(short s, String str) {
        String result = StringDecoder.getInstance().decode("");
        for (int i = 0; i < str.length(); i++) {
            result = new StringBuilder(String.valueOf(result)).append((char) ((((short) str.charAt(i)) ^ s) ^ 29)).toString();
        }
        return result;
    }

    public static int indexOf(String str, String target, int i) {
        if (str.contains(target)) {
            char[] chars = str.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // Compares single characters with target, so only a one-character target can
                // match; the result is the first position of that character.
                if (new String(new char[]{chars[pos]}).equals(target)) {
                    return pos;
                }
            }
        }
        return -1;
    }

    /**
     * Scans every installed application for an exact package-name match, using the application
     * context.
     */
    public static boolean isPackageExists(String targetPackage) {
        for (ApplicationInfo applicationInfo : AppDelegate.getContext().getPackageManager().getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageExists(String targetPackage, Context context) {
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 10 to 12 ASCII digits that start with one of two decoded prefixes; four further
     * decoded prefixes cap the length at 10, 11, 11 and 12.
     */
    public static boolean isPhoneNumber(String str) {
        if (str == null || str.length() < 10 || str.length() > 12) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt > '9' || charAt < '0') {
                return false;
            }
        }
        if (!str.startsWith(StringDecoder.getInstance().decode("cg=="), 0) && !str.startsWith(StringDecoder.getInstance().decode("el0="), 0)) {
            return false;
        }
        if (str.startsWith(StringDecoder.getInstance().decode("clA="), 0) && str.length() > 10) {
            return false;
        }
        if (str.startsWith(StringDecoder.getInstance().decode("el1e"), 0) && str.length() > 11) {
            return false;
        }
        if (str.startsWith(StringDecoder.getInstance().decode("clg="), 0) && str.length() > 11) {
            return false;
        }
        if (str.startsWith(StringDecoder.getInstance().decode("el1W"), 0) && str.length() > 12) {
            return false;
        }
        return true;
    }

    /**
     * Accepts 4 to 20 characters from ASCII letters, digits, '.' and '_', not starting with a
     * digit.
     */
    public static boolean isValidAccountName(String str) {
        int length = str.length();
        if (length < 4 || length > 20) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ((charAt < '0' || charAt > '9') && ((charAt < 'A' || charAt > 'Z') && ((charAt < 'a' || charAt > 'z') && charAt != '.' && charAt != '_'))) {
                return false;
            }
        }
        char first = str.charAt(0);
        if (first >= '0' && first <= '9') {
            return false;
        }
        return true;
    }

    public static boolean isValidCardTextInput(String format, String text) {
        // Any character of the decoded delimiter string separates fields; field 1 is the type,
        // fields 2 and 3 the inclusive length bounds, and non-numeric fields make parseInt throw.
        String[] parts = split(format, StringDecoder.getInstance().decode("HjVc"));
        int ch;
        if (parts.length < 4) {
            // A format with fewer than four fields puts no limit on the text.
            return true;
        }
        int type = Integer.parseInt(parts[1]);
        int minLength = Integer.parseInt(parts[2]);
        int maxLength = Integer.parseInt(parts[3]);
        if (minLength > text.length() || maxLength < text.length()) {
            return false;
        }
        int pos;
        // Type 0 allows ASCII letters and digits, 1 letters only, 2 digits only; any other type
        // checks length alone. Example: fields 2, 4, 6 accept 4 to 6 digits.
        switch (type) {
            case 0:
                for (pos = 0; pos < text.length(); pos++) {
                    ch = text.charAt(pos);
                    if ((ch < '0' || ch > '9') && ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z'))) {
                        return false;
                    }
                }
                break;
            case 1:
                for (pos = 0; pos < text.length(); pos++) {
                    ch = text.charAt(pos);
                    if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
                        return false;
                    }
                }
                break;
            case 2:
                for (pos = 0; pos < text.length(); pos++) {
                    ch = text.charAt(pos);
                    if (ch < '0' || ch > '9') {
                        return false;
                    }
                }
                break;
        }
        return true;
    }

    public static boolean isValidDate(String dayText, String monthText, String yearText) {
        boolean valid;
        boolean yearValid = true;
        // Three empty fields count as valid, so the date can be left blank.
        if (dayText.length() == 0 && monthText.length() == 0 && yearText.length() == 0) {
            return true;
        }
        int day = 0;
        try {
            // A field that does not parse stays 0 and then fails its range check.
            day = Integer.parseInt(dayText);
        } catch (Exception e) {
        }
        if (day < 1 || day > 31) {
            valid = false;
        } else {
            valid = true;
        }
        int month = 0;
        try {
            month = Integer.parseInt(monthText);
        } catch (Exception e) {
        }
        if (valid) {
            if (month < 1 || month > 12) {
                valid = false;
            } else {
                valid = true;
            }
        }
        int year = 0;
        try {
            year = Integer.parseInt(yearText);
        } catch (Exception e) {
        }
        if (!valid) {
            return false;
        }
        // Each field is checked only against its own range: day 1 to 31, month 1 to 12, year 0 to
        // 99.
        if (year < 0 || year > 99) {
            yearValid = false;
        }
        return yearValid;
    }

    private static Cipher makeCipher(String password, Boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // Key factory and cipher use the same decoded algorithm name; the key comes from the
        // password alone, and salt plus an iteration count of 42 go in the parameter spec.
        SecretKey generateSecret = SecretKeyFactory.getInstance(StringDecoder.getInstance().decode("EisiGAcRPCQqTAMHAwsrNg==")).generateSecret(new PBEKeySpec(password.toCharArray()));
        PBEParameterSpec pBEParameterSpec = new PBEParameterSpec(salt, 42);
        Cipher instance = Cipher.getInstance(StringDecoder.getInstance().decode("EisiGAcRPCQqTAMHAwsrNg=="));
        if (encrypt.booleanValue()) {
            // Mode 1 is Cipher.ENCRYPT_MODE and 2 is Cipher.DECRYPT_MODE.
            instance.init(1, generateSecret, pBEParameterSpec);
        } else {
            instance.init(2, generateSecret, pBEParameterSpec);
        }
        return instance;
    }

    /**
     * Reads to end of stream in 1024-byte chunks; the stream is left open for the caller to close.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    public static org.cocos2d.types.CGSize sizeWithFont(String str, FontStyle fontStyle) {
        return org.cocos2d.opengl.CCTexture2D.calculateTextSize(str, fontStyle.name, fontStyle.size);
    }

    /**
     * Runs of delimiters yield no empty tokens: "a,,b," split on "," gives {"a", "b"}.
     */
    public static String[] split(String str, String delimiters) {
        StringBuffer stringBuffer = new StringBuffer();
        Vector vector = new Vector();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (delimiters.indexOf(chars[i]) != -1) {
                if (stringBuffer.length() > 0) {
                    vector.addElement(stringBuffer.toString());
                    stringBuffer.setLength(0);
                }
            } else {
                stringBuffer.append(chars[i]);
            }
        }
        if (stringBuffer.length() > 0) {
            vector.addElement(stringBuffer.toString());
        }
        String[] parts = new String[vector.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = (String) vector.elementAt(i);
        }
        return parts;
    }

    /**
     * Copies count bytes starting at start; the range must lie inside bytes.
     */
    public static byte[] subArray(byte[] bytes, int start, int count) {
        byte[] result = new byte[count];
        for (int i = start; i < start + count; i++) {
            result[i - start] = bytes[i];
        }
        return result;
    }

    /**
     * Big-endian inverse of byteToInt: 511 gives {0, 0, 1, -1}.
     */
    public static byte[] toByte(int value) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) ((value >> ((3 - i) * 8)) & 255);
        }
        return result;
    }

    public static String upperFirstString(String str) {
        String stringBuilder;
        if (str == null || str.length() < 1) {
            return StringDecoder.getInstance().decode("");
        }
        // The decoded prefix plus the first character goes through toUpperCase; the rest of str is
        // appended unchanged.
        stringBuilder = new StringBuilder(String.valueOf(StringDecoder.getInstance().decode(""))).append(str.charAt(0)).toString();
        String decode = StringDecoder.getInstance().decode("");
        if (str.length() > 1) {
            decode = str.substring(1);
        }
        stringBuilder = new StringBuilder(String.valueOf(stringBuilder.toUpperCase())).append(decode).toString();
        return stringBuilder;
    }
}
