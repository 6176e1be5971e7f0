/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, and also
 * offers a static hex-to-bytes decoder. md5Hash packs characters into little-endian 32-bit words
 * with MD5 padding. It then runs four rounds of sixteen steps on each 64-byte block through md5F,
 * md5G, md5H and md5I, which share md5Step and addMod32. toHexString writes each state word out in
 * digest byte order.
 */
package com.ixlevex.fitqr.core;

final class Md5Hasher {
    /**
     * Lookup table indexed by a nibble value from 0 to 15, used by toHexString.
     */
    String hexDigits="0123456789abcdef";

    private static int addMod32(int v1, int v2) {
        // Adds the low 31 bits of each value, then XORs in both sign bits; + binds tighter than ^,
        // so the result is the sum modulo 2^32, and 0x80000000 + 0x80000000 gives 0.
        return (v1 & 0x7fffffff) + (v2 & 0x7fffffff) ^ (v1 & 0x80000000)
                ^ (v2 & 0x80000000);
    }

    private static int md5Step(int f, int a, int b, int buffer, int s, int t) {
        // Sums a, the round function's result, the message word and the round constant, then
        // rotates left by s and adds b.
        a = addMod32(addMod32(a, f), addMod32(buffer, t));
        // a >>> (32 - s) | a << s is a 32-bit left rotation; s stays between 4 and 23 in every
        // call made here.
        return addMod32(a >>> (32 - s) | a << s, b);
    }

    private static int md5F(int a, int b, int c, int d, int buffer, int s, int t) {
        // First-round choice function: bits of c where b is 1, and bits of d where b is 0.
        return md5Step((b & c) | (~b & d), a, b, buffer, s, t);
    }

    private String toHexString(int a) {
        String result = "";
        for (int i = 0; i <= 3; i++){
            // Bytes go out least significant first, high nibble before low, so 0x01234567 becomes
            // "67452301".
            result = result + hexDigits.charAt((a >> (i * 8 + 4)) & 0xF)
                    + hexDigits.charAt((a >> (i * 8)) & 0xF);
      }
      return result;
    }

    private static int md5G(int a, int b, int c, int d, int buffer, int s, int t) {
        // Second-round function: bits of b where d is 1, and bits of c where d is 0.
        return md5Step((b & d) | (~d & c), a, b, buffer, s, t);
    }

    static byte[] hexToBytes(String hex)
    {
        // Returns null for null, empty or odd-length input and for any non-hex character; both
        // letter cases are accepted, so "0a1F" gives the bytes 0x0a and 0x1f.
        if (hex == null)
            return null;
        int len = hex.length();
        if (len == 0)
            return null;
        if (len%2 != 0)
            return null;
        byte[] result = new byte[len / 2];
        int hp = 0;
        for (int i=0; i<(len/2); i++)
        {
            int n = 0;
            switch (hex.charAt(hp++))
            {
            case '0' : n = 0x00; break;
            case '1' : n = 0x10; break;
            case '2' : n = 0x20; break;
            case '3' : n = 0x30; break;
            case '4' : n = 0x40; break;
            case '5' : n = 0x50; break;
            case '6' : n = 0x60; break;
            case '7' : n = 0x70; break;
            case '8' : n = 0x80; break;
            case '9' : n = 0x90; break;
            case 'A' : case 'a' : n = 0xa0; break;
            case 'B' : case 'b' : n = 0xb0; break;
            case 'C' : case 'c' : n = 0xc0; break;
            case 'D' : case 'd' : n = 0xd0; break;
            case 'E' : case 'e' : n = 0xe0; break;
            case 'F' : case 'f' : n = 0xf0; break;
            default : return null;
            }
            switch (hex.charAt(hp++))
            {
            case '0' : n += 0x00; break;
            case '1' : n += 0x01; break;
            case '2' : n += 0x02; break;
            case '3' : n += 0x03; break;
            case '4' : n += 0x04; break;
            case '5' : n += 0x05; break;
            case '6' : n += 0x06; break;
            case '7' : n += 0x07; break;
            case '8' : n += 0x08; break;
            case '9' : n += 0x09; break;
            case 'A' : case 'a' : n += 0x0a; break;
            case 'B' : case 'b' : n += 0x0b; break;
            case 'C' : case 'c' : n += 0x0c; break;
            case 'D' : case 'd' : n += 0x0d; break;
            case 'E' : case 'e' : n += 0x0e; break;
            case 'F' : case 'f' : n += 0x0f; break;
            default : return null;
            }
            result[i] = (byte)n;
        }
        return result;
    }
    private static int md5H(int a, int b, int c, int d, int buffer, int s, int t) {
        // Third-round function: the bitwise parity of b, c and d.
        return md5Step(b ^ c ^ d, a, b, buffer, s, t);
    }

    private static int md5I(int a, int b, int c, int d, int buffer, int s, int t) {
        return md5Step(c ^ (b | ~d), a, b, buffer, s, t);
    }

    public final String md5Hash(String originString) {
        int msgLength = originString.length();
        // Each 512-bit block holds 16 words; the +8 leaves room for the 0x80 marker and the
        // length, so 55 characters fit in 1 block and 56 need 2.
        int numBlocks = ((msgLength + 8) >> 6) + 1;
        int[] blocks = new int[numBlocks * 16];
        for (int i = 0; i < numBlocks * 16; i++)
            blocks[i] = 0;

        int i;
        for (i = 0; i < msgLength; i++)
            blocks[i >> 2] |= originString.charAt(i) << ((i % 4) * 8);

        // The 0x80 end marker goes into the byte right after the last character.
        blocks[i >> 2] |= 0x80 << ((i % 4) * 8);
        // The message length in bits fills the low word of the final 64-bit length field; the high
        // word stays zero.
        blocks[numBlocks * 16 - 2] = msgLength * 8;

        // Standard MD5 initial state, written as signed ints.
        int a = 1732584193;
        int b = -271733879;
        int c = -1732584194;
        int d = 271733878;

        for (int iii = 0; iii < blocks.length; iii += 16) {
            int temp1 = a;
            int temp2 = b;
            int temp3 = c;
            int temp4 = d;

            // Round one takes words 0 to 15 in order, with shifts 7, 12, 17 and 22, and rotates
            // the roles of a, b, c and d at each step.
            a = md5F(a, b, c, d, blocks[iii + 0], 7, -680876936);
            d = md5F(d, a, b, c, blocks[iii + 1], 12, -389564586);
            c = md5F(c, d, a, b, blocks[iii + 2], 17, 606105819);
            b = md5F(b, c, d, a, blocks[iii + 3], 22, -1044525330);
            a = md5F(a, b, c, d, blocks[iii + 4], 7, -176418897);
            d = md5F(d, a, b, c, blocks[iii + 5], 12, 1200080426);
            c = md5F(c, d, a, b, blocks[iii + 6], 17, -1473231341);
            b = md5F(b, c, d, a, blocks[iii + 7], 22, -45705983);
            a = md5F(a, b, c, d, blocks[iii + 8], 7, 1770035416);
            d = md5F(d, a, b, c, blocks[iii + 9], 12, -1958414417);
            c = md5F(c, d, a, b, blocks[iii + 10], 17, -42063);
            b = md5F(b, c, d, a, blocks[iii + 11], 22, -1990404162);
            a = md5F(a, b, c, d, blocks[iii + 12], 7, 1804603682);
            d = md5F(d, a, b, c, blocks[iii + 13], 12, -40341101);
            c = md5F(c, d, a, b, blocks[iii + 14], 17, -1502002290);
            b = md5F(b, c, d, a, blocks[iii + 15], 22, 1236535329);

            // Round two starts at word 1 and steps by 5 modulo 16, with shifts 5, 9, 14 and 20.
            a = md5G(a, b, c, d, blocks[iii + 1], 5, -165796510);
            d = md5G(d, a, b, c, blocks[iii + 6], 9, -1069501632);
            c = md5G(c, d, a, b, blocks[iii + 11], 14, 643717713);
            b = md5G(b, c, d, a, blocks[iii + 0], 20, -373897302);
            a = md5G(a, b, c, d, blocks[iii + 5], 5, -701558691);
            d = md5G(d, a, b, c, blocks[iii + 10], 9, 38016083);
            c = md5G(c, d, a, b, blocks[iii + 15], 14, -660478335);
            b = md5G(b, c, d, a, blocks[iii + 4], 20, -405537848);
            a = md5G(a, b, c, d, blocks[iii + 9], 5, 568446438);
            d = md5G(d, a, b, c, blocks[iii + 14], 9, -1019803690);
            c = md5G(c, d, a, b, blocks[iii + 3], 14, -187363961);
            b = md5G(b, c, d, a, blocks[iii + 8], 20, 1163531501);
            a = md5G(a, b, c, d, blocks[iii + 13], 5, -1444681467);
            d = md5G(d, a, b, c, blocks[iii + 2], 9, -51403784);
            c = md5G(c, d, a, b, blocks[iii + 7], 14, 1735328473);
            b = md5G(b, c, d, a, blocks[iii + 12], 20, -1926607734);

            // Round three starts at word 5 and steps by 3 modulo 16, with shifts 4, 11, 16 and 23.
            a = md5H(a, b, c, d, blocks[iii + 5], 4, -378558);
            d = md5H(d, a, b, c, blocks[iii + 8], 11, -2022574463);
            c = md5H(c, d, a, b, blocks[iii + 11], 16, 1839030562);
            b = md5H(b, c, d, a, blocks[iii + 14], 23, -35309556);
            a = md5H(a, b, c, d, blocks[iii + 1], 4, -1530992060);
            d = md5H(d, a, b, c, blocks[iii + 4], 11, 1272893353);
            c = md5H(c, d, a, b, blocks[iii + 7], 16, -155497632);
            b = md5H(b, c, d, a, blocks[iii + 10], 23, -1094730640);
            a = md5H(a, b, c, d, blocks[iii + 13], 4, 681279174);
            d = md5H(d, a, b, c, blocks[iii + 0], 11, -358537222);
            c = md5H(c, d, a, b, blocks[iii + 3], 16, -722521979);
            b = md5H(b, c, d, a, blocks[iii + 6], 23, 76029189);
            a = md5H(a, b, c, d, blocks[iii + 9], 4, -640364487);
            d = md5H(d, a, b, c, blocks[iii + 12], 11, -421815835);
            c = md5H(c, d, a, b, blocks[iii + 15], 16, 530742520);
            b = md5H(b, c, d, a, blocks[iii + 2], 23, -995338651);

            // Round four starts at word 0 and steps by 7 modulo 16, with shifts 6, 10, 15 and 21.
            a = md5I(a, b, c, d, blocks[iii + 0], 6, -198630844);
            d = md5I(d, a, b, c, blocks[iii + 7], 10, 1126891415);
            c = md5I(c, d, a, b, blocks[iii + 14], 15, -1416354905);
            b = md5I(b, c, d, a, blocks[iii + 5], 21, -57434055);
            a = md5I(a, b, c, d, blocks[iii + 12], 6, 1700485571);
            d = md5I(d, a, b, c, blocks[iii + 3], 10, -1894986606);
            c = md5I(c, d, a, b, blocks[iii + 10], 15, -1051523);
            b = md5I(b, c, d, a, blocks[iii + 1], 21, -2054922799);
            a = md5I(a, b, c, d, blocks[iii + 8], 6, 1873313359);
            d = md5I(d, a, b, c, blocks[iii + 15], 10, -30611744);
            c = md5I(c, d, a, b, blocks[iii + 6], 15, -1560198380);
            b = md5I(b, c, d, a, blocks[iii + 13], 21, 1309151649);
            a = md5I(a, b, c, d, blocks[iii + 4], 6, -145523070);
            d = md5I(d, a, b, c, blocks[iii + 11], 10, -1120210379);
            c = md5I(c, d, a, b, blocks[iii + 2], 15, 718787259);
            b = md5I(b, c, d, a, blocks[iii + 9], 21, -343485551);

            // Adding the state saved at the start of the block chains this block into the next
            // one.
            a = addMod32(a, temp1);
            b = addMod32(b, temp2);
            c = addMod32(c, temp3);
            d = addMod32(d, temp4);
        }
        // Concatenates a, b, c and d, each as 8 hex characters, for 32 characters in total.
        return toHexString(a) + toHexString(b) + toHexString(c)
               + toHexString(d);
    }
}
