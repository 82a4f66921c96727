/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal. md5
 * passes the 16 digest bytes to toHex, which writes two characters per byte, high nibble first. A
 * null input returns null, and so does a runtime without MD5.
 */
package translate.engines;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        char buf[] = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) { // 利用位运算进行转换
            // b is sign-extended to int before the shift, so the mask keeps only the high nibble.
            // For b = 0xAB (-85), -85 >>> 4 is 0x0FFFFFFA, and masking leaves 10, which gives 'a'.
            // The next line maps 0xB to 'b'.
            buf[index++] = HEX_DIGITS[b >>> 4 & 0xf];
            buf[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }

    public static String md5(String params) {
        if (null == params) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = null;
            try {
                digest = params.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            instance.update(digest);
            /**
             * MD5的计算结果一个128位的长整数， 用字节表示就是 16
             * 个字节。每个字节用 16 进制表示的话，使用两个字符，
             * 所以表示成 16 进制需要 32 个字符。
             */
            byte[] md5Array = instance.digest();// 16个字节的长整数
            return toHex(md5Array);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}
