/*
 * encrypt XORs the string's bytes with key bytes and Base64-encodes the result. decrypt
 * Base64-decodes the input and applies the same XOR, since XOR with the same key undoes itself.
 * Null or empty input is returned unchanged.
 */
package app.core;

import android.text.TextUtils;
import android.util.Base64;

//* Encryption module that perform an (Exclusive or) XOR bits between string and key. */
 
public class XorCipher {
    public static String encrypt(String encrypt) {
        if (!TextUtils.isEmpty(encrypt)) {
            byte[] in = encrypt.getBytes();
            int len = in.length;
            int j = 0;
            byte[] key = "".getBytes();
            int lenKey = key.length - 1;
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                out[i] = (byte) (in[i] ^ key[j % lenKey]);
                j++;
            }
            // Flag 0 is Base64.DEFAULT, which pads the output and breaks long output into lines,
            // and decode accepts that form.
            encrypt = new String(Base64.encode(out, 0));
        }
        return encrypt;
    }

    public static String decrypt(String encrypt) {
        if (!TextUtils.isEmpty(encrypt)) {
            byte[] in = Base64.decode(encrypt, 0);
            int len = in.length;
            int j = 0;
            byte[] key = "".getBytes();
            int lenKey = key.length - 1;
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                out[i] = (byte) (in[i] ^ key[j % lenKey]);
                j++;
            }
            encrypt = new String(out);
        }
        return encrypt;
    }
}
