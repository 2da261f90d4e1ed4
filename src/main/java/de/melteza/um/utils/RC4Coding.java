/*
 * Turns a string into text of 6-bit symbols and back. Encode XORs the characters with an RC4
 * keystream keyed by a 32-bit int, then packs the result six bits per symbol and pads with '=' to
 * a multiple of four. Decode unpacks the symbols into bytes, applies the same keystream and reads
 * up to the first zero byte. The bit packer keeps its state in the instance fields BitStorage and
 * BitsRemaining, which each public method resets first, and ReadBits reads Input and InputSize,
 * which Encode fills.
 */
package de.melteza.um.utils;

public class RC4Coding {
    private static final int FIXED_KEY = 7777;
    private class BitParams {
        int position;
        int numBits;
    }

    /**
     * Maps each 6-bit value 0..63 to the character code written for it; Decode builds its reverse
     * table from the same entries.
     */
    private int[] Base64Alphabet = new int[] {65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,
            81,82,83,84,85,86,87,88,89,90,97,98,99,100,101,102,103,104,105,106,107,108,
            109,110,111,112,113,114,115,116,117,118,119,120,121,122,48,49,50,51,52,53,
            54,55,56,57,43,47};
    private int[] Input;
    private int InputSize;
    private int BitStorage;
    private int BitsRemaining;
    /**
     * Mask[n] keeps the low n bits, for n from 0 to 8.
     */
    private int[] Mask = new int[] {0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, 0xFF};

    public String Encode(String strToEncode, int rand) {
        // Key is the four bytes of rand, lowest first, then twelve zeros; rand = 7777 (0x1E61)
        // gives 0x61, 0x1E, 0, 0, ...
        int[] xorKey = new int[] { rand & 0xFF, rand >> 8 & 0xFF, rand >> 16 & 0xFF, rand >> 24 & 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

        Input = new int[(InputSize = strToEncode.length() + 1)];
        for (int i = 0; i < strToEncode.length(); i++) {
            Input[i] = strToEncode.charAt(i);
        }

        // The trailing zero is packed but never XORed, because DoIt covers only the string length;
        // Decode uses it to find the end.
        Input[strToEncode.length()] = 0;
        RC4Key key = new RC4Key(xorKey, xorKey.length);
        key.DoIt(Input, strToEncode.length());
        BitParams params = new BitParams();
        params.numBits = 6;
        BitsRemaining = 0;
        int acc = ReadBits(6, params);
        StringBuilder b = new StringBuilder();
        // ReadBits sets params.numBits to the count of real bits it returned, so 0 ends the loop.
        // A 1-char string is 16 bits, read as 6, 6, 4: three symbols, then one '='.
        while (params.numBits > 0) {
            b.append((char)Base64Alphabet[acc]);
            acc = ReadBits(params.numBits, params);
        }

        while (b.toString().length() % 4 != 0) {
            b.append('=');
        }

        return b.toString();
    }

    public String Decode(String strToDecode) {
        return Decode(strToDecode, 7777);
    }

    public String Decode(String strToDecode, int rand) {
        if("".equals(strToDecode))
        {
            return "";
        }

        int[] keyBytes = new int[] { rand & 0xFF, rand >> 8 & 0xFF, rand >> 16 & 0xFF, rand >> 24 & 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
        int i;
        // Holds 128 bytes, or twice the input length above 50 characters; the non-zero fill means
        // only a decoded zero or the end of the array stops the copy loop below.
        int size = 128;
        if(strToDecode.length() > 50) {
            size=strToDecode.length()*2;
        }
        int[] Output=new int[size];
        for (i = 0; i < Output.length; i++) {
            Output[i] = 0xEA;
        }
        int[] DecodeTable = new int[256];
        for (i = 0; i < DecodeTable.length; i++) {
            DecodeTable[i] = -2;
        }
        // Alphabet codes map to their 6-bit value, '=' to -1, everything else to -2; negative
        // entries are skipped below.
        for (i = 0; i < 64; i++) {
            DecodeTable[Base64Alphabet[i]] = i;
            DecodeTable[Base64Alphabet[i] | 0x80] = i;
            DecodeTable[0x3D] = -1;
            DecodeTable[0xBD] = -1;
        }
        BitsRemaining = 0;
        i = 0;

        for (int pos = 0; pos < strToDecode.length(); pos++) {
            // Masking with 0x7F means a character above 127 reads the entry for its low seven
            // bits.
            int code = DecodeTable[strToDecode.charAt(pos)&0x7F];
            if(code < -1 || code < 0)
                continue;
            i = WriteBits(code&0x3F, 6, Output, i);
        }

        RC4Key key = new RC4Key(keyBytes, keyBytes.length);
        // i counts whole bytes written, e.g. 4 symbols = 24 bits gives i = 3; leaving the last
        // byte out keeps the zero Encode appended.
        key.DoIt(Output, i - 1);
        StringBuilder b = new StringBuilder(size);
        i=0;
        while( i < size && Output[i] !=0)
        {
            b.append((char)Output[i]);
            i++;
        }

        return b.toString();
    }

    /**
     * Loads bytes from Input at params.position until numBits are buffered or Input ends, then
     * returns the top numBits; on running short it left-aligns the leftover bits, zero-filled
     * below.
     */
    private int ReadBits(int numBits, BitParams params) {
        int retVal = 0;
        while(BitsRemaining < numBits && params.position < InputSize) {
            // Only the low 8 bits of each entry count, so a character above 0xFF loses its high
            // byte.
            BitStorage = ((BitStorage << 8) | (Input[params.position++] & 0x0FF));
            BitsRemaining += 8;
        }

        if (BitsRemaining < numBits) {
            retVal = (BitStorage << (numBits - BitsRemaining));
            params.numBits = BitsRemaining;
            BitsRemaining = 0;
        } else {
            retVal = (BitStorage >> (BitsRemaining - numBits));
            params.numBits = numBits;
            BitsRemaining -= numBits;
        }

        return Mask[numBits] & retVal;
    }

    /**
     * Appends numBits to BitStorage and writes each full byte into buff, highest bits first;
     * leftover bits wait, and the result is one past the last byte written.
     */
    private int WriteBits(int data, int numBits, int[] buff, int buffIdx) {
        int buffIdx2 = buffIdx;
        BitStorage = ((BitStorage << numBits) | data);
        BitsRemaining += numBits;
        while (BitsRemaining > 7) {
            buff[buffIdx2] = (BitStorage >> (BitsRemaining - 8)) & 0xFF;
            buffIdx2++;
            BitsRemaining -= 8;
        }
        return buffIdx2;
    }

    private class RC4Key {
        /**
         * Entries 0..255 are the permutation; 256 and 257 keep x and y so a later DoIt continues
         * the keystream.
         */
        int[] state = new int[258];

        RC4Key(int[] strKey, int N) {
            int j = 0;
            for (int i = 0; i < 256; i++) {
                state[i] = i;
            }
            state[256] = 0;
            state[257] = 0;
            int j2 = j;
            for (j = 0; j < 256; j++) {
                // Key schedule: j2 accumulates key byte, state entry and itself mod 256, cycling
                // the key by j % N.
                j2 = ((((strKey[j % N] + state[j]) + j2)) & 0xFF);
                SwapByte(state, j, j2);
            }
        }

        private void SwapByte(int[] array, int i, int j) {
            int c = array[i];
            array[i] = array[j];
            array[j] = c;
        }

        /**
         * XORs the first len entries of data in place with successive keystream bytes; len of zero
         * or less changes nothing.
         */
        void DoIt(int[] data, int len) {
            int x = state[256];
            int y = state[257];
            for (int i = 0; i < len; i++) {
                x = ((x + 1) & 0xFF);
                y = (((state[x] + y)) & 0xFF);
                SwapByte(state, x, y);
                data[i] = data[i] ^ state[(state[x] + state[y]) & 0xFF];
            }

            state[256] = x;
            state[257] = y;
        }
    }
}
