/*
 * Reads bit fields from a byte array in one of four modes fixed at construction, and builds
 * exp-Golomb decoding on top of readBit and readBits. Most methods switch on mode. getBitPosition,
 * getBytePosition, bitsLeft, byteAlign, setBitPosition, readBitsInto, readBytes and skipBytes
 * always use the fields in their mode 1 roles. canReadBits and hasMoreRbspData always use them in
 * their mode 2 roles. Most cursor moves end by handing a bounds test to StateChecks.checkState,
 * through checkInvariants or an inline copy of it.
 */
package unnamed;

public final class BitReader {
    // Reading scheme. Mode 1 reads most significant bit first, with bytePos/bitPos as the cursor
    // and bitLimit as the byte limit. Mode 2 also reads most significant bit first and skips
    // emulation prevention bytes, with bitPos as the byte cursor, bitLimit as the bit cursor and
    // bytePos as the byte limit. Modes 0 and 3 read least significant bit first and use the
    // fields as mode 2 does.
    public final int mode;
    /**
     * Bytes being read. setData and setFromBuffer swap in a new array and rewind the mode 1
     * cursor.
     */
    public byte[] data;
    public int bytePos;
    public int bitPos;
    public int bitLimit;

    public BitReader(int bytePos, int bitPos) {
        mode = 0;
        this.bytePos = bytePos;
        this.bitPos = bitPos;
        data = new byte[bitPos * 2 - 1];
        bitLimit = 0;
    }

    /**
     * Accepts a cursor inside [0, limit), or one sitting exactly on the limit with no partial bit.
     * With limit 4, byte 4 bit 0 passes, but byte 4 bit 1 or byte -1 fails. Mode 1 tests bytePos
     * and bitPos against bitLimit; every other mode tests bitPos and bitLimit against bytePos.
     */
    public void checkInvariants() {
        switch (mode) {
            case 1: {
                int bytePos = this.bytePos;
                boolean valid;
                if (bytePos >= 0) {
                    int limit = this.bitLimit;
                    if (bytePos < limit || bytePos == limit && this.bitPos == 0) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
                StateChecks.checkState(valid);
                return;
            }
            default: {
                int byteIndex = this.bitPos;
                boolean valid;
                if (byteIndex >= 0) {
                    int limit = this.bytePos;
                    if (byteIndex < limit || byteIndex == limit && this.bitLimit == 0) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
                StateChecks.checkState(valid);
                return;
            }
        }
    }

    /**
     * Absolute bit offset in mode 1 terms, so byte 3 bit 5 gives 29. setBitPosition splits such a
     * value back.
     */
    public int getBitPosition() {
        return (8 * this.bytePos) + this.bitPos;
    }

    /**
     * Only meaningful at a byte boundary; a nonzero bit offset hands false to checkState.
     */
    public int getBytePosition() {
        StateChecks.checkState(this.bitPos == 0);
        return this.bytePos;
    }

    /**
     * Example: limit 10, byte 4, bit 3 gives (10 - 4) * 8 - 3 = 45 bits.
     */
    public int bitsLeft() {
        return ((this.bitLimit - this.bytePos) * 8) - this.bitPos;
    }

    /**
     * Mode 2 start: bitPos is the first byte index, bytePos the byte limit, and the bit offset
     * starts at 0. The invariant check then tests the start against the limit.
     */
    public BitReader(byte[] data, int bitPos, int bytePos) {
        this.mode = 2;
        this.data = data;
        this.bitPos = bitPos;
        this.bytePos = bytePos;
        this.bitLimit = 0;
        checkInvariants();
    }

    /**
     * A partly read byte is abandoned and the cursor moves to the next byte; an aligned cursor
     * stays put.
     */
    public void byteAlign() {
        if (this.bitPos == 0) {
            return;
        }
        this.bitPos = 0;
        this.bytePos++;
        checkInvariants();
    }

    /**
     * Splits an absolute bit offset into byte and bit, so 19 becomes byte 2 bit 3, then checks it
     * against the limit.
     */
    public void setBitPosition(int position) {
        this.bitPos = position - (this.bytePos = position / 8) * 8;
        checkInvariants();
    }

    /**
     * Returns the next numBits, up to 32, right-aligned in an int, and advances the cursor by
     * exactly that many bits.
     */
    public int readBits(int numBits) {
        int result = 0;
        switch (mode) {
            case 1:
                // Zero is answered up front because Java takes shift counts mod 32, so -1 >>> 32
                // is -1 and the mask would not clear anything.
                if (numBits != 0) {
                    // The bit offset grows by the whole request, then whole bytes are pulled while
                    // it exceeds 8, each shifted left by the bits still owed. Example: offset 3,
                    // 10 bits gives offset 13. The first byte is shifted left by 5, the next is
                    // shifted right by 3 for the last 5 bits, and the mask keeps 10 bits.
                    this.bitPos += numBits;
                    int acc = 0;
                    int bit;
                    while (true) {
                        bit = this.bitPos;
                        if (bit <= 8) {
                            break;
                        }
                        bit -= 8;
                        this.bitPos = bit;
                        acc |= (this.data[this.bytePos++] & 0xff) << bit;
                    }
                    byte[] data = this.data;
                    int bytePos = this.bytePos;
                    result = -1 >>> 32 - numBits & (acc | (0xff & data[bytePos]) >> 8 - bit);
                    // An offset of exactly 8 means the last byte was used up, so the cursor moves
                    // on to keep bitPos within 0..7.
                    if (bit == 8) {
                        this.bitPos = 0;
                        this.bytePos = bytePos + 1;
                    }
                    checkInvariants();
                    return result;
                }
                return result;
            // Same accumulation as mode 1 on the mode 2 fields. Whenever a byte is used up, the
            // cursor steps 2 instead of 1 if the following byte is an emulation prevention byte,
            // so that byte never enters the value.
            case 2: {
                this.bitLimit += numBits;
                int acc = 0;
                int bit;
                while (true) {
                    bit = this.bitLimit;
                    int step = 2;
                    if (bit <= 8) {
                        break;
                    }
                    bit -= 8;
                    this.bitLimit = bit;
                    byte[] data = this.data;
                    int byteIndex = this.bitPos;
                    acc |= (data[byteIndex] & 0xff) << bit;
                    if (!isEmulationPreventionByte(byteIndex + 1)) {
                        step = 1;
                    }
                    this.bitPos = byteIndex + step;
                }
                byte[] data = this.data;
                int byteIndex = this.bitPos;
                int value = -1 >>> 32 - numBits & (acc | (0xff & data[byteIndex]) >> 8 - bit);
                if (bit == 8) {
                    this.bitLimit = 0;
                    this.bitPos = byteIndex + (isEmulationPreventionByte(byteIndex + 1) ? 2 : 1);
                }
                checkInvariants();
                return value;
            }
            // Least significant bit first: the current byte gives its bits from bitLimit upward,
            // and each later byte is shifted above the bits already taken. Example: offset 5, 6
            // bits takes 3 bits here, ORs in the next byte shifted left by 3, and masks to 6 bits.
            default: {
                int byteIndex = this.bitPos;
                int taken = Math.min(numBits, 8 - this.bitLimit);
                byte[] data = this.data;
                int next = byteIndex + 1;
                int value = (data[byteIndex] & 0xff) >> this.bitLimit & 255 >> 8 - taken;
                while (taken < numBits) {
                    value |= (data[next] & 0xff) << taken;
                    taken += 8;
                    next++;
                }
                // The cursor moves only after the value is built; skipBits does the move and the
                // bounds test.
                skipBits(numBits);
                return value & -1 >>> 32 - numBits;
            }
        }
    }

    /**
     * Samples the bit at the cursor before advancing one bit. Modes 1 and 2 mask from the high end
     * with 128 >> offset; modes 0 and 3 shift from the low end.
     */
    public boolean readBit() {
        switch (mode) {
            case 1: {
                boolean bit = (this.data[this.bytePos] & 128 >> this.bitPos) != 0;
                skipBit();
                return bit;
            }
            case 2: {
                boolean bit = (this.data[this.bitPos] & 128 >> this.bitLimit) != 0;
                skipBit();
                return bit;
            }
            default: {
                boolean bit = ((this.data[this.bitPos] & 0xff) >> this.bitLimit & 1) == 1;
                skipBits(1);
                return bit;
            }
        }
    }

    /**
     * Maps the unsigned code k so that odd k gives (k + 1) / 2 and even k gives -(k / 2). For
     * example, 3 gives 2, 4 gives -2 and 0 gives 0.
     */
    public int readSignedExpGolomb() {
        int value = readUnsignedExpGolomb();
        int sign = value % 2 == 0 ? -1 : 1;
        return (value + 1) / 2 * sign;
    }

    /**
     * Counts 0 bits up to and including the first 1, then reads that many more bits, so value =
     * 2^n - 1 + suffix. Example: bits 00101 give n = 2, suffix 01, value 3 + 1 = 4. A lone 1 bit
     * gives 0 without a further read.
     */
    public int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        return ((1 << leadingZeros) - 1) + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
    }

    /**
     * Copies numBits, most significant first, into buffer using the mode 1 fields. Each whole
     * output byte joins the low bits of the current byte with the high bits of the next.
     */
    public void readBitsInto(int numBits, byte[] buffer) {
        int fullBytes = numBits >> 3;
        for (int index = 0; index < fullBytes; index++) {
            byte[] data = this.data;
            int bytePos = this.bytePos;
            int next = this.bytePos = bytePos + 1;
            byte current = data[bytePos];
            int bitPos = this.bitPos;
            byte high = buffer[index] = (byte) (current << bitPos);
            buffer[index] = (byte) ((0xff & data[next]) >> 8 - bitPos | high);
        }
        // A trailing partial byte overwrites only its top remaining bits; with remaining 3, the
        // 255 >> 3 mask keeps the buffer byte's low 5 bits.
        int remaining = numBits & 7;
        if (remaining == 0) {
            return;
        }
        byte masked = buffer[fullBytes] &= 255 >> remaining;
        int bitPos = this.bitPos;
        // When the leftover bits cross a byte boundary, the current byte's tail goes in first and
        // bitPos drops below zero, so end below counts from the next byte.
        if (bitPos + remaining > 8) {
            buffer[fullBytes] = (byte) (masked | (this.data[this.bytePos++] & 0xff) << bitPos);
            this.bitPos = bitPos - 8;
        }
        int end = this.bitPos + remaining;
        this.bitPos = end;
        byte[] data = this.data;
        int bytePos = this.bytePos;
        buffer[fullBytes] = (byte) ((byte) ((0xff & data[bytePos]) >> 8 - end << 8 - remaining) | buffer[fullBytes]);
        // An end of 8 means the byte was used exactly, so the cursor moves to the next byte.
        if (end == 8) {
            this.bitPos = 0;
            bytePos++;
            this.bytePos = bytePos;
        }
        checkInvariants();
    }

    /**
     * Reads more than 32 bits as a high part then 32 low bits, since readBits tops out at 32; 40
     * bits reads 8, then 32. Masking with 0xFFFFFFFF stops a negative int from sign-extending into
     * the long.
     */
    public long readLongBits(int numBits) {
        if (numBits <= 32) {
            int value = readBits(numBits);
            String info = Constants.INFO;
            return value & 4294967295L;
        }
        int high = readBits(numBits - 32);
        int low = readBits(32);
        String info = Constants.INFO;
        return low & 4294967295L | (high & 4294967295L) << 32;
    }

    /**
     * Needs a byte-aligned mode 1 cursor; copies length bytes into buffer starting at index 0 and
     * moves the cursor past them.
     */
    public void readBytes(int length, byte[] buffer) {
        StateChecks.checkState(this.bitPos == 0);
        System.arraycopy(this.data, this.bytePos, buffer, 0, length);
        this.bytePos += length;
        checkInvariants();
    }

    /**
     * Mode 1 wraps bit 8 to the next byte. Every other mode also steps over an emulation
     * prevention byte that follows the byte just finished.
     */
    public void skipBit() {
        switch (mode) {
            case 1:
                if (++this.bitPos == 8) {
                    this.bitPos = 0;
                    this.bytePos++;
                }
                checkInvariants();
                return;
            default: {
                int bit = this.bitLimit;
                if ((this.bitLimit = bit + 1) == 8) {
                    this.bitLimit = 0;
                    int byteIndex = this.bitPos;
                    this.bitPos = byteIndex + (isEmulationPreventionByte(byteIndex + 1) ? 2 : 1);
                }
                checkInvariants();
                return;
            }
        }
    }

    /**
     * Splits the count into whole bytes plus leftover bits and carries when the bit offset passes
     * 7. Offset 6 plus 11 bits is 1 byte and bit 9, which carries to 2 bytes ahead at bit 1.
     */
    public void skipBits(int numBits) {
        switch (mode) {
            case 1: {
                int bytes = numBits / 8;
                int bytePos = this.bytePos + bytes;
                this.bytePos = bytePos;
                int bitPos = numBits - bytes * 8 + this.bitPos;
                this.bitPos = bitPos;
                if (bitPos > 7) {
                    bytePos++;
                    this.bytePos = bytePos;
                    bitPos -= 8;
                    this.bitPos = bitPos;
                }
                checkInvariants();
                return;
            }
            // After the plain advance, the bytes passed over are scanned. The byte cursor grows by
            // one for each emulation prevention byte found, since those bytes hold no stream bits.
            case 2: {
                int start = this.bitPos;
                int bytes = numBits / 8;
                int target = start + bytes;
                this.bitPos = target;
                int bit = numBits - bytes * 8 + this.bitLimit;
                this.bitLimit = bit;
                if (bit > 7) {
                    target++;
                    this.bitPos = target;
                    bit -= 8;
                    this.bitLimit = bit;
                }
                while (true) {
                    start++;
                    if (start > this.bitPos) {
                        break;
                    }
                    if (isEmulationPreventionByte(start)) {
                        this.bitPos++;
                        start += 2;
                    }
                }
                checkInvariants();
                return;
            }
            // Modes 0 and 3 advance without looking for emulation prevention bytes and run the
            // default bounds test of checkInvariants inline.
            default: {
                int bytes = numBits / 8;
                int target = this.bitPos += bytes;
                int bit = numBits - bytes * 8 + this.bitLimit;
                this.bitLimit = bit;
                boolean valid = true;
                if (bit > 7) {
                    this.bitPos = target + 1;
                    bit -= 8;
                    this.bitLimit = bit;
                }
                int byteIndex = this.bitPos;
                if (byteIndex >= 0) {
                    int limit = this.bytePos;
                    if (byteIndex >= limit && (byteIndex != limit || this.bitLimit != 0)) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
                StateChecks.checkState(valid);
                return;
            }
        }
    }

    /**
     * Computes the mode 2 position numBits ahead, adding one byte for each emulation prevention
     * byte in between, without changing any field. Landing exactly on the limit at bit 0 still
     * counts as readable.
     */
    public boolean canReadBits(int numBits) {
        int index = this.bitPos;
        int bytes = numBits / 8;
        int targetByte = index + bytes;
        int targetBit = this.bitLimit + numBits - bytes * 8;
        if (targetBit > 7) {
            targetByte++;
            targetBit -= 8;
        }
        while (++index <= targetByte && targetByte < this.bytePos) {
            if (isEmulationPreventionByte(index)) {
                targetByte++;
                index += 2;
            }
        }
        int limit = this.bytePos;
        return targetByte < limit || targetByte == limit && targetBit == 0;
    }

    public void skipBytes(int count) {
        boolean aligned = true;
        if (this.bitPos != 0) {
            aligned = false;
        }
        StateChecks.checkState(aligned);
        this.bytePos += count;
        checkInvariants();
    }

    /**
     * True when index lies in [2, limit) and the bytes at index - 2, index - 1 and index are 0, 0
     * and 3. The lower bound keeps the look-back inside the array.
     */
    public boolean isEmulationPreventionByte(int index) {
        return 2 <= index && index < this.bytePos && this.data[index] == 3 && this.data[index + (-2)] == 0 && this.data[index - 1] == 0;
    }

    /**
     * Peeks by counting 0 bits up to the first 1 and then restoring the saved mode 2 cursor.
     * Returns false if the scan reaches the limit, including when that 1 is the very last bit.
     * Otherwise it reports whether 2n + 1 bits, a whole exp-Golomb code with n leading zeros, fit
     * from the restored cursor.
     */
    public boolean hasMoreRbspData() {
        int savedByte = this.bitPos;
        int savedBit = this.bitLimit;
        int leadingZeros = 0;
        while (this.bitPos < this.bytePos && !readBit()) {
            leadingZeros++;
        }
        boolean atEnd = this.bitPos == this.bytePos;
        this.bitPos = savedByte;
        this.bitLimit = savedBit;
        return !atEnd && canReadBits((leadingZeros * 2) + 1);
    }

    /**
     * Takes the array and byte limit from the cursor, then jumps to its byte position in mode 1
     * terms.
     */
    public void setFromBuffer(ByteCursor cursor) {
        setData(cursor.limit, cursor.data);
        setBitPosition(cursor.position * 8);
    }

    /**
     * Leaves the mode 1 cursor at byte 0 bit 0 with limit as the byte limit.
     */
    public void setData(int limit, byte[] data) {
        this.data = data;
        this.bytePos = 0;
        this.bitPos = 0;
        this.bitLimit = limit;
    }

    /**
     * Mode 3 over the whole array: reading starts at byte 0 bit 0, and the limit is data.length.
     */
    public BitReader(byte[] data) {
        this.mode = 3;
        this.data = data;
        this.bytePos = data.length;
    }

    /**
     * Mode 1 from byte 0 bit 0, with limit as the byte limit.
     */
    public BitReader(byte[] data, int limit) {
        this.mode = 1;
        this.data = data;
        this.bitLimit = limit;
    }

    public BitReader() {
        this.mode = 1;
        this.data = Constants.EMPTY_BYTES;
    }
}
