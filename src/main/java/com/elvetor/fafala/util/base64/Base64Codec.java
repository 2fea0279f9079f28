/*
 * Converts bytes to standard padded Base64 and back, with String wrappers that use UTF-8. The
 * constructor fills DECODE_TABLE as the inverse of ENCODE_TABLE; both decode paths depend on it,
 * both to filter input and to map characters to 6-bit values. encode handles whole 3-byte groups
 * in a loop and writes the last 1 or 2 leftover bytes with '=' padding. decode and decodeToBytes
 * first strip every character outside the alphabet except '=', size the output from the padding in
 * the last four characters, decode all groups but the last in a loop, then decode the last group
 * according to its padding. The input to either decoder must keep at least one full four-character
 * group after filtering, since the padding checks index from the end.
 */
package com.elvetor.fafala.util.base64;

import com.elvetor.fafala.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * 封装Base64
 */
public class Base64Codec {
    
    // 把ASCII字母大小写英文字母和0-9以及’＋’、‘/’共64个字符作为基本字符。
    // 把每3个字节为一组的二进制编码流进行Base64编码流。如果字节总数不是3的整数倍，以0比特补齐。
    // 正常的编码数据格式为字节，一个字节有8个比特，所以编码最小公倍数为24，由4个单位的Base64基本字符组成。
    // 若编码数据是一个字节的二进制编码，需要用6 x 2个比特的Base64基本字符进行编码，不足部分用=号填补；
    // 若编码数据是两个字节的二进制编码，需要用6 x 3个比特的Base64基本字符进行编码，不足部分用=号填补。

    private final byte[] ENCODE_TABLE = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
            'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '+', '/'};

    /**
     * Indexed by ASCII code; holds the 6-bit value of an alphabet character or -1 for any other
     * code, which isValidBase64Char uses as the reject marker.
     */
    private final byte[] DECODE_TABLE = new byte[128];

    public Base64Codec() {
        // Every entry starts at -1 so that codes not set below, '=' among them, are rejected.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            // 'A' to 'Z' map to 0 to 25 (for example 'C' is 2), lowercase to 26 to 51 and digits
            // to 52 to 61, the same positions they hold in ENCODE_TABLE, so decoding inverts
            // encoding.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Encodes hex octets into base64
     *
     * @param binaryData Array containing binaryData
     * @return Encoded Base64 array
     */
    public byte[] encode(byte[] binaryData) {
        // Output size example: 5 input bytes give 1 whole triplet and remainder 2, so (1 + 1) * 4
        // = 8 characters; an empty array gives an empty result.
        int remainingBytes = binaryData.length % 3;
        int numberTriplets = binaryData.length / 3;
        byte[] encodedData = null;

        if (remainingBytes != 0) {
            // 数据长度不能被3整除，添加填充空间
            encodedData = new byte[(numberTriplets + 1) * 4];
        } else {
            // 数据长度能被3整除
            encodedData = new byte[numberTriplets * 4];
        }

        int b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;

        for (i = 0; i < numberTriplets; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255, so the >>> shifts below bring
            // in no sign bits.
            b1 = binaryData[dataIndex++] & 0xff;
            b2 = binaryData[dataIndex++] & 0xff;
            b3 = binaryData[dataIndex++] & 0xff;

            // Example: "Man" is 77, 97, 110; its 24 bits split into 19, 22, 5 and 46, which the
            // table maps to "TWFu". The & 0x3f on each index keeps only the low six bits left
            // after shifting.
            encodedData[encodedIndex++] = ENCODE_TABLE[(b1 >>> 2) & 0x3f]; // 由b1的前六位计算得出
            encodedData[encodedIndex++] = ENCODE_TABLE[((b1 << 4) | (b2 >>> 4)) & 0x3f]; // 由b1后两位与b2的前四位拼接组成
            encodedData[encodedIndex++] = ENCODE_TABLE[((b2 << 2) | (b3 >>> 6)) & 0x3f]; // 由b2后四位与b3的前两位拼接组成
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f]; // 由b3的后六位计算得出
        }

        // 数据不足3bytes，需要做特殊处理
        switch (remainingBytes) {
            // One leftover byte gives 8 bits: the top six make the first character, the low two
            // bits shifted up with four zero bits make the second, and two '=' fill the group. For
            // 77 that is 19 and 16, so "TQ==".
            case 1:
                b1 = binaryData[binaryData.length - 1] & 0xff;
                // The leftover group always takes the last four slots, which the sizing above
                // reserved.
                encodedData[encodedData.length - 4] = ENCODE_TABLE[(b1 >>> 2) & 0x3f];
                encodedData[encodedData.length - 3] = ENCODE_TABLE[(b1 << 4) & 0x3f];
                encodedData[encodedData.length - 2] = '=';
                encodedData[encodedData.length - 1] = '=';
                break;
            // Two leftover bytes give 16 bits, which make three characters, the last padded with
            // two zero bits, plus one '='; "Ma" becomes "TWE=".
            case 2:
                b1 = binaryData[binaryData.length - 2] & 0xff;
                b2 = binaryData[binaryData.length - 1] & 0xff;
                encodedData[encodedData.length - 4] = ENCODE_TABLE[(b1 >>> 2) & 0x3f];
                encodedData[encodedData.length - 3] = ENCODE_TABLE[((b1 << 4) | (b2 >>> 4)) & 0x3f];
                encodedData[encodedData.length - 2] = ENCODE_TABLE[(b2 << 2) & 0x3f];
                encodedData[encodedData.length - 1] = '=';
                break;
            default:
                break;
        }

        return encodedData;
    }

    public byte[] decode(byte[] encoded) {
        // Line breaks, spaces and other characters outside the alphabet are dropped here, so the
        // index arithmetic below sees only four-character groups.
        byte[] tmp = removeInvalidBytes(encoded);
        byte[] result = null;
        byte b1, b2, b3, b4;

        if ((tmp[tmp.length - 2]) == '=') { // 包含两个“=”号
                                            // 最后四个字节由一个原始字节编码得到，得到原始字节为 1x8=8。
            result = new byte[(int) ((tmp.length / 4 - 1) * 3 + 1)];
        } else if (tmp[tmp.length - 1]
                 == '=') { // 包含一个“=”号
                           // 最后四个字节由两个原始字节编码得到，得到原始字节为 2x8=16。
            result = new byte[(int) ((tmp.length / 4 - 1) * 3 + 2)];
        } else { // 最后四个字节由3个原始字节编码产生， 最后四个字节转成3个字节 3x8=24。
            // No padding means every group yields three bytes: 8 characters give 6 bytes. With
            // padding the last group yields 1 or 2, so "TWE=" gives (4 / 4 - 1) * 3 + 2 = 2.
            result = new byte[(int) (tmp.length / 4 * 3)];
        }

        int base64Index = 0;
        int resultIndex = 0;
        // The loop stops before the final group, because '=' maps to -1 and must not reach the
        // shifts; the tail code below handles those four characters.
        while (base64Index < tmp.length - 4) {
            // Retained non-'=' characters map to 0 to 63, so each byte stays non-negative when
            // promoted and >>> acts as a plain shift.
            b1 = DECODE_TABLE[tmp[base64Index++]];
            b2 = DECODE_TABLE[tmp[base64Index++]];
            b3 = DECODE_TABLE[tmp[base64Index++]];
            b4 = DECODE_TABLE[tmp[base64Index++]];

            // The byte cast keeps the low eight bits and drops the bits shifted above them. For
            // "TWFu": (19 << 2) | (22 >>> 4) = 76 | 1 = 77, the 'M'.
            result[resultIndex++] = (byte) ((b1 << 2) | (b2 >>> 4));
            result[resultIndex++] = (byte) ((b2 << 4) | (b3 >>> 2));
            result[resultIndex++] = (byte) ((b3 << 6) | b4);
        }

        // 处理最后四个字节多出的=号
        if ((tmp[tmp.length - 2]) == '=') {// 包含两个“=”号
                                           // 最后四个字节由一个原始字节编码得到。前两个字节转成这个原始字节
            b1 = DECODE_TABLE[tmp[tmp.length - 4]];
            // With two '=', only the first two characters carry data, six bits from b1 and the top
            // two from b2.
            b2 = DECODE_TABLE[tmp[tmp.length - 3]];

            result[result.length - 1] = (byte) (b1 << 2 | b2 >>> 4);

        } else if (tmp[tmp.length
                - 1] == '=') { // 包含一个“=”号
                               // 最后四个字节由两个原始字节编码得到。前三个字节转成两个原始字节2x8=16。
            b1 = DECODE_TABLE[tmp[tmp.length - 4]];
            b2 = DECODE_TABLE[tmp[tmp.length - 3]];
            b3 = DECODE_TABLE[tmp[tmp.length - 2]];

            // With one '=', the low two bits of b3 are encoder padding, so >>> 2 discards them.
            result[result.length - 2] = (byte) ((b1 << 2) | (b2 >>> 4));
            result[result.length - 1] = (byte) ((b2 << 4) | (b3 >>> 2));

        } else {
            // No padding: the last group is decoded exactly like the groups in the loop.
            b1 = DECODE_TABLE[tmp[tmp.length - 4]];
            b2 = DECODE_TABLE[tmp[tmp.length - 3]];
            b3 = DECODE_TABLE[tmp[tmp.length - 2]];
            b4 = DECODE_TABLE[tmp[tmp.length - 1]];

            result[result.length - 3] = (byte) ((b1 << 2) | (b2 >>> 4));
            result[result.length - 2] = (byte) ((b2 << 4) | (b3 >>> 2));
            result[result.length - 1] = (byte) ((b3 << 6) | b4);

        }

        return result;
    }

    /**
     * Decodes a Base64 String into octets. Characters outside the Base64 alphabet are skipped.
     *
     * @param base64String String containing Base64 data
     * @return Array containing decoded data.
     */
    public byte[] decodeToBytes(String base64String) {
        // Same algorithm as decode, but it reads chars from a String instead of bytes.
        String tmp = removeInvalidChars(base64String);
        byte[] result = null;
        byte k, l, b1, b2, b3, b4;

        if (tmp.charAt(tmp.length() - 2) == '=') { // 包含两个“=”号
                                                   // 最后四个字节由一个原始字节编码得到，得到原始字节为 1x8=8。
            result = new byte[(int) ((tmp.length() / 4 - 1) * 3 + 1)];
        } else if (tmp.charAt(tmp.length()
                - 1) == '=') { // 包含一个“=”号
                               // 最后四个字节由两个原始字节编码得到，得到原始字节为 2x8=16。
            result = new byte[(int) ((tmp.length() / 4 - 1) * 3 + 2)];
        } else { // 最后四个字节由3个原始字节编码产生， 最后四个字节转成3个字节 3x8=24。
            result = new byte[(int) (tmp.length() / 4 * 3)];
        }

        int base64Index = 0;
        int resultIndex = 0;
        while (base64Index < tmp.length() - 4) {
            b1 = DECODE_TABLE[tmp.charAt(base64Index++)];
            b2 = DECODE_TABLE[tmp.charAt(base64Index++)];
            b3 = DECODE_TABLE[tmp.charAt(base64Index++)];
            b4 = DECODE_TABLE[tmp.charAt(base64Index++)];

            result[resultIndex++] = (byte) ((b1 << 2) | (b2 >>> 4));
            result[resultIndex++] = (byte) ((b2 << 4) | (b3 >>> 2));
            result[resultIndex++] = (byte) ((b3 << 6) | b4);
        }

        // 处理最后四个字节多出的=号
        if (tmp.charAt(tmp.length() - 2) == '=') {// 包含两个“=”号，
                                                  // 最后四个字节由一个原始字节编码得到。前两个字节转成这个原始字节
            b1 = DECODE_TABLE[tmp.charAt(tmp.length() - 4)];
            b2 = DECODE_TABLE[tmp.charAt(tmp.length() - 3)];
            // k and l hold the two shifted parts before they are combined; casting each to byte
            // gives the same low eight bits as the single expression used in decode.
            k = (byte) (b1 << 2);

            l = (byte) ((b2) >>> 4);
            result[result.length - 1] = (byte) (k | l);

        } else if (tmp.charAt(tmp.length()
                - 1) == '=') { // 包含一个“=”号,
                               // 最后四个字节由两个原始字节编码得到。前三个字节转成两个原始字节2x8=16。
            b1 = DECODE_TABLE[tmp.charAt(tmp.length() - 4)];
            b2 = DECODE_TABLE[tmp.charAt(tmp.length() - 3)];
            b3 = DECODE_TABLE[tmp.charAt(tmp.length() - 2)];
            k = (byte) (b1 << 2);
            l = (byte) (b2 >>> 4);
            result[result.length - 2] = (byte) (k | l);
            k = (byte) (b2 << 4);
            l = (byte) (b3 >>> 2);
            result[result.length - 1] = (byte) (k | l);

        } else {
            b1 = DECODE_TABLE[tmp.charAt(tmp.length() - 4)];
            b2 = DECODE_TABLE[tmp.charAt(tmp.length() - 3)];
            b3 = DECODE_TABLE[tmp.charAt(tmp.length() - 2)];
            b4 = DECODE_TABLE[tmp.charAt(tmp.length() - 1)];
            k = (byte) (b1 << 2);
            l = (byte) (b2 >>> 4);
            result[result.length - 3] = (byte) (k | l);
            k = (byte) (b2 << 4);
            l = (byte) (b3 >>> 2);
            result[result.length - 2] = (byte) (k | l);
            k = (byte) (b3 << 6);
            l = b4;
            result[result.length - 1] = (byte) (k | l);

        }

        return result;
    }

    public String encodeToString(byte[] binaryData) {
        // The Base64 output is pure ASCII, so building the String with the platform default
        // charset gives the same text under any ASCII-compatible default.
        return new String(encode(binaryData));
    }

    public String encodeString(String str) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is only for
            // the checked exception; on that path the error is logged and null is returned.
            byte[] data = str.getBytes("UTF-8");
            return new String(encode(data));
        } catch (UnsupportedEncodingException e) {
            Logger.error("BASE64", "BASE64 encodeString 异常：" + e.getMessage());
        }

        return null;
    }

    public String decodeString(String str) {
        try {
            // The text is turned into bytes, decoded through the byte path, and the result is read
            // as UTF-8, so it reverses encodeString.
            return new String(decode(str.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error("BASE64", "BASE64 decodeString异常：" + e.getMessage());
        }

        return null;

    }

    private byte[] removeInvalidBytes(byte[] data) {
        // Valid bytes are packed into a buffer as long as the input, then trimmed to the count
        // kept; "TW\nFu" keeps 4 of 5 bytes.
        byte[] newData = new byte[data.length];
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (isValidBase64Char(data[i])) {
                newData[index++] = data[i];
            }
        }

        byte[] result = new byte[index];
        System.arraycopy(newData, 0, result, 0, index);
        return result;

    }

    private String removeInvalidChars(String str) {
        StringBuffer buffer = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Checking < 128 before the byte cast matters: a char such as U+0141 would otherwise
            // cast to 0x41, 'A', and pass as valid.
            if (str.charAt(i) < 128 && isValidBase64Char((byte) str.charAt(i))) {
                buffer.append(str.charAt(i));
            }
        }
        return buffer.toString();
    }

    private boolean isValidBase64Char(byte b) {
        // '=' is accepted first because DECODE_TABLE marks it -1; negative bytes are rejected
        // before they could index the 128-entry table.
        if (b == '=')
            return true;
        if (b < 0 || b >= 128)
            return false;
        if (DECODE_TABLE[b] == -1)
            return false;

        return true;
    }

}
